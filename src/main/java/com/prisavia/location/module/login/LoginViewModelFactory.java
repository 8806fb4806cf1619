package com.prisavia.location.module.login;

import com.prisavia.location.data.repositories.LocationRepository;

import factories.Factory;
import factories.GeneratedCode;
import factories.QualifierInfo;
import factories.ScopeInfo;

import inject.ProviderRef;

@GeneratedCode
@QualifierInfo
@ScopeInfo
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    public final ProviderRef<LocationRepository> provider;

    public LoginViewModelFactory(ProviderRef<LocationRepository> provider) {
        this.provider = provider;
    }

    @Override
    public LoginViewModel get() {
        return newInstance(provider.get());
    }

    public static LoginViewModelFactory create(
            ProviderRef<LocationRepository> provider) {
        return new LoginViewModelFactory(provider);
    }

    public static LoginViewModel newInstance(LocationRepository accountRepository) {
        return new LoginViewModel(accountRepository);
    }
}
