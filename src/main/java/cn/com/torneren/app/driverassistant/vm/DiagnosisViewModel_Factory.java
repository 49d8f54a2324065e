/*
 * Builds DiagnosisViewModel with its no-argument constructor. create() returns one shared factory
 * kept in a holder class that loads on first use, while get() and newInstance() make a new view
 * model on each call.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DiagnosisViewModel_Factory implements Factory<DiagnosisViewModel> {
  @Override
  public DiagnosisViewModel get() {
    return newInstance();
  }

  public static DiagnosisViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DiagnosisViewModel newInstance() {
    return new DiagnosisViewModel();
  }

  private static final class InstanceHolder {
    private static final DiagnosisViewModel_Factory INSTANCE = new DiagnosisViewModel_Factory();
  }
}
