// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk.barcode;

public class ScannerException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScannerException(String message) {
        super(message);
    }
}
