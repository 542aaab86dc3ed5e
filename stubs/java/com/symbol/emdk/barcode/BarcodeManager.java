// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk.barcode;

import java.util.List;

public class BarcodeManager {

    public enum DeviceIdentifier { DEFAULT }

    private final List<Scanner> handedOut;

    /**
     * Stand-in plumbing: every Scanner handed out by getDevice is appended to {@code handedOut},
     * so the owning EMDKManager (another package) can release them.
     */
    public BarcodeManager(List<Scanner> handedOut) {
        this.handedOut = handedOut;
    }

    public Scanner getDevice(DeviceIdentifier id) {
        Scanner scanner = new Scanner();
        synchronized (handedOut) {
            handedOut.add(scanner);
        }
        return scanner;
    }
}
