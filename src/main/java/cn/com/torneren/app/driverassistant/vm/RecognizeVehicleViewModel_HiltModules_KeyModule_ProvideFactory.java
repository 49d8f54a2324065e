/*
 * Turns KeyModule.provide() into a Factory of the RecognizeVehicleViewModel key string. create()
 * returns a single holder-held instance, and provide() checks the string with
 * checkNotNullFromProvides, which throws if the module returns null.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecognizeVehicleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RecognizeVehicleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RecognizeVehicleViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final RecognizeVehicleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RecognizeVehicleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
