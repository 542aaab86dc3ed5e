// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk.barcode;

import java.util.ArrayList;

public class ScanDataCollection {

    public static class ScanData {
        private final String data;

        ScanData(String data) {
            this.data = data;
        }

        public String getData() {
            return data;
        }
    }

    private final ScannerResults result;
    private final ArrayList<ScanData> scanData;

    ScanDataCollection(ScannerResults result, ArrayList<ScanData> scanData) {
        this.result = result;
        this.scanData = scanData;
    }

    public ScannerResults getResult() {
        return result;
    }

    public ArrayList<ScanData> getScanData() {
        return scanData;
    }
}
