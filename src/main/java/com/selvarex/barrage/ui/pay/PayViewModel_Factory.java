/*
 * Creates PayViewModel through its no-argument constructor. Every create() call returns one shared
 * factory, built lazily by the holder class, and each get() call returns a new view model.
 */
package com.selvarex.barrage.ui.pay;

import dagger.internal.Factory;

public final class PayViewModel_Factory implements Factory<PayViewModel> {
  @Override
  public PayViewModel get() {
    return newInstance();
  }

  public static PayViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PayViewModel newInstance() {
    return new PayViewModel();
  }

  private static final class InstanceHolder {
    private static final PayViewModel_Factory INSTANCE = new PayViewModel_Factory();
  }
}
