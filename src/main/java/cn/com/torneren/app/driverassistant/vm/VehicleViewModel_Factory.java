/*
 * Builds VehicleViewModel with its no-argument constructor. create() always returns the one
 * factory kept in a holder class, and get() and newInstance() make a new view model on every call.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VehicleViewModel_Factory implements Factory<VehicleViewModel> {
  @Override
  public VehicleViewModel get() {
    return newInstance();
  }

  public static VehicleViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VehicleViewModel newInstance() {
    return new VehicleViewModel();
  }

  private static final class InstanceHolder {
    private static final VehicleViewModel_Factory INSTANCE = new VehicleViewModel_Factory();
  }
}
