/*
 * Dagger module that provides the two API services from TmsService.get() and AiCatService.get();
 * @Singleton scoping makes Dagger call each provider at most once per component.
 */
package cn.com.torneren.app.driverassistant.di

import cn.com.torneren.app.driverassistant.api.AiCatService
import cn.com.torneren.app.driverassistant.api.TmsService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class NetworkModule {

    @Provides
    @Singleton
    fun tmsService(): TmsService {
        return TmsService.get()
    }

    @Provides
    @Singleton
    fun aiCatService(): AiCatService {
        return AiCatService.get()
    }
}
