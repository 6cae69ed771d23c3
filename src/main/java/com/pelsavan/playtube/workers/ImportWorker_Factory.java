/*
 * Creates ImportWorker instances that combine WorkManager's context and WorkerParameters with the
 * database, VideoRepository, UpdateUserInterestsUseCase and Gson from injected providers. create
 * captures the set of providers once. Each get call then resolves all four providers before
 * delegating to newInstance, which runs the ImportWorker constructor.
 */
package com.pelsavan.playtube.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.pelsavan.playtube.data.local.PlayTubeDatabase;
import com.pelsavan.playtube.domain.repository.VideoRepository;
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase;
import com.google.gson.Gson;

import dagger.internal.Provider;

public final class ImportWorker_Factory {
  private final Provider<PlayTubeDatabase> databaseProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider;

  private final Provider<Gson> gsonProvider;

  private ImportWorker_Factory(Provider<PlayTubeDatabase> databaseProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider,
      Provider<Gson> gsonProvider) {
    this.databaseProvider = databaseProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.updateUserInterestsUseCaseProvider = updateUserInterestsUseCaseProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * The providers are queried on every call, so two workers receive the same database or Gson
   * object only if the matching provider is scoped to return it.
   */
  public ImportWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, databaseProvider.get(), videoRepositoryProvider.get(), updateUserInterestsUseCaseProvider.get(), gsonProvider.get());
  }

  public static ImportWorker_Factory create(Provider<PlayTubeDatabase> databaseProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider,
      Provider<Gson> gsonProvider) {
    return new ImportWorker_Factory(databaseProvider, videoRepositoryProvider, updateUserInterestsUseCaseProvider, gsonProvider);
  }

  /**
   * Takes already resolved dependencies in the same order as the ImportWorker constructor, so
   * callers can build a worker without any providers.
   */
  public static ImportWorker newInstance(Context appContext, WorkerParameters params,
      PlayTubeDatabase database, VideoRepository videoRepository,
      UpdateUserInterestsUseCase updateUserInterestsUseCase, Gson gson) {
    return new ImportWorker(appContext, params, database, videoRepository, updateUserInterestsUseCase, gson);
  }
}
