/*
 * Builds LoginViewModel instances for Dagger, taking a LocationRepository from the provider on
 * every get, so each call yields a new view model.
 */
package com.prisavia.location.module.login;

import com.prisavia.location.data.repositories.LocationRepository;

import dagger.internal.Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LoginViewModelFactory implements Factory<LoginViewModel> {
    public final Provider<LocationRepository> provider;

    public LoginViewModelFactory(Provider<LocationRepository> provider) {
        this.provider = provider;
    }

    @Override
    public LoginViewModel get() {
        // The repository is fetched on each call; whether calls share it depends on how that
        // binding is scoped.
        return newInstance(provider.get());
    }

    public static LoginViewModelFactory create(
            Provider<LocationRepository> provider) {
        return new LoginViewModelFactory(provider);
    }

    public static LoginViewModel newInstance(LocationRepository accountRepository) {
        return new LoginViewModel(accountRepository);
    }
}
