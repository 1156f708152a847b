// Stand-in for the StartApp ad SDK, which no registry serves: it keeps the last consent it was given.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {

    public static Boolean userConsent;

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
        userConsent = enabled;
    }
}
