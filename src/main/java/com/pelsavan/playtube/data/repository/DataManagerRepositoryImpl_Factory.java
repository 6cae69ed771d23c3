/*
 * Builds DataManagerRepositoryImpl for Dagger from four providers: an Android Context, the
 * PlayTubeDatabase, the PreferencesManager and a Gson instance. get() asks each provider for its
 * value and hands the results to newInstance(), which calls the constructor. create() is the only
 * way to make a factory, since the constructor is private.
 */
package com.pelsavan.playtube.data.repository;

import android.content.Context;

import com.pelsavan.playtube.data.local.PlayTubeDatabase;
import com.pelsavan.playtube.data.local.PreferencesManager;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataManagerRepositoryImpl_Factory implements Factory<DataManagerRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<PlayTubeDatabase> databaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<Gson> gsonProvider;

  private DataManagerRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<PlayTubeDatabase> databaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DataManagerRepositoryImpl get() {
    // Each call reads all four providers again and builds a new repository. The argument order
    // must match the constructor's.
    return newInstance(contextProvider.get(), databaseProvider.get(), preferencesManagerProvider.get(), gsonProvider.get());
  }

  public static DataManagerRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<PlayTubeDatabase> databaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider, Provider<Gson> gsonProvider) {
    return new DataManagerRepositoryImpl_Factory(contextProvider, databaseProvider, preferencesManagerProvider, gsonProvider);
  }

  public static DataManagerRepositoryImpl newInstance(Context context, PlayTubeDatabase database,
      PreferencesManager preferencesManager, Gson gson) {
    return new DataManagerRepositoryImpl(context, database, preferencesManager, gson);
  }
}
