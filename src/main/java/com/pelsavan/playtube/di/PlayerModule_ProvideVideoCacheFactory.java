/*
 * Supplies the SimpleCache that PlayerModule creates for a Context resolved from the stored
 * provider.
 */
package com.pelsavan.playtube.di;

import android.content.Context;

import androidx.media3.datasource.cache.SimpleCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlayerModule_ProvideVideoCacheFactory implements Factory<SimpleCache> {
  private final Provider<Context> contextProvider;

  private PlayerModule_ProvideVideoCacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SimpleCache get() {
    // Each get() calls the module again, and this class keeps no reference to any cache it has
    // returned.
    return provideVideoCache(contextProvider.get());
  }

  public static PlayerModule_ProvideVideoCacheFactory create(Provider<Context> contextProvider) {
    return new PlayerModule_ProvideVideoCacheFactory(contextProvider);
  }

  /**
   * A null cache from the module is turned into a NullPointerException.
   */
  public static SimpleCache provideVideoCache(Context context) {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideVideoCache(context));
  }
}
