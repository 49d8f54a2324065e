/*
 * Produces RecognizeVehicleViewModel with its no-argument constructor. create() hands back one
 * factory kept in a holder class that loads on first use, while get() and newInstance() return a
 * new view model each time.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RecognizeVehicleViewModel_Factory implements Factory<RecognizeVehicleViewModel> {
  @Override
  public RecognizeVehicleViewModel get() {
    return newInstance();
  }

  public static RecognizeVehicleViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RecognizeVehicleViewModel newInstance() {
    return new RecognizeVehicleViewModel();
  }

  private static final class InstanceHolder {
    private static final RecognizeVehicleViewModel_Factory INSTANCE = new RecognizeVehicleViewModel_Factory();
  }
}
