/*
 * Hands Dagger KeyModule's view-model key string through one lazily built, shared factory; get()
 * and provide() both forward to KeyModule.provide().
 */
package com.selvarex.barrage.ui.pay;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PayViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the @Provides method returns null;
    // the constant returned here never does.
    return Preconditions.checkNotNullFromProvides(PayViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PayViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
