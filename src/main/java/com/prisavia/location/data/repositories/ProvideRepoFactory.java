package com.prisavia.location.data.repositories;

import b9.CheckApi;

import hg.DaggerGenerated;
import hg.Factory;
import hg.QualifierMetadata;
import hg.ScopeMetadata;

import og.ProviderRef;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ProvideRepoFactory implements Factory<LoginChecker> {
  public final ProviderRef<CheckApi> sourceProvider;

  public ProvideRepoFactory(ProviderRef<CheckApi> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  @Override
  public LoginChecker get() {
    return newInstance(sourceProvider.get());
  }

  public static ProvideRepoFactory create(ProviderRef<CheckApi> sourceProvider) {
    return new ProvideRepoFactory(sourceProvider);
  }

  public static LoginChecker newInstance(CheckApi source) {
    return new LoginChecker(source);
  }
}
