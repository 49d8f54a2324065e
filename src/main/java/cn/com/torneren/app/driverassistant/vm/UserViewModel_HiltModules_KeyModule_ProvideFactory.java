/*
 * Supplies the UserViewModel key string through a factory whose get delegates to the static
 * provide, which null-checks KeyModule.provide. create hands out a single instance kept in a
 * nested holder class. That instance is built when the holder class is first used, which is the
 * first call to create.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Feeds the UserViewModel key string into the key set, through one shared factory instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws on a null, which the constant string returned here cannot produce.
    return Preconditions.checkNotNullFromProvides(UserViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
