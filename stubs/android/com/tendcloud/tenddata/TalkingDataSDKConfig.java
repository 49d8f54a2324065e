// Stand-in for the TalkingData analytics SDK (not served here): sends nothing, keeps what it is told.
// Collection switches, all on by default; each setter returns this so calls can be chained.
package com.tendcloud.tenddata;

public final class TalkingDataSDKConfig {
    private boolean imeiAndMeidEnabled = true;
    private boolean macEnabled = true;
    private boolean appListEnabled = true;
    private boolean locationEnabled = true;

    public TalkingDataSDKConfig setIMEIAndMEIDEnabled(boolean enabled) {
        this.imeiAndMeidEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setMACEnabled(boolean enabled) {
        this.macEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setAppListEnabled(boolean enabled) {
        this.appListEnabled = enabled;
        return this;
    }

    public TalkingDataSDKConfig setLocationEnabled(boolean enabled) {
        this.locationEnabled = enabled;
        return this;
    }

    public boolean isIMEIAndMEIDEnabled() {
        return imeiAndMeidEnabled;
    }

    public boolean isMACEnabled() {
        return macEnabled;
    }

    public boolean isAppListEnabled() {
        return appListEnabled;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }
}
