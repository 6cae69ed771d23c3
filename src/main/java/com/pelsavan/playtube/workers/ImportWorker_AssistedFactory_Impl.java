/*
 * Implements the ImportWorker assisted factory by forwarding each create call to an
 * ImportWorker_Factory. Two static helpers each wrap one new implementation in an InstanceFactory
 * provider.
 */
package com.pelsavan.playtube.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ImportWorker_AssistedFactory_Impl implements ImportWorker_AssistedFactory {
  private final ImportWorker_Factory delegateFactory;

  ImportWorker_AssistedFactory_Impl(ImportWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ImportWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  public static Provider<ImportWorker_AssistedFactory> create(
      ImportWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ImportWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as the create above but typed as Dagger's own Provider. Either way, the returned provider
   * always hands back the single instance built here.
   */
  public static dagger.internal.Provider<ImportWorker_AssistedFactory> createFactoryProvider(
      ImportWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ImportWorker_AssistedFactory_Impl(delegateFactory));
  }
}
