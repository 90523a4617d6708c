/*
 * Declares the method that injects a MainActivity; ActivityC implements it.
 */
package com.selvarex.barrage;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
