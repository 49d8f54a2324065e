/*
 * Wraps KeyModule.provide() as a Factory of the DiagnosisViewModel key string. create() gives out
 * one shared instance from a holder class, and provide() passes the string through
 * checkNotNullFromProvides, which throws if the module method returns null.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DiagnosisViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DiagnosisViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DiagnosisViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DiagnosisViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DiagnosisViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
