/*
 * Hands out TmsService instances by calling tmsService() on the NetworkModule passed to the
 * constructor. get() and the static tmsService() share this path, and checkNotNullFromProvides
 * makes a null from the module method throw instead of being injected.
 */
package cn.com.torneren.app.driverassistant.di;

import cn.com.torneren.app.driverassistant.api.TmsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_TmsServiceFactory implements Factory<TmsService> {
  private final NetworkModule module;

  public NetworkModule_TmsServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public TmsService get() {
    return tmsService(module);
  }

  public static NetworkModule_TmsServiceFactory create(NetworkModule module) {
    return new NetworkModule_TmsServiceFactory(module);
  }

  public static TmsService tmsService(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.tmsService());
  }
}
