// Stand-in for the Urovo/Newland device scanner SDK (android.device.ScanManager), used where the
// device is absent; not the real SDK. Setting the system property
// "android.device.scanner.unavailable" to "true" stands for a device whose scanner can't be
// powered: openScanner() then returns false and the scanner stays closed.
package android.device;

public class ScanManager {

    private static final String ACTION_DECODE = "android.intent.ACTION_DECODE_DATA";
    private static final String BARCODE_STRING_TAG = "barcode_string";

    // Device-wide, like the hardware.
    private static volatile boolean open;
    private static volatile int outputMode;

    public ScanManager() {
    }

    /** True while the scanner is open. */
    public boolean getScannerState() {
        return open;
    }

    public boolean openScanner() {
        if ("true".equals(System.getProperty("android.device.scanner.unavailable"))) {
            return false;
        }
        open = true;
        return true;
    }

    /** 0 = deliver decodes by broadcast intent. */
    public boolean switchOutputMode(int mode) {
        outputMode = mode;
        return true;
    }

    /** 200000 = decode broadcast action, 200002 = barcode string extra name, other ids = "". */
    public String[] getParameterString(int[] ids) {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            switch (ids[i]) {
                case 200000:
                    values[i] = ACTION_DECODE;
                    break;
                case 200002:
                    values[i] = BARCODE_STRING_TAG;
                    break;
                default:
                    values[i] = "";
            }
        }
        return values;
    }

    public boolean stopDecode() {
        return true;
    }
}
