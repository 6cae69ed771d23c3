/*
 * Supplies a new PoTokenProvider on each get() call, with no dependencies to read.
 */
package com.pelsavan.playtube.data.network;

import dagger.internal.Factory;

public final class PoTokenProvider_Factory implements Factory<PoTokenProvider> {
  @Override
  public PoTokenProvider get() {
    return newInstance();
  }

  public static PoTokenProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PoTokenProvider newInstance() {
    return new PoTokenProvider();
  }

  /**
   * The nested class is loaded only on first use of INSTANCE, so one factory is created lazily and
   * shared by every create() call without explicit locking.
   */
  private static final class InstanceHolder {
    static final PoTokenProvider_Factory INSTANCE = new PoTokenProvider_Factory();
  }
}
