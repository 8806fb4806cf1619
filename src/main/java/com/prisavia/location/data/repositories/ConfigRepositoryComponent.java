/*
 * Registers the ConfigRepositoryProvider entry point on the singleton component, linked to
 * ConfigRepository, so from(Context) can resolve it.
 */
package com.prisavia.location.data.repositories;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = ConfigRepository.class
)
public interface ConfigRepositoryComponent extends ConfigRepository.ConfigRepositoryProvider {
}
