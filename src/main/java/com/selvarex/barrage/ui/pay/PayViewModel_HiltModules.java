/*
 * Registers PayViewModel with Hilt in two places that share its fully qualified class name: a
 * ViewModel map entry and a string key set entry.
 */
package com.selvarex.barrage.ui.pay;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class PayViewModel_HiltModules {
  private PayViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    /**
     * This key must stay equal to the string KeyModule provides, or the map entry and the set
     * entry no longer pair up.
     */
    @Binds
    @IntoMap
    @StringKey("com.selvarex.barrage.ui.pay.PayViewModel")
    public abstract ViewModel binds(PayViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.selvarex.barrage.ui.pay.PayViewModel";
    }
  }
}
