// Stand-in for the AppsFlyer SDK: no attribution server can be reached here, so nothing is sent,
// conversion requests fail, and the install id is made and kept on this device.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init: " + devKey);
        return this;
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking: no attribution server here, nothing sent");
    }

    public void sendDeepLinkData(Activity activity) {
        Log.i(TAG, "sendDeepLinkData: no attribution server here, nothing sent");
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        listener.onInstallConversionFailure("attribution server unreachable");
    }

    public void unregisterConversionListener() {
        // registerConversionListener keeps no listener, so there is nothing to drop.
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }
}
