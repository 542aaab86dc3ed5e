// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerException;

import java.util.ArrayList;
import java.util.List;

public class EMDKManager {

    public interface EMDKListener {
        void onOpened(EMDKManager m);

        void onClosed();
    }

    public enum FEATURE_TYPE { BARCODE }

    private final List<Scanner> handedOut = new ArrayList<>();
    private BarcodeManager barcodeManager;
    private boolean released;

    private EMDKManager() {
    }

    /**
     * The context is ignored and onOpened is always posted to the main looper with SUCCESS
     * returned, unlike Zebra's EMDK, which must connect to the device's EMDK service and can fail.
     */
    public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
        EMDKManager manager = new EMDKManager();
        new Handler(Looper.getMainLooper()).post(() -> listener.onOpened(manager));
        return new EMDKResults(EMDKResults.STATUS_CODE.SUCCESS);
    }

    public synchronized Object getInstance(FEATURE_TYPE type) {
        if (released || type != FEATURE_TYPE.BARCODE) {
            return null;
        }
        if (barcodeManager == null) {
            barcodeManager = new BarcodeManager(handedOut);
        }
        return barcodeManager;
    }

    public void release() {
        List<Scanner> toRelease;
        synchronized (this) {
            released = true;
            toRelease = new ArrayList<>(handedOut);
            handedOut.clear();
        }
        for (Scanner s : toRelease) {
            try {
                s.release();
            } catch (ScannerException ignored) {
                // already gone
            }
        }
    }
}
