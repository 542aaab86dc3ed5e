/*
 * Shows app settings as switches bound to the prefs object. setupViews inflates the layout, sets
 * each switch from its stored value and only then attaches a listener that writes every change
 * straight back to prefs; saving rewrites most switch states and closes the screen. Debug mode is
 * reached by ten taps on a toggle view or through the debug switch, and toggling it rebuilds the
 * whole screen with setupViews. A reset dialog clears prefs and then stores the event, URL, debug
 * and configured values explicitly.
 */
package de.ixralio.onlinecheckin.activity;

import app.activity.BaseActivity;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.resources2.XmlIds;
import app.util.AppConstants;
import app.util.DeviceVendors;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsActivity extends BaseActivity
{
    SwitchMaterial vibrateSwitch;
    /**
     * Assigned only by setupViews, and only while debug mode is on.
     */
    SwitchMaterial debugSwitch;

    /**
     * Counts taps on the debug toggle. setupViews does not reset it, so the count carries across
     * rebuilds until it reaches 10.
     */
    int tapCount;
    SwitchMaterial beepSwitch;
    SwitchMaterial soundSwitch;
    SwitchMaterial keepOnSwitch;
    SwitchMaterial toastSwitch;
    SwitchMaterial frontPageSwitch;
    SwitchMaterial bottomBarSwitch;
    SwitchMaterial swapCompanionButtonSwitch;
    SwitchMaterial showScannerStatusSwitch;
    SwitchMaterial scanViewFlashSwitch;
    SwitchMaterial scanViewFlashAlwaysOnSwitch;
    SwitchMaterial scanDelayForSameCodeSwitch;
    SwitchMaterial reverseSwitch;
    SwitchMaterial reverseIso14443Switch;
    SwitchMaterial reverseIso15693Switch;
    TextView summaryText;
    TextView versionText;
    ViewGroup rootView;

    /**
     * Can run repeatedly: setContentView inflates fresh views, so every field is reassigned and
     * the earlier views and their listeners are dropped.
     */
    private void setupViews()
    {
        setContentView(LayoutIds.settings);

        // get views
        rootView = findViewById(ViewIds.settingsRoot);
        summaryText = findViewById(ViewIds.debugSummary);

        // setup views
        vibrateSwitch = findViewById(ViewIds.switchVibrate);
        // On each switch setChecked comes before the listener, so loading the stored value does
        // not write it back to prefs.
        vibrateSwitch.setChecked(prefs.isVibrate());
        vibrateSwitch.setOnCheckedChangeListener((button, isChecked) -> onVibrateChanged(button, isChecked));

        beepSwitch = findViewById(ViewIds.switchBeep);
        beepSwitch.setChecked(prefs.isBeep());
        beepSwitch.setOnCheckedChangeListener((button, isChecked) -> onBeepChanged(button, isChecked));

        soundSwitch = findViewById(ViewIds.switchSound);
        soundSwitch.setChecked(prefs.isSound());
        soundSwitch.setOnCheckedChangeListener((button, isChecked) -> onSoundChanged(button, isChecked));

        keepOnSwitch = findViewById(ViewIds.switchKeepOn);
        keepOnSwitch.setChecked(prefs.isKeepOn());
        keepOnSwitch.setOnCheckedChangeListener((button, isChecked) -> onKeepOnChanged(button, isChecked));

        toastSwitch = findViewById(ViewIds.switchToast);
        toastSwitch.setChecked(prefs.isToast());
        toastSwitch.setOnCheckedChangeListener((button, isChecked) -> onToastChanged(button, isChecked));

        frontPageSwitch = findViewById(ViewIds.switchFrontPage);
        // The label comes from a format resource filled with the number 60.
        frontPageSwitch.setText(String.format(getString(StringIds.frontPageFormat), 60));
        frontPageSwitch.setChecked(prefs.isFrontPage());
        frontPageSwitch.setOnCheckedChangeListener((button, isChecked) -> onFrontPageChanged(button, isChecked));

        bottomBarSwitch = findViewById(ViewIds.switchBottomBar);
        bottomBarSwitch.setChecked(prefs.isBottomBar());
        bottomBarSwitch.setOnCheckedChangeListener((button, isChecked) -> onBottomBarChanged(button, isChecked));

        swapCompanionButtonSwitch = findViewById(ViewIds.switchSwapCompanionButton);
        swapCompanionButtonSwitch.setChecked(prefs.isSwapCompanionButton());
        swapCompanionButtonSwitch.setOnCheckedChangeListener((button, isChecked) -> onSwapCompanionButtonChanged(button, isChecked));

        versionText = findViewById(ViewIds.zebraInfo);
        // The vendor info text and the scanner-status switch are visible only when the
        // DeviceVendors check returns true.
        versionText.setVisibility(DeviceVendors.isZebraDevice() ? View.VISIBLE : View.GONE);

        showScannerStatusSwitch = findViewById(ViewIds.switchShowScannerStatus);
        showScannerStatusSwitch.setChecked(prefs.isShowScannerStatus());
        showScannerStatusSwitch.setOnCheckedChangeListener((button, isChecked) -> onShowScannerStatusChanged(button, isChecked));
        showScannerStatusSwitch.setVisibility(DeviceVendors.isZebraDevice() ? View.VISIBLE : View.GONE);

        scanViewFlashSwitch = findViewById(ViewIds.switchScanViewFlash);
        scanViewFlashAlwaysOnSwitch = findViewById(ViewIds.switchScanViewFlashAlwaysOn);
        scanViewFlashSwitch.setChecked(prefs.isScanViewFlash());
        scanViewFlashSwitch.setOnCheckedChangeListener((button, isChecked) -> onScanViewFlashChanged(button, isChecked));
        scanViewFlashAlwaysOnSwitch.setChecked(prefs.isScanViewFlashAlwaysOn());
        // Always-on can be changed only while the flash option is on, matching what
        // onScanViewFlashChanged enforces later.
        scanViewFlashAlwaysOnSwitch.setEnabled(prefs.isScanViewFlash());
        scanViewFlashAlwaysOnSwitch.setOnCheckedChangeListener((button, isChecked) -> onScanViewFlashAlwaysOnChanged(button, isChecked));

        scanDelayForSameCodeSwitch = findViewById(ViewIds.switchScanDelayForSameCode);
        scanDelayForSameCodeSwitch.setChecked(prefs.isScanDelayForSameCode());
        scanDelayForSameCodeSwitch.setOnCheckedChangeListener((button, isChecked) -> onScanDelayForSameCodeChanged(button, isChecked));

        reverseSwitch = findViewById(ViewIds.switchReverse);
        reverseSwitch.setChecked(prefs.isReverse());
        reverseSwitch.setOnCheckedChangeListener((button, isChecked) -> onReverseChanged(button, isChecked));

        reverseIso14443Switch = findViewById(ViewIds.switchReverseIso14443);
        reverseIso14443Switch.setChecked(prefs.isReverseIso14443());
        reverseIso14443Switch.setOnCheckedChangeListener((button, isChecked) -> onReverseIso14443Changed(button, isChecked));

        reverseIso15693Switch = findViewById(ViewIds.switchReverseIso15693);
        reverseIso15693Switch.setChecked(prefs.isReverseIso15693());
        reverseIso15693Switch.setOnCheckedChangeListener((button, isChecked) -> onReverseIso15693Changed(button, isChecked));

        ((TextView) findViewById(ViewIds.debugToggle)).setOnClickListener((view) -> onVersionTapped(view));

        // The summary and debug switch are shown only in debug mode; the switch is set from the
        // same flag that made it visible, so it starts checked.
        if (prefs.isDebug())
        {
            summaryText.setVisibility(View.VISIBLE);

            debugSwitch = findViewById(ViewIds.switchDebug);
            debugSwitch.setVisibility(View.VISIBLE);
            debugSwitch.setChecked(prefs.isDebug());
            debugSwitch.setOnCheckedChangeListener((button, isChecked) -> onDebugChanged(button, isChecked));
        }

        // setup ActionBar
        setTitle(StringIds.settingsTitle);

        // Each action bar call is guarded because getSupportActionBar() returns null when the
        // theme provides no action bar.
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeAsUpIndicator(DrawableIds.upIndicator);
        }
    }

    private void onVibrateChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setVibrate(isChecked);
    }

    private void onBeepChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setBeep(isChecked);
    }

    private void onScanViewFlashAlwaysOnChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setScanViewFlashAlwaysOn(isChecked);
    }

    private void onScanDelayForSameCodeChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setScanDelayForSameCode(isChecked);
    }

    private void onReverseChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setReverse(isChecked);
    }

    private void onReverseIso14443Changed(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setReverseIso14443(isChecked);
    }

    private void onReverseIso15693Changed(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setReverseIso15693(isChecked);
    }

    /**
     * Snackbar action after the tenth tap: flips debug again, undoing the toggle just made, and
     * rebuilds the screen for the restored mode.
     */
    private void onResetTapsConfirmed(final View view)
    {
        prefs.setDebug(!prefs.isDebug());

        // refresh view
        rootView.invalidate();
        setupViews();
    }

    /**
     * Each tap logs the running count; the first nine do nothing else. On the tenth the debug flag
     * flips, the screen is rebuilt, and a snackbar states the new mode with an action labelled for
     * the opposite one. Example: with debug off, tap 10 turns it on, shows the debug-on text and
     * offers the debug-off action.
     */
    private void onVersionTapped(final View view)
    {
        tapCount++;

        Log.i(AppConstants.appName, getString(StringIds.debugTapCount) + " " + tapCount);

        if (tapCount == 10)
        {
            prefs.setDebug(!prefs.isDebug());

            // refresh view
            rootView.invalidate();
            setupViews();

            // Read after the flip, so the message reports the mode now in effect.
            final String toggleDebugModeText = prefs.isDebug() ? getString(StringIds.debugModeOn) : getString(StringIds.debugModeOff);

            final String toggleDebugModeButton = prefs.isDebug() ? getString(StringIds.debugModeOff) : getString(StringIds.debugModeOn);

            showSnackbarAction(toggleDebugModeText, toggleDebugModeButton, v -> onResetTapsConfirmed(v));
            // Reset after toggling, so another full ten taps are needed before the next toggle.
            tapCount = 0;
        }
    }

    /**
     * Rebuilds the screen so the debug views follow the new flag straight away.
     */
    private void onDebugChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setDebug(isChecked);

        // refresh view
        rootView.invalidate();
        setupViews();
    }

    private void onSoundChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setSound(isChecked);
    }

    private void onKeepOnChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setKeepOn(isChecked);
    }

    private void onToastChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setToast(isChecked);
    }

    private void onFrontPageChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setFrontPage(isChecked);
    }

    private void onBottomBarChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setBottomBar(isChecked);
    }

    private void onSwapCompanionButtonChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setSwapCompanionButton(isChecked);
    }

    private void onShowScannerStatusChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setShowScannerStatus(isChecked);
    }

    /**
     * The flash pref is stored first. Turning flash off also unchecks always-on, which fires that
     * switch's listener and stores false, so always-on cannot remain set without flash.
     */
    private void onScanViewFlashChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setScanViewFlash(isChecked);
        scanViewFlashAlwaysOnSwitch.setEnabled(isChecked);
        if (!isChecked)
        {
            scanViewFlashAlwaysOnSwitch.setChecked(false);
        }
    }

    /**
     * Only the positive button acts; the negative button shares this listener and just lets the
     * dialog close.
     */
    private void onResetDialogClick(final DialogInterface dialog, final int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // reset settings
            prefs.clear();

            // reset event, url and flags
            prefs.setEventId(0);
            prefs.setUrl(null);
            // Stored after clear() so these values are written explicitly instead of being left
            // absent.
            prefs.setDebug(false);
            prefs.setConfigured(false);
            // The switches show the reset values, so a later save keeps them.
            setupViews();
        }
    }

    private void showResetDialog()
    {
        // reset alert dialog
        final AlertDialog.Builder resetAlertDialogBuilder = new AlertDialog.Builder(this);

        final SettingsActivity activity = this;
        // One listener serves both dialog buttons; onResetDialogClick tells them apart by the
        // which value.
        DialogInterface.OnClickListener resetDialogClickListener = (dialog, which) ->
        {
            activity.onResetDialogClick(dialog, which);
        };

        // The message is the reset text with "?" appended; the platform's yes and no strings label
        // the buttons.
        resetAlertDialogBuilder
            .setMessage(getText(StringIds.resetSettings) + "?")
            .setTitle(StringIds.resetTitle)
            .setPositiveButton(getText(android.R.string.yes), resetDialogClickListener)
            .setNegativeButton(getText(android.R.string.no), resetDialogClickListener).show();
    }

    /**
     * Writes each listed switch's current state again, although the listeners already stored most
     * of them; the debug and scanner-status values are not in this list and are kept by their
     * listeners.
     */
    private void saveAndFinish()
    {
        prefs.setVibrate(vibrateSwitch.isChecked());
        prefs.setSound(soundSwitch.isChecked());
        prefs.setBeep(beepSwitch.isChecked());
        prefs.setToast(toastSwitch.isChecked());

        prefs.setFrontPage(frontPageSwitch.isChecked());

        prefs.setBottomBar(bottomBarSwitch.isChecked());
        prefs.setSwapCompanionButton(swapCompanionButtonSwitch.isChecked());

        prefs.setKeepOn(keepOnSwitch.isChecked());
        prefs.setScanViewFlash(scanViewFlashSwitch.isChecked());
        prefs.setScanViewFlashAlwaysOn(scanViewFlashAlwaysOnSwitch.isChecked());

        prefs.setScanDelayForSameCode(scanDelayForSameCodeSwitch.isChecked());

        prefs.setReverse(reverseSwitch.isChecked());
        prefs.setReverseIso14443(reverseIso14443Switch.isChecked());
        prefs.setReverseIso15693(reverseIso15693Switch.isChecked());
    
        // close activity
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // All lookups and wiring happen in setupViews, so the later rebuilds go through the same
        // path.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // The inflated menu supplies the item ids that onOptionsItemSelected checks.
        getMenuInflater().inflate(XmlIds.settingsMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            // Up acts as Back and skips saveAndFinish; switch changes are still kept because each
            // listener stored them when they happened.
            onBackPressed();
        }
        else if (item.getItemId() == ViewIds.menuSetup)
        {
            // switch to setup
            final Intent setupIntent = new Intent(getApplicationContext(), SetupActivity.class);
            // Setup opens on top of this screen, which is not finished and stays in the back
            // stack.
            startActivity(setupIntent);
        }
        else if (item.getItemId() == ViewIds.menuSave)
        {
            saveAndFinish();
        }
        else if (item.getItemId() == ViewIds.menuReset)
        {
            showResetDialog();
        }
        else if (item.getItemId() == ViewIds.menuLauncher)
        {
            switchToLauncher();
        }
        // Every item, including any not matched above, is reported as handled.
        return true;
    }
}
