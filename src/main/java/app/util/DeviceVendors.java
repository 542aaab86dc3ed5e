package app.util;

import android.os.Build;

/**
 * Utility class to check if the app is running on a specific vendor device
 */
public abstract class DeviceVendors {

    public static boolean isZebraDevice() {
        String manufacturer = Build.MANUFACTURER;
        // Either manufacturer name counts. Matching is a case-sensitive substring test, so a
        // differently cased name is not recognised.
        return manufacturer.contains("Zebra Technologies") || manufacturer.contains("Motorola Solutions");
    }

    public static boolean isUrovo() {
        return Build.MANUFACTURER.contains("Urovo");
    }

}
