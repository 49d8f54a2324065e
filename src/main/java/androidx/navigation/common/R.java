package androidx.navigation.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int action = 2130903042;
        public static int argType = 2130903091;
        public static int destination = 2130903208;
        public static int enterAnim = 2130903239;
        public static int exitAnim = 2130903240;
        public static int launchSingleTop = 2130903301;
        public static int mimeType = 2130903390;
        public static int nullable = 2130903423;
        public static int popEnterAnim = 2130903451;
        public static int popExitAnim = 2130903452;
        public static int popUpTo = 2130903453;
        public static int popUpToInclusive = 2130903454;
        public static int popUpToSaveState = 2130903455;
        public static int restoreState = 2130903480;
        public static int route = 2130903484;
        public static int startDestination = 2130903513;
        public static int uri = 2130903598;

        private attr() {
        }
    }

    public static final class styleable {
        public static int NavAction_android_id = 0;
        public static int NavAction_destination = 1;
        public static int NavAction_enterAnim = 2;
        public static int NavAction_exitAnim = 3;
        public static int NavAction_launchSingleTop = 4;
        public static int NavAction_popEnterAnim = 5;
        public static int NavAction_popExitAnim = 6;
        public static int NavAction_popUpTo = 7;
        public static int NavAction_popUpToInclusive = 8;
        public static int NavAction_popUpToSaveState = 9;
        public static int NavAction_restoreState = 10;
        public static int NavArgument_android_defaultValue = 1;
        public static int NavArgument_android_name = 0;
        public static int NavArgument_argType = 2;
        public static int NavArgument_nullable = 3;
        public static int NavDeepLink_action = 1;
        public static int NavDeepLink_android_autoVerify = 0;
        public static int NavDeepLink_mimeType = 2;
        public static int NavDeepLink_uri = 3;
        public static int NavGraphNavigator_startDestination = 0;
        public static int Navigator_android_id = 1;
        public static int Navigator_android_label = 0;
        public static int Navigator_route = 2;
        public static int[] NavAction = {16842960, 2130903208, 2130903239, 2130903240, 2130903301, 2130903451, 2130903452, 2130903453, 2130903454, 2130903455, 2130903480};
        public static int[] NavArgument = {16842755, 16843245, 2130903091, 2130903423};
        public static int[] NavDeepLink = {16844014, 2130903042, 2130903390, 2130903598};
        public static int[] NavGraphNavigator = {2130903513};
        public static int[] Navigator = {16842753, 16842960, 2130903484};

        private styleable() {
        }
    }
}
