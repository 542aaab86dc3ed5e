/*
 * Lets a user view and edit the device's check-in settings (device name, server URL, 64-character
 * access token and checkpoint id), fill them from a scanned code, and store them in prefs before
 * moving on to MainActivity. Scanned text arrives by one of three routes: the camera scanner
 * started through scanLauncher, a Zebra hardware scanner driven by EMDK callbacks, or a Urovo
 * hardware scanner that reports codes as broadcasts. All three routes end in applyScannedData,
 * which reads JSON keys or a plain URL into the form fields without saving them. Hardware scanners
 * are set up in onResume and torn down in onPause, so they only run while this screen is in front.
 * Zebra set-up is asynchronous: initEmdk requests a manager, and its onOpened callback then builds
 * the barcode manager and the scanner, in that order.
 */
package de.ixralio.onlinecheckin.activity;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanIntentResult;
import com.journeyapps.barcodescanner.ScanOptions;

import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.resources2.XmlIds;

import app.activity.BaseActivity;

import app.util.AppConstants;
import app.util.DeviceVendors;
import app.util.InputValidator;
import app.util.QrCodes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.device.ScanManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.symbol.emdk.EMDKManager;
import com.symbol.emdk.EMDKResults;
import com.symbol.emdk.barcode.BarcodeManager;
import com.symbol.emdk.barcode.ScanDataCollection;
import com.symbol.emdk.barcode.Scanner;
import com.symbol.emdk.barcode.ScannerConfig;
import com.symbol.emdk.barcode.ScannerException;
import com.symbol.emdk.barcode.ScannerResults;
import com.symbol.emdk.barcode.StatusData;

import de.ixralio.onlinecheckin.application.OnlineCheckinApp;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows checkin settings (can be scanned from QR Code)
*/
public class SetupActivity extends BaseActivity {

    //--- constants -----------------------------------------------------------
    // Intent and Dialog constants
    private static final int    PERMISSION_REQUEST = 815;

    //--- components ----------------------------------------------------------
    // view components
    EditText    nameField;
    EditText    urlField;
    EditText    tokenField;
    EditText    idField;
    ImageView   logoView;
    TextView    statusText;
    TextView    versionText;
    Button      submitButton;
    /**
     * saveItem and settingsItem are only set once onCreateOptionsMenu has run, so every later use
     * checks them for null first.
     */
    MenuItem    saveItem;
    MenuItem    settingsItem;

    // devices
    private Vibrator vibrator;
    /**
     * Created in initScanReceiver on Urovo devices only; on other devices it stays null, which
     * turns registerScanReceiver into a no-op.
     */
    private ScanManager scanManager= null;
    /**
     * Rebuilt on every onResume for Urovo devices; the same instance must reach unregisterReceiver
     * in onPause.
     */
    private BroadcastReceiver scanReceiver;

    //--- variables -----------------------------------------------------------
    // variables lists
     private EMDKManager emdkManager = null;
     /**
      * barcodeManager and barcodeScanner are only filled after EMDK calls onOpened; while they are
      * null the Zebra scanner cannot deliver codes.
      */
     private BarcodeManager barcodeManager = null;
     private Scanner barcodeScanner = null;

    // Launchers
    private final androidx.activity.result.ActivityResultLauncher<ScanOptions> scanLauncher =
            registerForActivityResult(new ScanContract(), result -> onScanResult(result));

    //--- life cycle methods --------------------------------------------------
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show content view
        setContentView(LayoutIds.activity_setup);

        // get vibrator reference
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // get references to view components
        nameField = findViewById(ViewIds.nameField);
        urlField = findViewById(ViewIds.urlField);
        tokenField = findViewById(ViewIds.tokenField);
        idField = findViewById(ViewIds.idField);
        submitButton = findViewById(ViewIds.submitButton);
        logoView = findViewById(ViewIds.imageView);

        // generate qr-code for this device
        Bitmap qrCode = QrCodes.generateQrCode(OnlineCheckinApp.getAndroidId(getApplicationContext()));
        if (qrCode != null) {
            logoView.setImageBitmap(qrCode);
            logoView.setVisibility(View.VISIBLE);
        }

        // display device information
        versionText = findViewById(ViewIds.info);
        // The format string takes the Android id as its single argument.
        versionText.setText(String.format(Locale.getDefault(), getString(StringIds.deviceInfo),
                                           OnlineCheckinApp.getAndroidId(getApplicationContext())));

        // display current settings
        nameField.setText(prefs.getDeviceName());
        urlField.setText(prefs.getUrl());
        tokenField.setText(prefs.getToken());
        idField.setText(prefs.getCheckpointId());

        // get status view
        statusText = findViewById(ViewIds.status_text);

        // attach click listener to submit button
        submitButton.setOnClickListener(this::onSubmitClicked);

        // restrict field editability
        if(prefs.isKioskMode()) {
            // In kiosk mode the four fields cannot be edited by hand, but applyScannedData still
            // fills them, because setEnabled does not block setText.
            nameField.setEnabled(false);
            urlField.setEnabled(false);
            tokenField.setEnabled(false);
            idField.setEnabled(false);
        }

        // back button navigation
        if(getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if(getSupportActionBar() != null) getSupportActionBar().setHomeAsUpIndicator(DrawableIds.upIndicator);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // add menu items to action bar if it is present
        getMenuInflater().inflate(XmlIds.setup_menu, menu);

        // get menu item reference
        saveItem = menu.findItem(ViewIds.saveItem);

        // update menu item visibility
        if(saveItem != null) {
            // The save entry only appears once prefs report a completed configuration.
            saveItem.setVisible(prefs.isConfigured());
        }

        // get menu item reference
        settingsItem = menu.findItem(ViewIds.settingsItem);

        // update menu item visibility
        if(settingsItem != null) {
            // This entry opens the exit dialog and is shown only in kiosk mode.
            settingsItem.setVisible(prefs.isKioskMode());
        }

        // complete this request
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Dispatches by item id. Every id, including ids not listed here, is reported as handled by
     * returning true, so the superclass is never consulted.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // back button
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // settings menu item selected
        else if(item.getItemId() == ViewIds.settings) {
            // open settings activity
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        }
        // scan menu item selected
        else if(item.getItemId() == ViewIds.scan) {
            // try to scan qr-code
            startScan();
        }
        // save menu item selected
        else if(item.getItemId() == ViewIds.saveItem) {
            // This entry opens showQrDialog; storing the form happens through the submit button
            // and saveSettings instead.
            showQrDialog();
        }
        // reset menu item selected
        else if(item.getItemId() == ViewIds.reset) {
            // ask to continue
            showResetDialog();
        }
        // exit menu item selected
        else if(item.getItemId() == ViewIds.settingsItem) {
            // settingsItem leads to the exit dialog, while the separate settings id opens
            // SettingsActivity.
            showExitDialog();
        }

        // mark this request complete
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // always recreate menu
        invalidateOptionsMenu();

        // update menu item visibility
        if(settingsItem != null) {
            // invalidateOptionsMenu makes onCreateOptionsMenu apply the same rule again, so this
            // line only affects the menu instance that is still current.
            settingsItem.setVisible(prefs.isKioskMode());
        }

        // initialize device
        if(DeviceVendors.isZebraDevice()) {
            // Only starts the EMDK request; the scanner becomes usable later, when the listener's
            // onOpened runs.
            initEmdk();
        }
        if(DeviceVendors.isUrovo()) {
            // The receiver and ScanManager are created anew on each resume and then registered;
            // onPause unregisters them again.
            initScanReceiver();
            registerScanReceiver(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // de-initialize device
        if(DeviceVendors.isZebraDevice()) {
            // Releases the scanner first and then the EMDK manager. Any exception is only printed,
            // so onPause always finishes.
            try {
                releaseScanner();
                if (barcodeScanner != null) {
                    barcodeScanner.release();
                }
                if (emdkManager != null) {
                    emdkManager.release();
                    emdkManager = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(DeviceVendors.isUrovo()) {
            // Stops decoding and unregisters the receiver that onResume registered.
            registerScanReceiver(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the CAMERA entry is acted on: a grant calls startScan, a denial shows a toast.
        // Other permissions in the same result are ignored, and the two arrays are read pairwise
        // by index.
        if (requestCode == PERMISSION_REQUEST) {
            for(int i = 0; i < permissions.length; i++)
            {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                // start scan if camera access was granted
                if(permission.equals(Manifest.permission.CAMERA)) {
                    if(grantResult == PackageManager.PERMISSION_GRANTED) {
                        startScan();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(StringIds.cameraDenied), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    //--- class methods -------------------------------------------------------
    private void startScan()
    {
        // Starts the camera scanner. The result comes back later through scanLauncher to
        // onScanResult, and the beep follows the user preference.
        ScanOptions options = new ScanOptions();
        options.setOrientationLocked(true);
        options.setBeepEnabled(prefs.isBeep());
        options.setPrompt(getString(StringIds.scanTitle));
        scanLauncher.launch(options);
    }

    /**
     * Checks the fields in the order name, URL, token, id, and stores each one in prefs as soon as
     * it passes. The first failure stops with an error on that field, so earlier values stay
     * stored while configured is left unchanged. Example: a valid name and URL with a 63-character
     * token stores the name and URL, marks the token field, and does not set configured.
     */
    private void saveSettings() {

        // name of user checking in
        if(nameField.getText() != null) {
            if (nameField.getText().toString().isEmpty()) {
                // show name not entered error
                nameField.requestFocus();
                nameField.setError(getString(StringIds.nameMissing));
                return;
            }
        }
        prefs.setDeviceName(nameField.getText().toString());

        // validate url
        if (!InputValidator.isValidUrl(urlField.getText())) {
            // show invalid url error
            urlField.requestFocus();
            urlField.setError(getString(StringIds.invalidUrl));
            return;
        }
        prefs.setUrl(urlField.getText().toString());

        // validate token
        if (tokenField.getText() != null) {
            // Only the length is checked: 63 or 65 characters fail, and any 64 characters pass.
            if (tokenField.getText().toString().length() != 64) {
                // show invalid access token error
                tokenField.requestFocus();
                tokenField.setError(getString(StringIds.invalidToken));
                return;
            }
        }
        prefs.setToken(tokenField.getText().toString());

        // validate id
        if (!InputValidator.isValidId(idField.getText().toString())) {
            // show invalid id error
            idField.requestFocus();
            idField.setError(getString(StringIds.invalidId));
            return;
        }
        prefs.setCheckpointId(idField.getText().toString());

        // set configuration valid
        prefs.setConfigured(true);

        // update menu item visibility
        if(saveItem != null) {
            // The configuration is marked valid before switching to MainActivity. finish removes
            // this screen, so pressing back does not return to it.
            saveItem.setVisible(prefs.isConfigured());
        }

        // show main activity
        startActivity(new Intent(getApplicationContext(), MainActivity.class));

        // finish this activity
        finish();
    }

    /**
     * Releases the scanner once and clears the field, so repeated calls do nothing. A release
     * error is shown in the status text and not thrown.
     */
    private void releaseScanner() {
        if (barcodeScanner != null) {
            try {
                barcodeScanner.release();
            } catch (Exception e) {
                showMessage("DeInitScanner: " + e.getMessage());
            }
            barcodeScanner = null;
        }
    }

    /**
     * If EMDK offers no barcode feature, the activity closes; initScanner then sees a null manager
     * and does nothing.
     */
    private void initBarcodeManager() {
        barcodeManager = (BarcodeManager) emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
        if (barcodeManager == null) {
            showMessage(getString(StringIds.barcodeManagerMissing));
            finish();
        }
    }

    /**
     * switchOutputMode(0) runs on every call, whether or not the scanner was already open. The
     * alert appears only when the scanner was closed and could not be opened.
     */
    private void ensureScannerEnabled() {
        // Make sure the scanner is enabled
        boolean state = scanManager.getScannerState();
        scanManager.switchOutputMode(0);
        if(!state) {
            if(!scanManager.openScanner()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Scanner cannot be turned on!");
                builder.setPositiveButton("OK", (dialog, which) -> dismissDialog(dialog, which));
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Acts only when no scanner exists yet and a manager is present. Listeners are attached before
     * enable, so no status or data event comes before they are in place, and the hard trigger type
     * lets the physical button start reads. If enable throws, the whole EMDK stack is released and
     * initEmdk requests a new manager, which leads back here through onOpened.
     */
    private void initScanner() {
        if (barcodeScanner == null && barcodeManager != null) {
            // Get default scanning device
            barcodeScanner = barcodeManager.getDevice(BarcodeManager.DeviceIdentifier.DEFAULT);
            if (barcodeScanner != null) {
                barcodeScanner.addDataListener(this::onScanData);
                barcodeScanner.addStatusListener(this::onScannerStatus);
                // Set trigger type
                barcodeScanner.triggerType = Scanner.TriggerType.HARD;
                try {
                    barcodeScanner.enable();
                } catch (ScannerException e) {
                    showMessage("Init scanner: " + e.getMessage());
                    e.printStackTrace();
                    try {
                        releaseScanner();
                        if (barcodeScanner != null) {
                            barcodeScanner.release();
                        }
                        if (emdkManager != null) {
                            emdkManager.release();
                            emdkManager = null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    initEmdk();
                }
            } else {
                showMessage(getString(StringIds.scannerMissing));
            }
        }
    }

    private void initScanReceiver() {
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action=intent.getAction();
                Log.e(AppConstants.appName, "Action: " + action);
                // barcodeType and barcode_string are read only for logging; the code itself comes
                // from the byte array.
                byte[] barcodeCodes = intent.getByteArrayExtra("barcode");
                int barcodeCodesLength = intent.getIntExtra("length", 0);
                byte barcodeType = intent.getByteExtra("barcodeType", (byte)0);
                String barcodeStr = intent.getStringExtra("barcode_string");
                Log.e(AppConstants.appName, "barcode type:" + barcodeType);
                // Decodes only the first length bytes with the platform default charset. A missing
                // length extra defaults to 0 and yields an empty string. A broadcast without a
                // "barcode" extra holds no code.
                if (barcodeCodes == null) {
                    return;
                }
                final String barcodeCode = new String(barcodeCodes,0,barcodeCodesLength);
                applyScannedData(barcodeCode);
                String barcodeMsg = " length：" + barcodeCodesLength + "\nbarcode：" + barcodeCode + "\nbytesToHexString：" + bytesToHex(barcodeCodes) + "\nbarcodeStr:" + barcodeStr;
                Log.e(AppConstants.appName, barcodeMsg);
            }
        };

        // Create SDK mode instance
        scanManager = new ScanManager();
        // Ensure the scanner is on
        ensureScannerEnabled();
    }

    /**
     * getEMDKManager only requests the manager, and the message shown here reports whether that
     * request was accepted. onClosed drops the manager, so the next onResume starts the request
     * again.
     */
    private void initEmdk() {
        EMDKResults results = EMDKManager.getEMDKManager(getApplicationContext(), new EMDKManager.EMDKListener() {
            @Override
            public void onOpened(EMDKManager emdkManagerInstance) {
                // The order matters: initScanner needs barcodeManager, which in turn needs
                // emdkManager.
                emdkManager = emdkManagerInstance;
                initBarcodeManager();
                initScanner();
            }

            @Override
            public void onClosed() {
                if (emdkManager != null) {
                    emdkManager.release();
                    emdkManager = null;
                }
                showMessage(getString(StringIds.emdkClosed));
            }
        });

        if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
            showMessage(getString(StringIds.emdkFailed));
        } else {
            showMessage(getString(StringIds.emdkRequested));
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onScannedText(String message) {
        applyScannedData(message);
    }

    /**
     * Each decoded string is posted to the UI thread before it touches the fields. With several
     * codes in one collection, each is applied in turn, so a later code overwrites only the fields
     * it carries.
     */
    private void onScanData(ScanDataCollection scanDataCollection) {
        if (scanDataCollection != null && scanDataCollection.getResult() == ScannerResults.SUCCESS) {
            ArrayList<ScanDataCollection.ScanData> scanData = scanDataCollection.getScanData();
            for (ScanDataCollection.ScanData data : scanData) {
                String message = data.getData();
                Log.e(AppConstants.appName, message);
                runOnUiThread(() -> onScannedText(message));
            }
        }
    }

    /**
     * Each IDLE status sets haptic feedback and calls read() again, so after enable or a finished
     * decode the scanner waits for the next trigger. Every state ends up in the status text, and a
     * state not listed here shows an empty line.
     */
    private void onScannerStatus(StatusData statusData) {
        StatusData.ScannerStates state = statusData.getState();
        String statusStr;
        switch (state) {
            case IDLE:
                // The device's friendly name is joined directly to the idle text, with no
                // separator added.
                statusStr = statusData.getFriendlyName() + getString(StringIds.scannerIdle);
                enableHapticFeedback();
                try {
                    barcodeScanner.read();
                } catch (ScannerException e) {
                    showMessage("Read: " + e.getMessage());
                }
                break;
            case WAITING:
                statusStr = getString(StringIds.scannerWaiting);
                break;
            case SCANNING:
                statusStr = getString(StringIds.scannerScanning);
                break;
            case ERROR:
                statusStr = getString(StringIds.scannerError);
                break;
            default:
                statusStr = "";
                break;
        }
        showMessage(statusStr);
    }

    /**
     * Null contents means the camera scan ended without a code; the fields are then left
     * unchanged.
     */
    private void onScanResult(ScanIntentResult res)
    {
        if (res.getContents() != null) {
            String code = res.getContents();
            Log.e(AppConstants.appName, "Code: " + code);
            applyScannedData(code);
        }
    }

    private void onSubmitClicked(final View view) {
        saveSettings();
    }

    /**
     * Serves both dialog buttons, and only the positive button clears the stored values and marks
     * the device as unconfigured. Kiosk mode and the other settings are not changed. Name and URL
     * are refilled from the cleared prefs, while token and id are blanked directly.
     */
    private void onResetConfirmed(final DialogInterface dialog, final int button) {
        if(button == DialogInterface.BUTTON_POSITIVE) {

            // clear all shared preferences
            prefs.setUrl(null);
            prefs.setEventId(0);
            prefs.setDebug(false);
            prefs.setCheckpointId(null);
            prefs.setToken(null);
            prefs.setDeviceName(null);
            prefs.setConfigured(false);

            // update text field component
            nameField.setText(prefs.getDeviceName());
            urlField.setText(prefs.getUrl());
            tokenField.setText(null);
            idField.setText(null);

            // update menu item visibility
            if (saveItem != null) {
                saveItem.setVisible(prefs.isConfigured());
            }
        }
    }

    /**
     * Touches a view, so it must run on the UI thread; showMessage is the wrapper that posts it
     * there.
     */
    private void setStatusText(String message) {
        Log.e(AppConstants.appName, message);
        statusText.setText(message);
    }

    /**
     * Asks the scanner for parameters 200000 and 200002 but uses only the first returned value, as
     * the broadcast action. If that value is missing or empty, the receiver listens on
     * android.intent.ACTION_DECODE_DATA instead. The capture-image result action is always added.
     * From API 33 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED.
     */
    private void registerScanReceiver(boolean enable) {
        if(enable) {
            if(scanManager != null) {
                IntentFilter   filter = new IntentFilter();
                int[]          idbuf  = new int[]{200000, 200002};
                String[]       value_buf = scanManager.getParameterString(idbuf);
                if(value_buf != null && value_buf[0] != null && !value_buf[0].isEmpty()) {
                    filter.addAction(value_buf[0]);
                } else {
                    filter.addAction("android.intent.ACTION_DECODE_DATA");    // default
                }
                filter.addAction("scanner_capture_image_result");
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(scanReceiver, filter);
                }
            }
        } else {
            if(scanManager != null) {
                scanManager.stopDecode();
                unregisterReceiver(scanReceiver);
            }
        }
    }

    /**
     * A question mark is added after the resource text. Both buttons route to onResetConfirmed,
     * which decides by the button id.
     */
    private void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getText(StringIds.resetQuestion) + "?").setTitle(StringIds.dialogTitle)
                .setPositiveButton(getText(android.R.string.yes), this::onResetConfirmed)
                .setNegativeButton(getText(android.R.string.no),  this::onResetConfirmed)
                .show();

    }

    /**
     * Accepts either a JSON object with the keys u, t, id and n, or plain text. The URL comes from
     * u, or else from the whole text when isValidUrl accepts it; token, id and name come only from
     * JSON. A field whose key is absent keeps its content, and any gap shows the incomplete-scan
     * warning. Example: a plain URL sets only the URL field and warns, while an object with all
     * four keys fills every field silently. Nothing is stored until the user submits.
     */
    private void applyScannedData(String data) {

        // vibrate for feedback
        vibrator.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));

        // try to parse access data from qr-code data
        com.google.gson.JsonObject jsonObject = null;
        try {
            // Any failure, whether the text is not JSON or the JSON is not an object, leaves
            // jsonObject null, and the plain-text URL check takes over.
            jsonObject = JsonParser.parseString(data).getAsJsonObject();
        } catch (Throwable ex) {
            Log.e(AppConstants.appName, "Error:" + ex.getMessage());
        }

        // take url from json data or from plain scanned text
        boolean all = true;
        if ((jsonObject != null) && jsonObject.has("u")) {
            urlField.setText(jsonObject.get("u").getAsString());
        }
        else if (InputValidator.isValidUrl(data)) {
            urlField.setText(data);
        }
        else {
            all = false;
        }

        // take scanned access token
        if ((jsonObject != null) && jsonObject.has("t")) {
            tokenField.setText(jsonObject.get("t").getAsString());
        }
        else {
            all = false;
        }

        // take scanned id
        if ((jsonObject != null) && jsonObject.has("id")) {
            idField.setText(jsonObject.get("id").getAsString());
        }
        else {
            all = false;
        }

        // take scanned name
        if ((jsonObject != null) && jsonObject.has("n")) {
            nameField.setText(jsonObject.get("n").getAsString());
        }
        else {
            all = false;
        }

        // check if all values are present
        if(!all) {
            // show warning message
            showSnackbarRes(StringIds.incompleteScan);
        }
    }

    /**
     * Posts to the UI thread, so EMDK listeners can call it directly.
     */
    private void showMessage(String message) {
        runOnUiThread(() -> setStatusText(message));
    }

    private void enableHapticFeedback() {
        if (barcodeScanner != null) {
            try {
                // Get scanner current config
                ScannerConfig config = barcodeScanner.getConfig();
                // Check if decode haptic feedback is supported
                if (config.isParamSupported("config.scanParams.decodeHapticFeedback")) {
                    // Enable decode haptic feedback
                    config.scanParams.decodeHapticFeedback = true;
                }
                // The config is written back even when the haptic parameter is unsupported, so
                // setConfig runs on every IDLE status.
                barcodeScanner.setConfig(config);
            } catch (ScannerException e) {
                showMessage("Set config: " + e.getMessage());
            }
        }
    }

    /**
     * Produces two lowercase hex digits per byte. Masking with 0xFF keeps negative bytes from
     * being sign-extended, so the bytes 0x0A and (byte) 0xFF give "0a" and "ff", which join to
     * "0aff". Null or empty input returns null, not an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder str = new StringBuilder();
        if (bytes == null || bytes.length == 0) {
            return null;
        } else {
            for (byte aByte : bytes) {
                String data = Integer.toHexString(aByte & 0xFF);

                if (data.length() < 2) {
                    str.append(0);
                }
                str.append(data);
            }
            return str.toString();
        }
    }
}
