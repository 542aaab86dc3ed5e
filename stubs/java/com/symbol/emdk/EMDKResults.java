// Stand-in for the Zebra EMDK device SDK, used where the device (and its SDK) is absent; not the real SDK.
package com.symbol.emdk;

public class EMDKResults {

    public enum STATUS_CODE { SUCCESS, FAILURE }

    public STATUS_CODE statusCode;

    EMDKResults(STATUS_CODE statusCode) {
        this.statusCode = statusCode;
    }
}
