/*
 * Creates DownloadWorker instances by combining the two per-run arguments WorkManager supplies
 * with a DownloadDao, an OkHttpClient and a VideoRepository taken from injected providers. create
 * captures the providers once. get is then called for each worker run, resolves every dependency
 * at that moment and hands off to newInstance.
 */
package com.pelsavan.playtube.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.pelsavan.playtube.data.local.DownloadDao;
import com.pelsavan.playtube.domain.repository.VideoRepository;

import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class DownloadWorker_Factory {
  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private DownloadWorker_Factory(Provider<DownloadDao> downloadDaoProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    this.downloadDaoProvider = downloadDaoProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
  }

  /**
   * Dependencies are fetched here rather than in the constructor, so whether separate runs share a
   * DAO or an HTTP client depends on how each provider is scoped.
   */
  public DownloadWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, downloadDaoProvider.get(), okHttpClientProvider.get(), videoRepositoryProvider.get());
  }

  public static DownloadWorker_Factory create(Provider<DownloadDao> downloadDaoProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    return new DownloadWorker_Factory(downloadDaoProvider, okHttpClientProvider, videoRepositoryProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold every dependency.
   */
  public static DownloadWorker newInstance(Context appContext, WorkerParameters params,
      DownloadDao downloadDao, OkHttpClient okHttpClient, VideoRepository videoRepository) {
    return new DownloadWorker(appContext, params, downloadDao, okHttpClient, videoRepository);
  }
}
