package com.pelsavan.playtube.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Registers the assisted factory of {@link ImportWorker} in the worker factory map, keyed by
 * the worker's class name.
 */
@dagger.Module
public interface ImportWorker_HiltModule {
  /**
   * The key must equal the worker's fully qualified class name, so a rename or package move must
   * update this string.
   */
  @Binds
  @IntoMap
  @StringKey("com.pelsavan.playtube.workers.ImportWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ImportWorker_AssistedFactory factory);
}
