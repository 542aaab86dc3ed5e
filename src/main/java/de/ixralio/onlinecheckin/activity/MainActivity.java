package de.ixralio.onlinecheckin.activity;

import ui.checkin.CompanionAdapter;
import app.activity.BaseActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.RawIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.resources2.XmlIds;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.journeyapps.barcodescanner.ScanIntentResult;
import app.util.AppConstants;
import app.util.DeviceVendors;
import app.util.NfcTags;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.device.ScanManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.journeyapps.barcodescanner.CaptureActivity;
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
import de.ixralio.onlinecheckin.model.ApiResponse;
import de.ixralio.onlinecheckin.model.Companion;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drives ticket check-in, checkout and device registration from four code sources: the ZXing
 * camera scanner, Zebra EMDK and Newland hardware scanners, NFC tags, and keypad entry. All of
 * them end in processCodeInternal, which posts the code to the server off the UI thread and
 * renders the reply on the UI thread.
 */
public class MainActivity extends BaseActivity {

    private Vibrator vibrator;
    private NfcAdapter nfcAdapter;
    private IntentFilter[] nfcFilters;
    private String[][] nfcTechLists;
    private PendingIntent nfcPendingIntent;
    private TextView checkinMessage;
    private TextView nameText;
    private TextView messageText;
    private TextView companionCountText;
    private TextView programText;
    private TextView statusText;
    private RecyclerView companionList;
    private Button checkinButton;
    private Button manualButton;
    private LinearLayout rootLayout;
    private LinearLayout footerLayout;
    private LinearLayout companionsLayout;
    private ImageView statusImage;
    private MenuItem infoItem, scanItem;
    private EMDKManager emdkManager = null;
    private BarcodeManager barcodeManager = null;
    private Scanner scanner = null;
    private ScanManager scanManager;
    private BroadcastReceiver scanReceiver;
    /**
     * The request type is one of 100 (device), 200 (check-in or info) or 300 (checkout), and it
     * selects the endpoint in sendRequest. Any other value leaves the endpoint as the bare server
     * URL.
     */
    private int requestType = 200;
    /**
     * Holds the request type from before a device request from the menu, so showCheckedInResult
     * can restore it once the device reply has been shown.
     */
    private int previousRequestType = 200;
    private String pendingModeName = null;
    private int currentMode = 0;
    /**
     * When false, the next navigation selection skips the confirm dialog. It is cleared after a
     * "no" answer so that resetting the selected item does not ask again, and set back to true by
     * selectMode.
     */
    private boolean modeConfirm = true;
    private final Handler handler = new Handler();
    private Runnable resetRunnable;
    /**
     * The last code accepted by processCodeInternal, used both for the five-second duplicate
     * filter and as the fallback main code in onCheckinClicked.
     */
    private String lastCode = null;
    private long lastCodeTime = 0;
    /**
     * True while a result is on screen, so the back button clears the result instead of leaving
     * the activity.
     */
    private boolean resultShown = false;
    private int defaultTextColor;
    private int backgroundColor;

    private final ActivityResultLauncher<ScanOptions> scanLauncher =
            registerForActivityResult(new ScanContract(), result -> onScanResult(result));

    ActivityResultLauncher<Intent> codeLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCodeResult(result));

    /**
     * Start API request on background thread.
     *
     * @param code Scanned or entered code
     * @param type Request type (100 device, 200 check-in or info, 300 checkout)
     * @param noCheckin Whether to only query the ticket info without checking in
     * @param companion Companion codes to check in
     */
    private void startRequest(final String code, final int type, final boolean noCheckin, final JSONArray companion) {
        // Network I/O cannot run on the main thread. sendRequest hands its result back through
        // runOnUiThread.
        new Thread(() -> sendRequest(type, noCheckin, code, companion)).start();
    }

    /**
     * Converts a byte array to a hex string.
     *
     * @param bytes Raw bytes
     * @return Hex string representation, or null for a null or empty array
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte is masked to 0..255 and padded to two digits, so 0x0A becomes "0a" rather than
        // "a". For example {0x0A, 0xFF} gives "0aff".
        StringBuilder builder = new StringBuilder();
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        for (byte b : bytes) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Launches the barcode scanner using ZXing contract.
     * Uses custom scanner activity if enabled in config.
     */
    private void startScanner() {
        ScanOptions options = new ScanOptions();
        options.setOrientationLocked(true);
        options.setBeepEnabled(prefs.isBeep());
        options.setPrompt(getString(StringIds.scanPrompt));
        if (prefs.isScanViewFlash()) {
            // Which capture activity is used is decided per launch, so a change to the setting
            // applies to the next scan.
            options.setCaptureActivity(CustomScannerActivity.class);
        } else {
            options.setCaptureActivity(CaptureActivity.class);
        }
        scanLauncher.launch(options);
    }

    /**
     * Switches the app mode and updates the UI and request type accordingly.
     *
     * @param modeSelected The selected mode view ID.
     */
    private void selectMode(int modeSelected) {
        currentMode = modeSelected;
        // The view is cleared before the type changes, so a result from the old mode never stays
        // visible under the new one.
        resetView(false);

        if (modeSelected == ViewIds.navDevice) {
            // Device mode leaves pendingModeName untouched.
            requestType = 100;
        } else if (modeSelected == ViewIds.navCheckin) {
            pendingModeName = getString(StringIds.confirmCheckin);
            requestType = 200;
        } else if (modeSelected == ViewIds.navCheckout) {
            pendingModeName = getString(StringIds.confirmCheckout);
            requestType = 300;
        }
        // Confirmation is re-armed after every mode change, including one that followed a declined
        // dialog.
        modeConfirm = true;
        // The code entry item opens the keypad, but it has already been stored as currentMode and
        // has not changed requestType, so the entered code goes out with the previous type.
        if (modeSelected == ViewIds.navCode) {
            codeLauncher.launch(new Intent(this, CodeActivity.class));
        }
    }

    /**
     * Displays the result of a check-in, checkout or device request.
     *
     * @param apiResponse API response data for the ticket or device.
     */
    private void showCheckedInResult(ApiResponse apiResponse) {
        // A device request reply shows only the server message, then returns to the mode that was
        // active before the device request.
        if (requestType == 100) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setTextColor(getResources().getColor(ColorIds.textDefault, getTheme()));
            nameText.setText(apiResponse.getMessage());
            requestType = previousRequestType;
        } else {
            checkinMessage.setVisibility(View.GONE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setTextColor(getResources().getColor(ColorIds.textDefault, getTheme()));
            nameText.setText(String.format(getString(StringIds.nameFormat), apiResponse.getFirstname(), apiResponse.getLastname()));
            programText.setVisibility(View.VISIBLE);
            programText.setText(apiResponse.getProgram());
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), apiResponse.getStatusIcon()));
            manualButton.setVisibility(View.VISIBLE);
            checkinButton.setVisibility(View.VISIBLE);
            // The main ticket counts as one person, plus one per companion. The button is disabled
            // only when every person is already "present". For example, 2 companions with everyone
            // present gives 3 == 3.
            int checkedInCount = apiResponse.getStatus().equalsIgnoreCase("present") ? 1 : 0;
            int toCheckinCount = apiResponse.getCompanionCount() + 1;
            if (apiResponse.getCompanionCount() > 0) {
                companionsLayout.setVisibility(View.VISIBLE);
                companionCountText.setText(String.format(Locale.getDefault(), getString(StringIds.companionCountFormat), apiResponse.getCompanionCount()));
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                // The divider takes the manager's orientation before setOrientation is called.
                // This has no effect here because LinearLayoutManager already defaults to
                // vertical.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(companionList.getContext(), layoutManager.getOrientation());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                CompanionAdapter adapter = new CompanionAdapter(this, apiResponse.getCompanion());
                for (Companion c : apiResponse.getCompanion()) {
                    if ("present".equalsIgnoreCase(c.getStatus())) {
                        checkedInCount++;
                    }
                }
                Log.e(AppConstants.appName, "toCheckinCount: " + toCheckinCount);
                Log.e(AppConstants.appName, "checkedInCount: " + checkedInCount);
                companionList.setLayoutManager(layoutManager);
                companionList.setHasFixedSize(true);
                // The list keeps one divider decoration across results.
                if (companionList.getItemDecorationCount() == 0) {
                    companionList.addItemDecoration(dividerItemDecoration);
                }
                companionList.setAdapter(adapter);
            }
            if (toCheckinCount == checkedInCount) {
                checkinButton.setEnabled(false);
            }
        }
    }

    /**
     * Resets the UI to its initial state, optionally leaving device mode.
     *
     * @param switchView Whether to switch the request type from device back to check-in.
     */
    private void resetView(boolean switchView) {
        rootLayout.setBackgroundColor(backgroundColor);
        statusImage.setVisibility(View.GONE);
        programText.setVisibility(View.GONE); programText.setText(null);
        nameText.setVisibility(View.GONE); nameText.setText(null);
        messageText.setVisibility(View.GONE); messageText.setText(null);
        checkinMessage.setVisibility(View.GONE); checkinMessage.setText(null);
        companionsLayout.setVisibility(View.GONE);
        checkinButton.setVisibility(View.GONE);
        manualButton.setVisibility(View.GONE);
        nameText.setTextColor(defaultTextColor);
        messageText.setTextColor(defaultTextColor);
        programText.setTextColor(defaultTextColor);
        statusText.setTextColor(defaultTextColor);
        // The footer with the scanner status is only meaningful on devices with a built-in
        // hardware scanner.
        footerLayout.setVisibility((DeviceVendors.isUrovo() || DeviceVendors.isZebraDevice()) ? View.VISIBLE : View.GONE);
        // Passing true leaves device mode for check-in. Passing false keeps the current request
        // type.
        if (switchView && requestType == 100) {
            requestType = 200;
        }
        resultShown = false;
    }

    /**
     * Releases the Zebra EMDK scanner resource.
     */
    private void releaseScanner() {
        if (scanner != null) {
            try {
                scanner.release();
            } catch (Exception e) {
                postStatus("DeInitScanner: " + e.getMessage());
            }
            // The field is cleared even if release threw, so initScanner will acquire a fresh
            // device next time.
            scanner = null;
        }
    }

    /**
     * Displays an error result on the UI.
     *
     * @param apiResponse API response data containing error details.
     */
    private void showErrorResult(final ApiResponse apiResponse) {
        int statusIconRes = DrawableIds.iconError;
        rootLayout.setBackgroundColor(Color.RED);
        nameText.setTextColor(Color.WHITE);
        messageText.setTextColor(Color.WHITE);
        programText.setTextColor(Color.WHITE);
        if (apiResponse.getFirstname() != null && apiResponse.getLastname() != null) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(String.format("%1$s %2$s", apiResponse.getFirstname(), apiResponse.getLastname()));
            // A reply that still carries a name shows the OK icon on the red error background.
            // That tells a known ticket with an error apart from an unknown code.
            statusIconRes = DrawableIds.iconOk;
        }
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), statusIconRes));
        programText.setVisibility(View.VISIBLE);
        programText.setText(apiResponse.getProgram());
        statusText.setTextColor(Color.WHITE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(apiResponse.getMessageDict(getApplicationContext()));
    }

    /**
     * Processes the API response and updates the UI accordingly.
     *
     * @param apiResponse API response data object.
     * @param code Scanned or entered code associated with the response.
     * @param noCheckin Whether the request only queried the ticket info.
     */
    private void handleApiResponse(final ApiResponse apiResponse, final String code, boolean noCheckin) {
        // A null response comes from a failed request or from Gson parsing an empty or null body,
        // and is then ignored.
        if (apiResponse == null) {
            return;
        }
        Log.i(AppConstants.appName, "handleApiResponse: " + code);
        resetView(false);
        // The 60 s auto-reset is queued here. processCodeInternal cancels it when a new code
        // arrives, so only the newest result resets the screen.
        resultShown = true;
        footerLayout.setVisibility(View.GONE);
        handler.postDelayed(resetRunnable, 60000L);
        if (prefs.isVibrate()) {
            if (apiResponse.isSuccess()) {
                vibrator.vibrate(VibrationEffect.createOneShot(300L, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(VibrationEffect.createWaveform(AppConstants.vibrationTimings, AppConstants.vibrationAmplitudes, -1));
            }
        }
        // Info-only queries stay silent. Sound plays only for the real check-in or checkout.
        if (prefs.isSound() && !noCheckin) {
            MediaPlayer player = MediaPlayer.create(this, apiResponse.isSuccess() ? RawIds.soundSuccess : RawIds.soundError);
            // Each tone's player is released once it has played.
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
        nameText.setVisibility(View.VISIBLE);
        if (apiResponse.isSuccess()) {
            // Inside this block the status is "present", so the "confirmed" checks always fail:
            // the button is tinted dark red and disabled.
            if (apiResponse.getStatus() != null && apiResponse.getStatus().equalsIgnoreCase("present")) {
                int color = apiResponse.getStatus().equalsIgnoreCase("confirmed") ? ColorIds.confirmed : android.R.color.holo_red_dark;
                ColorStateList colorStateList = ColorStateList.valueOf((ContextCompat.getColor(getApplicationContext(), color)));
                checkinButton.setBackgroundTintList(colorStateList);
                checkinButton.setEnabled(apiResponse.getStatus().equalsIgnoreCase("confirmed"));
            }
            if (noCheckin) {
                showConfirmedResult(apiResponse);
            } else {
                showCheckedInResult(apiResponse);
            }
        } else {
            showErrorResult(apiResponse);
        }
    }

    /**
     * Initializes the Zebra EMDK barcode manager instance.
     */
    private void initEmdkBarcode() {
        // This runs from the EMDK onOpened callback. finish() is only called when the barcode
        // feature is unavailable; initScanner then does nothing.
        barcodeManager = (BarcodeManager) emdkManager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE);
        if (barcodeManager == null) {
            postStatus(getString(StringIds.barcodeManagerFailed));
            finish();
        }
    }

    /**
     * Enables the Newland scanner device.
     */
    private void enableScannerDevice() {
        boolean state = scanManager.getScannerState();
        // Output mode 0 is passed as it stands to the Newland ScanManager. Decoded data arrives
        // through the broadcast handled by scanReceiver.
        scanManager.switchOutputMode(0);
        // The open is attempted only if the scanner is currently off, and the dialog appears only
        // when that attempt fails.
        if (!state && !scanManager.openScanner()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Scanner cannot be turned on!");
            builder.setPositiveButton(android.R.string.ok, MainActivity::dismissDialog);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Initializes the Zebra scanner device and sets up scan and status listeners.
     */
    private void initScanner() {
        if (scanner == null && barcodeManager != null) {
            scanner = barcodeManager.getDevice(BarcodeManager.DeviceIdentifier.DEFAULT);
            if (scanner != null) {
                scanner.addDataListener(this::onEmdkData);
                scanner.addStatusListener(this::onScannerStatus);
                // A hard trigger means a read starts from the device's physical scan button, not
                // from software.
                scanner.triggerType = Scanner.TriggerType.HARD;
                try {
                    scanner.enable();
                } catch (ScannerException e) {
                    postStatus("Init scanner: " + e.getMessage());
                    e.printStackTrace();
                    try {
                        releaseScanner();
                        if (scanner != null) {
                            scanner.release();
                        }
                        if (emdkManager != null) {
                            emdkManager.release();
                            emdkManager = null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // After a failed enable, everything is released and the EMDK manager is
                    // requested again. Its onOpened callback runs initScanner once more, which can
                    // repeat if enable keeps failing.
                    initEmdkManager();
                }
            } else {
                postStatus(getString(StringIds.scannerUnavailable));
            }
        }
    }

    /**
     * Initializes the Newland scan manager and creates a broadcast receiver to handle decoded barcodes.
     */
    private void initScanManager() {
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.e(AppConstants.appName, "Action: " + action);
                byte[] barcode = intent.getByteArrayExtra("barcode");
                int barcodeLen = intent.getIntExtra("length", 0);
                byte temp = intent.getByteExtra("barcodeType", (byte) 0);
                String barcodeStr = intent.getStringExtra("barcode_string");
                Log.e(AppConstants.appName, "barcode type:" + temp);

                // The byte array is decoded with the platform default charset, and only the first
                // "length" bytes are used. A broadcast without a "barcode" extra holds no code.
                if (barcode == null) {
                    return;
                }
                String code = new String(barcode, 0, barcodeLen);
                processCodeInternal(code, requestType, true, new JSONArray());
                String scanResult = " length：" + barcodeLen + "\n" + "barcode：" + code + "\n" + "bytesToHexString：" + bytesToHex(barcode) + "\n" + "barcodeStr:" + barcodeStr;
                Log.e(AppConstants.appName, scanResult);
            }
        };
        scanManager = new ScanManager();
        enableScannerDevice();
    }

    /**
     * Initializes the Zebra EMDK manager to enable barcode scanning.
     */
    private void initEmdkManager() {
        // The manager is delivered asynchronously to onOpened. The returned status only reflects
        // whether the request was accepted.
        EMDKResults results = EMDKManager.getEMDKManager(getApplicationContext(), new EMDKManager.EMDKListener() {
            @Override
            public void onClosed() {
                // Release all the resources from the EMDKManager
                // and show the closed state.
                if (emdkManager != null) {
                    emdkManager.release();
                    emdkManager = null;
                }
                postStatus(getString(StringIds.emdkClosed));
            }

            @Override
            public void onOpened(EMDKManager emdkManager) {
                MainActivity.this.emdkManager = emdkManager;
                initEmdkBarcode();
                initScanner();
            }
        });
        if (results.statusCode != EMDKResults.STATUS_CODE.SUCCESS) {
            postStatus(getString(StringIds.emdkFailed));
        } else {
            postStatus(getString(StringIds.emdkOpened));
        }
    }

    /**
     * Handles the HTTP response, parses JSON, and displays the appropriate API response result.
     *
     * @param response HTTP response object from the server.
     * @param code Scanned or entered code.
     */
    private void handleHttpResponse(Response response, String code, boolean noCheckin) {
        if (response == null) {
            return;
        }
        int responseCode = response.code();
        String responseBody = null;
        ResponseBody body = response.body();
        if (body != null) {
            try {
                responseBody = body.string();
            } catch (IOException e) {
                // The body is already in memory (see sendRequest), so this read does not fail.
                throw new RuntimeException(e);
            }
        }
        Log.i(AppConstants.appName, "Response: " + responseBody);
        // The raw body is shown in nameText first, then replaced by the result rendering when the
        // body parses.
        nameText.setText(responseBody);
        Gson gson = new GsonBuilder().create();
        ApiResponse apiResponse = null;
        try {
            apiResponse = gson.fromJson(responseBody, ApiResponse.class);
        } catch (JsonSyntaxException e) {
            // A body that isn't JSON, such as an error page, stays as raw text and is not rendered.
            showSnackbarWithColor("Error: " + e.getMessage(), Color.RED);
        }
        if (responseCode != 200) {
            // A non-200 status still goes on to parse and display the body, so the server's error
            // details are shown along with the status snackbar.
            showSnackbarMessage(String.format(Locale.getDefault(), getString(StringIds.httpErrorFormat), responseCode));
        }
        handleApiResponse(apiResponse, code, noCheckin);
    }

    /**
     * Sends the API request to the server and processes the response.
     *
     * @param action Action to perform (device verification, check-in or info, checkout).
     * @param code Scanned or entered ticket code.
     */
    private void sendRequest(int action, boolean noCheckin, String code, final JSONArray companion) {
        Response response = null;
        try {
            String endPoint = prefs.getUrl();
            switch (action) {
                case 100:
                    endPoint += "token/device.php";
                    break;
                case 200:
                    // In check-in mode the noCheckin flag picks the info endpoint, so a scan
                    // queries first and the check-in button sends the real check-in. The same flag
                    // is sent to the server as "nocheckin".
                    if (noCheckin) {
                        endPoint += "token/info.php";
                    } else {
                        endPoint += "token/checkin.php";
                    }
                    break;
                case 300:
                    endPoint += "token/checkout.php";
                    break;
                default:
                    break;
            }
            if (prefs.isDebugMode()) {
                Log.i(AppConstants.appName, endPoint);
            }
            OkHttpClient client = new OkHttpClient();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", prefs.getToken());
            jsonObject.put("checkpoint", prefs.getCheckpointId());
            jsonObject.put("code", code);
            jsonObject.put("device", OnlineCheckinApp.getAndroidId(getApplicationContext()));
            jsonObject.put("nocheckin", noCheckin);
            jsonObject.put("companion", companion);
            RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON_MEDIA_TYPE);
            Request.Builder builder = new Request.Builder().url(endPoint);
            builder.addHeader("X-Requested-With", "XMLHttpRequest");
            builder.post(requestBody);
            Request request = builder.build();
            Response networkResponse = client.newCall(request).execute();
            // The body is read here, off the main thread, and handed on from memory.
            ResponseBody networkBody = networkResponse.body();
            response = networkResponse.newBuilder().body(ResponseBody.create(networkBody.bytes(), networkBody.contentType())).build();
        } catch (Exception e) {
            showSnackbarWithColor("Error: " + e.getMessage(), Color.RED);
            e.printStackTrace();
        }
        Response finalResponse = response;
        // The handler runs even when the call threw. A null response then returns early in
        // handleHttpResponse.
        runOnUiThread(() -> {
            handleHttpResponse(finalResponse, code, noCheckin);
            // A device registration that is refused, unreadable or unanswered gives back the mode
            // before it, as a registered one does.
            if (!noCheckin && requestType == 100) {
                requestType = previousRequestType;
            }
        });
    }

    /**
     * Dismisses the specified dialog.
     *
     * @param dialog Dialog to close.
     * @param i Click action identifier (unused).
     */
    private static void dismissDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    /**
     * Processes a scanned code as an info request.
     *
     * @param code Scanned code string.
     */
    private void processScan(String code) {
        processCodeInternal(code, requestType, true, new JSONArray());
    }

    /**
     * Handles the data collection event from the EMDK scanner, processes valid scan data, and sends it for processing.
     *
     * @param scanDataCollection Collection of scan data received from the Zebra EMDK scanner.
     */
    private void onEmdkData(ScanDataCollection scanDataCollection) {
        if ((scanDataCollection != null) && (scanDataCollection.getResult() == ScannerResults.SUCCESS)) {
            // A single scan event can hold several decoded items, and each one goes to processScan
            // separately.
            for (ScanDataCollection.ScanData data : scanDataCollection.getScanData()) {
                final String barcode = data.getData();
                Log.e(AppConstants.appName, barcode);
                runOnUiThread(() -> processScan(barcode));
            }
        }
    }

    /**
     * Handles EMDK scanner status changes and updates the UI with current scanner status.
     *
     * @param statusData Status data object containing scanner state information.
     */
    private void onScannerStatus(StatusData statusData) {
        String scannerStatus = "";
        StatusData.ScannerStates state = statusData.getState();
        switch (state) {
            case IDLE:
                scannerStatus = statusData.getFriendlyName() + getString(StringIds.scannerIdle);
                // Each return to IDLE reapplies the configuration and re-arms read(), so the
                // scanner keeps accepting trigger presses after every scan.
                setScannerConfig();
                try {
                    scanner.read();
                } catch (ScannerException e) {
                    postStatus("Read: " + e.getMessage());
                }
                break;
            case WAITING:
                scannerStatus = getString(StringIds.scannerWaiting);
                break;
            case SCANNING:
                scannerStatus = getString(StringIds.scannerScanning);
                break;
            case ERROR:
                scannerStatus = getString(StringIds.scannerError);
                break;
            default:
                break;
        }
        postStatus(scannerStatus);
    }

    /**
     * Handles the scan result from the ZXing barcode scanner.
     *
     * @param result Scan result object from the ZXing barcode scanner.
     */
    private void onScanResult(ScanIntentResult result) {
        if (result.getContents() != null) {
            processCodeInternal(result.getContents(), requestType, true, new JSONArray());
        }
    }

    /**
     * Processes the result from the CodeActivity, extracting the code if provided.
     *
     * @param result Activity result containing the entered code.
     */
    private void onCodeResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if ((data != null) && data.hasExtra("CODE")) {
                String code = data.getStringExtra("CODE");
                if (code != null) {
                    processCodeInternal(code, requestType, true, new JSONArray());
                }
            }
        }
    }

    /**
     * Opens the code input activity for keypad entry.
     *
     * @param view Button view that triggered the activity.
     */
    private void openCodeActivity(View view) {
        codeLauncher.launch(new Intent(getApplicationContext(), CodeActivity.class));
    }

    /**
     * Resets the view from the button click, clearing the current result.
     *
     * @param view Button view that triggered the reset.
     */
    private void resetViewFromButton(View view) {
        resetView(true);
    }

    /**
     * Handles the result of the mode selection (yes or no) and updates the selected mode accordingly.
     *
     * @param menuItem The selected menu item representing the new mode.
     * @param navView The bottom navigation view for mode selection.
     * @param dialog The dialog interface.
     * @param button The button that was clicked (yes or no).
     */
    private void onModeConfirm(final MenuItem menuItem, final BottomNavigationView navView, DialogInterface dialog, int button) {
        // A "yes" applies the mode. A "no" puts the navigation bar back on the current mode with
        // confirmation suppressed, because setSelectedItemId fires this listener again.
        if (button == AlertDialog.BUTTON_POSITIVE) {
            selectMode(menuItem.getItemId());
        } else {
            modeConfirm = false;
            navView.setSelectedItemId(currentMode);
        }
    }

    /**
     * Handles mode selection from the bottom navigation menu, showing a confirmation dialog if necessary.
     *
     * @param navView Bottom navigation view.
     * @param menuItem Selected menu item representing the mode.
     * @return true to indicate the event has been handled.
     */
    private boolean onNavItemSelected(final BottomNavigationView navView, final MenuItem menuItem) {
        pendingModeName = null;
        if (menuItem.getItemId() == ViewIds.navCheckin) {
            pendingModeName = getString(StringIds.confirmCheckin);
        } else if (menuItem.getItemId() == ViewIds.navCheckout) {
            pendingModeName = getString(StringIds.confirmCheckout);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener dialogClickListener = (dialog, button) -> onModeConfirm(menuItem, navView, dialog, button);
        // A confirm dialog appears only for check-in or checkout, only when the selection actually
        // changes, and not right after a "no" answer.
        if (modeConfirm && pendingModeName != null && (navView.getSelectedItemId() != menuItem.getItemId())) {
            builder.setMessage(pendingModeName + "?")
                    .setPositiveButton(getText(android.R.string.yes), dialogClickListener)
                    .setNegativeButton(getText(android.R.string.no), dialogClickListener).show();
        } else {
            selectMode(menuItem.getItemId());
        }
        // Returning true lets the navigation bar show the item as selected, even while the confirm
        // dialog is still open.
        return true;
    }

    /**
     * Automatically resets the result view if auto-return is enabled.
     */
    private void resetTimer() {
        if (prefs.isFrontPage()) {
            resetView(true);
        }
    }

    /**
     * Handles the check-in button click and sends check-in request with companion codes.
     *
     * @param apiResponse API response data object
     * @param view Clicked view
     */
    private void onCheckinClicked(final ApiResponse apiResponse, final View view) {
        String mainCode = null;
        // The barcode from the server reply is preferred, with the last code as the fallback.
        // lastCode is cleared so the same code can be sent again immediately, passing the
        // duplicate filter.
        if (apiResponse.getBarcode() != null) {
            mainCode = apiResponse.getBarcode();
        } else if (lastCode != null) {
            mainCode = lastCode;
        }
        lastCode = null;
        JSONArray companionCodes = new JSONArray();
        if (companionList.getAdapter() != null) {
            List<Companion> companions = ((CompanionAdapter) companionList.getAdapter()).companions;
            if (companions != null) {
                for (Companion c : companions) {
                    // Only companions ticked in the adapter are sent with the main code.
                    if (c.getCheckin()) {
                        Log.e(AppConstants.appName, "BC: " + c.getBarcode());
                        companionCodes.put(c.getBarcode());
                    }
                }
            }
        }
        processCodeInternal(mainCode, requestType, false, companionCodes);
    }

    /**
     * Updates the displayed status message.
     *
     * @param status Status message to display.
     */
    private void showStatus(String status) {
        Log.e(AppConstants.appName, status);
        statusText.setText(status);
    }

    /**
     * Registers or unregisters the Newland scan broadcast receiver.
     *
     * @param on If true, registers the scan receivers; otherwise, stops scanning and unregisters the receiver.
     */
    private void setScanReceiver(boolean on) {
        if (on && scanManager != null) {
            IntentFilter intentFilter = new IntentFilter();
            // Property 200000 is read as the configured broadcast action. When it is null or
            // empty, the default decode action is registered instead.
            int[] propertyId = {200000, 200002};
            String[] propertyValue = scanManager.getParameterString(propertyId);
            boolean isBroadcastNotNull = propertyValue != null && propertyValue[0] != null && !propertyValue[0].isEmpty();
            if (isBroadcastNotNull) {
                intentFilter.addAction(propertyValue[0]);
            } else {
                intentFilter.addAction("android.intent.ACTION_DECODE_DATA");
            }
            intentFilter.addAction("scanner_capture_image_result");
            // From Android 13 on, receivers registered at runtime must declare whether they are
            // exported. This one is not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(scanReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(scanReceiver, intentFilter);
            }
        } else {
            if (scanManager != null) {
                scanManager.stopDecode();
                unregisterReceiver(scanReceiver);
            }
        }
    }

    /**
     * Processes a scanned or manually entered code and sends it to the server.
     *
     * @param code Entered or scanned code.
     * @param requestType Type of request (check-in, checkout, or device verification).
     */
    private void processCode(final String code, final int requestType) {
        processCodeInternal(code, requestType, false, new JSONArray());
    }

    /**
     * Processes a barcode entered manually or scanned externally and triggers a request with optional companion data.
     * The same code is ignored within five seconds if duplicate filtering is enabled.
     *
     * @param code The scanned or entered barcode.
     * @param requestType The type of request to send (e.g., check-in, checkout).
     * @param noCheckin Whether to only query the ticket info without checking in.
     * @param companion A JSON array containing companion barcode data.
     */
    private void processCodeInternal(final String code, final int requestType, boolean noCheckin, final JSONArray companion) {
        Log.e(AppConstants.appName, "Code:" + code);
        if (code == null || code.trim().isEmpty()) {
            return;
        }
        final String currentCode = code.trim();
        // The same trimmed code within 5000 ms of the last accepted one is dropped. For example, a
        // rescan at 4.9 s is ignored and one at 5.1 s is sent. Dropped repeats do not refresh the
        // timestamp.
        if (prefs.isScanDelayForSameCode() && currentCode.equals(lastCode) && (System.currentTimeMillis() - lastCodeTime) < 5000L) {
            return;
        }
        if (prefs.isToast()) {
            Toast.makeText(getApplicationContext(), currentCode, Toast.LENGTH_LONG).show();
        }
        lastCode = currentCode;
        lastCodeTime = System.currentTimeMillis();
        // The pending auto-reset is cancelled so the old result's timer cannot clear the screen
        // while the new request is still running.
        handler.removeCallbacks(resetRunnable);
        startRequest(currentCode, requestType, noCheckin, companion);
    }

    /**
     * Updates Zebra EMDK scanner configuration with desired settings (e.g., haptic feedback).
     */
    private void setScannerConfig() {
        if (scanner != null) {
            try {
                ScannerConfig config = scanner.getConfig();
                if (config.isParamSupported("config.scanParams.decodeHapticFeedback")) {
                    // The parameter is set only where the device reports it as supported.
                    config.scanParams.decodeHapticFeedback = true;
                }
                scanner.setConfig(config);
            } catch (ScannerException e) {
                postStatus("Set config: " + e.getMessage());
            }
        }
    }

    /**
     * Displays the ticket info with a check-in button and its companions if available.
     *
     * @param apiResponse API response data for the ticket.
     */
    private void showConfirmedResult(ApiResponse apiResponse) {
        checkinMessage.setText(String.format(getString(StringIds.barcodeFormat), apiResponse.getBarcode()));
        programText.setVisibility(View.VISIBLE);
        programText.setText(apiResponse.getProgram());
        nameText.setVisibility(View.VISIBLE);
        nameText.setText(String.format(getString(StringIds.nameFormat), apiResponse.getFirstname(), apiResponse.getLastname()));
        checkinButton.setVisibility(View.VISIBLE);
        checkinButton.setOnClickListener(view -> onCheckinClicked(apiResponse, view));
        checkinButton.setEnabled(apiResponse.getStatus().equalsIgnoreCase("confirmed"));
        int statusColor = apiResponse.getStatus().equalsIgnoreCase("confirmed") ? ColorIds.confirmed : android.R.color.holo_red_dark;
        ColorStateList colorStateList = ColorStateList.valueOf((ContextCompat.getColor(getApplicationContext(), statusColor)));
        checkinButton.setBackgroundTintList(colorStateList);
        manualButton.setVisibility(View.VISIBLE);
        if (apiResponse.getCompanionCount() > 0) {
            companionsLayout.setVisibility(View.VISIBLE);
            companionCountText.setText(String.format(Locale.getDefault(), getString(StringIds.companionCountFormat), apiResponse.getCompanionCount()));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(companionList.getContext(), layoutManager.getOrientation());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            CompanionAdapter adapter = new CompanionAdapter(this, apiResponse.getCompanion());
            companionList.setLayoutManager(layoutManager);
            companionList.setHasFixedSize(true);
            if (companionList.getItemDecorationCount() == 0) {
                companionList.addItemDecoration(dividerItemDecoration);
            }
            companionList.setAdapter(adapter);
        } else {
            // Clearing the adapter keeps onCheckinClicked from sending companions left over from a
            // previous ticket.
            companionList.setAdapter(null);
        }
        statusImage.setVisibility(View.VISIBLE);
        statusImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), apiResponse.getStatusIcon()));
    }

    /**
     * Posts a status message to the UI thread.
     *
     * @param status Status message to display.
     */
    private void postStatus(String status) {
        runOnUiThread(() -> showStatus(status));
    }

    /**
     * Handles the behavior of the back button press.
     * If a result is currently displayed, resets the view instead of navigating back.
     * Otherwise, the default back navigation is performed.
     */
    @Override
    public void onBackPressed() {
        if (resultShown) {
            resetView(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called when the activity is first created.
     * Initializes UI components, listeners, and NFC configurations.
     *
     * @param savedInstanceState The saved instance state Bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);
        rootLayout = findViewById(ViewIds.rootLayout);
        statusImage = findViewById(ViewIds.statusImage);
        footerLayout = findViewById(ViewIds.footerLayout);
        if (DeviceVendors.isUrovo()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The footer gets a larger top margin on Newland devices (200) than on Zebra devices
            // (80).
            params.setMargins(0, 200, 0, 0);
            footerLayout.setLayoutParams(params);
        } else if (DeviceVendors.isZebraDevice()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 80, 0, 0);
            footerLayout.setLayoutParams(params);
        }
        companionsLayout = findViewById(ViewIds.companionsLayout);
        backgroundColor = getResources().getColor(ColorIds.background, getTheme());
        defaultTextColor = getResources().getColor(ColorIds.textDefault, getTheme());
        nameText = findViewById(ViewIds.nameText);
        messageText = findViewById(ViewIds.messageText);
        programText = findViewById(ViewIds.programText);
        checkinMessage = findViewById(ViewIds.checkinMessage);
        companionCountText = findViewById(ViewIds.companionCount);
        companionList = findViewById(android.R.id.list);
        checkinButton = findViewById(ViewIds.checkinButton);
        manualButton = findViewById(ViewIds.manualButton);
        manualButton.setOnClickListener((View v) -> openCodeActivity(v));
        // This second listener replaces the first, so the manual button resets the view and does
        // not open keypad entry.
        manualButton.setOnClickListener((View v) -> resetViewFromButton(v));
        statusText = findViewById(ViewIds.statusText);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The pending intent for NFC must be mutable so the system can attach the tag extras. A
        // single-top intent delivers the tag to onNewIntent in this same instance.
        nfcPendingIntent = PendingIntent.getActivity(this, 0, intent, withMutableFlag(0));
        BottomNavigationView navView = findViewById(ViewIds.bottomNavigation);
        navView.setVisibility(prefs.isBottomBar() ? View.VISIBLE : View.GONE);
        // Check-in is the start mode. It is selected before the listener is attached, so no
        // confirm dialog appears.
        navView.setSelectedItemId(ViewIds.navCheckin);
        currentMode = navView.getSelectedItemId();
        navView.setOnItemSelectedListener(menuItem -> onNavItemSelected(navView, menuItem));
        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            // A wildcard MIME type matches any NDEF tag. The declared exception cannot occur for
            // this literal.
            filter.addDataType("*/*");
        } catch (Exception ignored) {
        }
        nfcFilters = new IntentFilter[]{filter};
        nfcTechLists = new String[][]{
                new String[]{NfcA.class.getName()},
                new String[]{NfcB.class.getName()},
                new String[]{NfcV.class.getName()},
                new String[]{NfcF.class.getName()},
                new String[]{MifareClassic.class.getName()}
        };
        // requestType starts at 200, so this device request is only sent if that initial value is
        // changed to 100.
        if (requestType == 100) {
            processCode(OnlineCheckinApp.getAndroidId(getApplicationContext()), requestType);
        }
        // The runnable is assigned last, after processCode, which would pass a null runnable to
        // removeCallbacks if it ran.
        resetRunnable = this::resetTimer;
    }

    /**
     * Inflates the options menu and sets visibility for specific menu items based on configuration.
     *
     * @param menu The options menu to populate.
     * @return true to display the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(XmlIds.mainMenu, menu);
        infoItem = menu.findItem(ViewIds.actionInfo);
        if (infoItem != null) {
            infoItem.setVisible(prefs.isKioskMode());
        }
        scanItem = menu.findItem(ViewIds.actionScan);
        if (scanItem != null) {
            scanItem.setVisible(!(DeviceVendors.isZebraDevice() || DeviceVendors.isUrovo()));
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called when a new intent is delivered to the activity, typically from an NFC tag scan.
     * Extracts the NFC tag ID, formats it, optionally vibrates and shows a toast, and processes it.
     *
     * @param intent The new intent that contains NFC tag information.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                byte[] id = tag.getId();
                String code;
                // The configured format applies to every tag by default. MIFARE or NTAG tags
                // switch to toHex(true, ...) when their option is enabled, and the first match
                // wins.
                code = NfcTags.toHex(prefs.isReverse(), id.clone());
                if (prefs.isReverseIso14443() && NfcTags.hasIso14443Tech(tag)) {
                    code = NfcTags.toHex(true, id);
                } else if (prefs.isReverseIso15693() && NfcTags.hasIso15693Tech(tag)) {
                    code = NfcTags.toHex(true, id);
                }
                if (prefs.isToast() && !code.isEmpty()) {
                    Toast.makeText(getApplicationContext(), code, Toast.LENGTH_LONG).show();
                }
                if ((vibrator != null) && vibrator.hasVibrator() && prefs.isVibrate() && !code.isEmpty()) {
                    vibrator.vibrate(VibrationEffect.createOneShot(150L, VibrationEffect.DEFAULT_AMPLITUDE));
                }
                processCodeInternal(code, requestType, true, new JSONArray());
            }
        }
    }

    /**
     * Handles selection of menu items from the options menu.
     * Manages settings, scanner activation, device registration and version/info displays.
     *
     * @param item The menu item selected by the user.
     * @return always true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == ViewIds.actionScan) {
            startScanner();
        } else if (item.getItemId() == ViewIds.actionSettings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        } else if (item.getItemId() == ViewIds.actionDevice) {
            previousRequestType = requestType;
            requestType = 100;
            // The "APP:" prefix tells this menu device request apart from the bare device ID sent
            // in onCreate. The device mode change is undone after the reply.
            processCode("APP:" + OnlineCheckinApp.getAndroidId(getApplicationContext()), requestType);
        } else if (item.getItemId() == ViewIds.actionVersion) {
            showVersionDialog();
        } else if (item.getItemId() == ViewIds.actionInfo) {
            showExitDialog();
        }
        return true;
    }

    /**
     * Called when the activity enters the paused state.
     * Disables NFC foreground dispatch and releases scanner resources.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Foreground dispatch must be disabled before the activity leaves the foreground, and
            // it is enabled again in onResume.
            nfcAdapter.disableForegroundDispatch(this);
        }
        if (DeviceVendors.isZebraDevice()) {
            try {
                // Hardware scanners are released on pause and reacquired on resume, so another app
                // can use them while this activity is in the background.
                releaseScanner();
                if (scanner != null) {
                    scanner.release();
                }
                if (emdkManager != null) {
                    emdkManager.release();
                    emdkManager = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (DeviceVendors.isUrovo()) {
            setScanReceiver(false);
        }
    }

    /**
     * Called when the activity resumes.
     * Enables NFC foreground dispatch, initializes scanners depending on device type,
     * and shows/hides UI elements based on current configuration.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, nfcPendingIntent, nfcFilters, nfcTechLists);
        }
        // finish() does not stop this method, so the scanner setup below still runs once before
        // SetupActivity takes over.
        if (!prefs.isConfigured()) {
            startActivity(new Intent(getApplicationContext(), SetupActivity.class));
            finish();
        }
        if (infoItem != null) {
            infoItem.setVisible(prefs.isKioskMode());
        }
        if (scanItem != null) {
            scanItem.setVisible(!(DeviceVendors.isZebraDevice() || DeviceVendors.isUrovo()));
        }
        footerLayout.setVisibility((DeviceVendors.isUrovo() || DeviceVendors.isZebraDevice()) ? View.VISIBLE : View.GONE);
        if (DeviceVendors.isZebraDevice()) {
            initEmdkManager();
        }
        if (DeviceVendors.isUrovo()) {
            initScanManager();
            // The receiver is registered only after initScanManager has created it. It is
            // unregistered in onPause, which keeps the register and unregister calls paired.
            setScanReceiver(true);
        }
    }
}
