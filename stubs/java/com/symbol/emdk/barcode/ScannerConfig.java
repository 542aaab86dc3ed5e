// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk.barcode;

public class ScannerConfig {

    public static class ScanParams {
        public boolean decodeHapticFeedback;
    }

    public ScanParams scanParams = new ScanParams();

    ScannerConfig() {
    }

    public boolean isParamSupported(String name) {
        return "config.scanParams.decodeHapticFeedback".equals(name);
    }
}
