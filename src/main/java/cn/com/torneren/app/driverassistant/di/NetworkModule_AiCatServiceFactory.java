/*
 * Supplies AiCatService instances by calling aiCatService() on the NetworkModule held since
 * construction. Both get() and the static aiCatService() take this path, and
 * Preconditions.checkNotNullFromProvides throws if the module method returns null, so a null is
 * never injected.
 */
package cn.com.torneren.app.driverassistant.di;

import cn.com.torneren.app.driverassistant.api.AiCatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_AiCatServiceFactory implements Factory<AiCatService> {
  private final NetworkModule module;

  public NetworkModule_AiCatServiceFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public AiCatService get() {
    return aiCatService(module);
  }

  public static NetworkModule_AiCatServiceFactory create(NetworkModule module) {
    return new NetworkModule_AiCatServiceFactory(module);
  }

  public static AiCatService aiCatService(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.aiCatService());
  }
}
