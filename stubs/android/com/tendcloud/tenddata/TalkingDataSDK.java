// Stand-in for the TalkingData analytics SDK (not served here): sends nothing, keeps what it is told.
// Like the real SDK it ignores calls made before initSDK: events, page begin/end, errors, account
// calls and startA are kept only after initSDK. setConfig and setReportUncaughtExceptions are kept
// whenever they are called. Nothing is reported and no exception handler is installed.
// Tests read the public static lists and getters, and call reset() between tests.
package com.tendcloud.tenddata;

import android.content.Context;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TalkingDataSDK {
    /** One onEvent call: the event id and a copy of its parameters (empty map if none were given). */
    public record Event(String id, Map<String, Object> params) {
    }

    /** One onPageBegin (begin = true) or onPageEnd (begin = false) call, with the page name as given. */
    public record Page(String name, boolean begin) {
    }

    /**
     * One onRegister ("register"), onLogin ("login") or onProfileUpdate ("update") call.
     * accountId and invitationCode are null where the call has none.
     */
    public record Account(String kind, String accountId, TalkingDataProfile profile, String invitationCode) {
    }

    public static final List<Event> events = new CopyOnWriteArrayList<>();
    public static final List<Page> pages = new CopyOnWriteArrayList<>();
    public static final List<Throwable> errors = new CopyOnWriteArrayList<>();
    public static final List<Account> accounts = new CopyOnWriteArrayList<>();

    private static volatile boolean initialised;
    private static volatile boolean started;
    private static volatile String appId;
    private static volatile String channelId;
    private static volatile TalkingDataSDKConfig config;
    private static volatile boolean reportUncaughtExceptions;

    private TalkingDataSDK() {
    }

    public static void initSDK(Context context, String appId, String channelId, String custom) {
        TalkingDataSDK.appId = appId;
        TalkingDataSDK.channelId = channelId;
        initialised = true;
    }

    public static void setConfig(TalkingDataSDKConfig config) {
        TalkingDataSDK.config = config;
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }

    public static void startA(Context context) {
        if (initialised) {
            started = true;
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, Object> params) {
        if (initialised) {
            Map<String, Object> copy = params == null ? new HashMap<>() : new HashMap<>(params);
            events.add(new Event(eventId, Collections.unmodifiableMap(copy)));
        }
    }

    public static void onPageBegin(Context context, String pageName) {
        if (initialised) {
            pages.add(new Page(pageName, true));
        }
    }

    public static void onPageEnd(Context context, String pageName) {
        if (initialised) {
            pages.add(new Page(pageName, false));
        }
    }

    public static void onError(Context context, Throwable error) {
        if (initialised) {
            errors.add(error);
        }
    }

    public static void onRegister(String accountId, TalkingDataProfile profile, String invitationCode) {
        if (initialised) {
            accounts.add(new Account("register", accountId, profile, invitationCode));
        }
    }

    public static void onLogin(String accountId, TalkingDataProfile profile) {
        if (initialised) {
            accounts.add(new Account("login", accountId, profile, null));
        }
    }

    public static void onProfileUpdate(TalkingDataProfile profile) {
        if (initialised) {
            accounts.add(new Account("update", null, profile, null));
        }
    }

    /** True once initSDK has been called. */
    public static boolean isInitialised() {
        return initialised;
    }

    /** True once startA has been called after initSDK. */
    public static boolean isStarted() {
        return started;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    /** The last config passed to setConfig, or null. */
    public static TalkingDataSDKConfig getConfig() {
        return config;
    }

    public static boolean isReportUncaughtExceptions() {
        return reportUncaughtExceptions;
    }

    /** Forgets everything: back to the never-initialised state with empty lists. */
    public static void reset() {
        events.clear();
        pages.clear();
        errors.clear();
        accounts.clear();
        initialised = false;
        started = false;
        appId = null;
        channelId = null;
        config = null;
        reportUncaughtExceptions = false;
    }
}
