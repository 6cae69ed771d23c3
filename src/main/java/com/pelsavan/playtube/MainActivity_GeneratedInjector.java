/*
 * Injection hook a generated component implements to fill a MainActivity's fields.
 */
package com.pelsavan.playtube;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
