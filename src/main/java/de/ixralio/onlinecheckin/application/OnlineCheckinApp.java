/*
 * An Application subclass whose onCreate only calls the platform implementation, plus a static
 * helper that reads the device's Settings.Secure.ANDROID_ID through any Context's content
 * resolver.
 */
package de.ixralio.onlinecheckin.application;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

public class OnlineCheckinApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
