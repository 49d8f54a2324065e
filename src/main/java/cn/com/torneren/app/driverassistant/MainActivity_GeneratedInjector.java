/*
 * Contract ActivityC implements, so Dagger generates MainActivity's member injection there.
 */
package cn.com.torneren.app.driverassistant;

public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
