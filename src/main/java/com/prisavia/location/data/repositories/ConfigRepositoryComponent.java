package com.prisavia.location.data.repositories;

import ef.Component;
import ef.ComponentModules;

import sf.GeneratedMetadata;

import tf.DataModule;

@Component
@ComponentModules(DataModule.class)
@GeneratedMetadata(
    topLevelClass = ConfigRepository.class
)
public interface ConfigRepositoryComponent extends ConfigRepository.ConfigRepositoryProvider {
}
