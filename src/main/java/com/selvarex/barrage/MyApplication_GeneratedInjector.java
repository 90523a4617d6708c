/*
 * Declares the method that injects a MyApplication; SingletonC implements it.
 */
package com.selvarex.barrage;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
