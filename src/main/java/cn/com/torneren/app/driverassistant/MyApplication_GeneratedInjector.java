/*
 * Contract SingletonC implements, so Dagger generates MyApplication's member injection there.
 */
package cn.com.torneren.app.driverassistant;

public interface MyApplication_GeneratedInjector {
    void injectMyApplication(MyApplication myApplication);
}
