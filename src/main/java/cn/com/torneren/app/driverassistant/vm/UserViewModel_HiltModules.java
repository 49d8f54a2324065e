/*
 * Registers UserViewModel with Hilt's view-model lookup. BindsModule binds the view model into the
 * HiltViewModelMap map under its fully qualified class name, and KeyModule adds the same name to
 * the key set.
 */
package cn.com.torneren.app.driverassistant.vm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings("unchecked")
public final class UserViewModel_HiltModules {
  private UserViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("cn.com.torneren.app.driverassistant.vm.UserViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(UserViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // This must equal the @StringKey value above, or the key set and the map entry no longer
      // match.
      return "cn.com.torneren.app.driverassistant.vm.UserViewModel";
    }
  }
}
