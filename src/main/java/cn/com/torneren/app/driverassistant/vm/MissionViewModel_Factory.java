/*
 * Makes MissionViewModel through its no-argument constructor. create() always returns the same
 * holder-held factory, and each call to get() or newInstance() builds a new view model.
 */
package cn.com.torneren.app.driverassistant.vm;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MissionViewModel_Factory implements Factory<MissionViewModel> {
  @Override
  public MissionViewModel get() {
    return newInstance();
  }

  public static MissionViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MissionViewModel newInstance() {
    return new MissionViewModel();
  }

  private static final class InstanceHolder {
    private static final MissionViewModel_Factory INSTANCE = new MissionViewModel_Factory();
  }
}
