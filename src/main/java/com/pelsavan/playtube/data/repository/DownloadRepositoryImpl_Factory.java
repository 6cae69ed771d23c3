/*
 * Builds DownloadRepositoryImpl for Dagger from a Context provider and a DownloadDao provider.
 * create() stores both providers. Each get() reads them and passes the values through
 * newInstance() to the constructor, so every call yields a new repository.
 */
package com.pelsavan.playtube.data.repository;

import android.content.Context;

import com.pelsavan.playtube.data.local.DownloadDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadRepositoryImpl_Factory implements Factory<DownloadRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadDao> downloadDaoProvider;

  private DownloadRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<DownloadDao> downloadDaoProvider) {
    this.contextProvider = contextProvider;
    this.downloadDaoProvider = downloadDaoProvider;
  }

  @Override
  public DownloadRepositoryImpl get() {
    return newInstance(contextProvider.get(), downloadDaoProvider.get());
  }

  public static DownloadRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<DownloadDao> downloadDaoProvider) {
    return new DownloadRepositoryImpl_Factory(contextProvider, downloadDaoProvider);
  }

  /**
   * Public and static, so a caller already holding a Context and a DownloadDao can build the
   * repository without any providers.
   */
  public static DownloadRepositoryImpl newInstance(Context context, DownloadDao downloadDao) {
    return new DownloadRepositoryImpl(context, downloadDao);
  }
}
