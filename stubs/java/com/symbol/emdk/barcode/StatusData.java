// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk.barcode;

public class StatusData {

    public enum ScannerStates { IDLE, WAITING, SCANNING, ERROR, DISABLED }

    private final ScannerStates state;
    private final String friendlyName;

    StatusData(ScannerStates state, String friendlyName) {
        this.state = state;
        this.friendlyName = friendlyName;
    }

    public ScannerStates getState() {
        return state;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
