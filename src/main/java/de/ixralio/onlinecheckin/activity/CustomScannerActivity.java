/*
 * Hosts a barcode scanning screen built on the journeyapps CaptureManager and
 * DecoratedBarcodeView. Lifecycle callbacks are forwarded to CaptureManager, which reads the scan
 * options from the launching intent and runs the decode. A flashlight button toggles the torch;
 * the torch listener rewrites the button's label, and that label is the only torch state the click
 * handler checks.
 */
package de.ixralio.onlinecheckin.activity;

import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.util.AppPreferences;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomScannerActivity extends Activity implements DecoratedBarcodeView.TorchListener
{

    private DecoratedBarcodeView barcodeView;
    private CaptureManager scanManager;
    private Button flashButton;

    /**
     * Checks the camera flash system feature; without it onCreate hides the flash button.
     */
    private boolean hasFlash()
    {
        return getApplicationContext().getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onTorchOff()
    {
        // This label is the state that switchFlashlight reads: while it shows the turn-on text, a
        // tap calls setTorchOn().
        flashButton.setText(StringIds.turnOnFlashlight);
    }

    @Override
    public void onTorchOn()
    {
        // Sets the label that makes the next tap call setTorchOff().
        flashButton.setText(StringIds.turnOffFlashlight);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.scanner);

        barcodeView = findViewById(ViewIds.barcodeScanner);
        // Registered before the torch can change, so the label follows every switch, including the
        // one onResume may make.
        barcodeView.setTorchListener(this);

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        flashButton = findViewById(ViewIds.flashButton);
        if (!hasFlash())
        {
            flashButton.setVisibility(View.GONE);
        }

        scanManager = new CaptureManager(this, barcodeView);
        // The manager takes its options from the launching intent and restores from the saved
        // state before decode() starts waiting for a barcode.
        scanManager.initializeFromIntent(getIntent(), savedInstanceState);
        scanManager.decode();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        scanManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // The barcode view gets each key first; only keys it does not consume fall through to the
        // default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        scanManager.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        scanManager.onResume();

        // Preferences are read again on every resume, so a setting changed while this screen was
        // paused takes effect on return; with always-on set, the torch is switched on each time
        // and onTorchOn updates the label.
        final AppPreferences sp = new AppPreferences(getApplication());
        if (sp.isScanViewFlashAlwaysOn())
        {
            barcodeView.setTorchOn();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        scanManager.onSaveInstanceState(outState);
    }

    /**
     * Switch flashlight button's onClick handler.
     *
     * @param view the Button instance.
     */
    public void switchFlashlight(final View view)
    {
        // contentEquals compares the resolved turn-on text with the button's CharSequence label;
        // any other label leads to setTorchOff().
        if (getString(StringIds.turnOnFlashlight).contentEquals(flashButton.getText()))
        {
            barcodeView.setTorchOn();
        }
        else
        {
            barcodeView.setTorchOff();
        }
    }
}
