/*
 * Creates ServiceViewModel through its no-argument constructor. create() returns one shared
 * factory from a holder class, and every get() or newInstance() call builds a new view model.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceViewModel_Factory implements Factory<ServiceViewModel> {
  @Override
  public ServiceViewModel get() {
    return newInstance();
  }

  public static ServiceViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ServiceViewModel newInstance() {
    return new ServiceViewModel();
  }

  private static final class InstanceHolder {
    private static final ServiceViewModel_Factory INSTANCE = new ServiceViewModel_Factory();
  }
}
