/*
 * Supplies a media3 BandwidthMeter that PlayerModule builds from the Context the stored provider
 * returns.
 */
package com.pelsavan.playtube.di;

import android.content.Context;

import androidx.media3.exoplayer.upstream.BandwidthMeter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlayerModule_ProvideBandwidthMeterFactory implements Factory<BandwidthMeter> {
  private final Provider<Context> contextProvider;

  private PlayerModule_ProvideBandwidthMeterFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BandwidthMeter get() {
    // The Context is resolved on each call and passed straight through. Because this class holds
    // no result, the module is called again every time.
    return provideBandwidthMeter(contextProvider.get());
  }

  public static PlayerModule_ProvideBandwidthMeterFactory create(
      Provider<Context> contextProvider) {
    return new PlayerModule_ProvideBandwidthMeterFactory(contextProvider);
  }

  /**
   * A null meter from the module becomes a NullPointerException.
   */
  public static BandwidthMeter provideBandwidthMeter(Context context) {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideBandwidthMeter(context));
  }
}
