// Stand-in for the social SDK's sign-in (facebook-core/facebook-login), which can't sign in here (no app or service answers).
package com.facebook;

public final class FacebookSdk {
    private static boolean debugEnabled;

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
