package de.ixralio.onlinecheckin.activity;

import app.activity.BaseActivity;
import app.resources2.AnimIds;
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
    /**
     * Field names differ from what they hold: tempSwitch is vibrate, sensorSwitch beep,
     * notifySwitch sound, vibrateSwitch keep-on, soundSwitch toast, reminderSwitch front page,
     * lockSwitch bottom bar, darkSwitch companion-button swap, autoSwitch scanner status,
     * shareSwitch scan-view flash, shareDetailSwitch flash always on, mailSwitch same-code delay,
     * pushSwitch reverse and lightSwitch ISO 15693.
     */
    SwitchMaterial tempSwitch;
    SwitchMaterial debugSwitch;

    /**
     * Counts taps on the debug toggle. It survives setupViews and resets to 0 after each tenth
     * tap.
     */
    int tapCount;
    SwitchMaterial sensorSwitch;
    SwitchMaterial notifySwitch;
    SwitchMaterial vibrateSwitch;
    SwitchMaterial soundSwitch;
    SwitchMaterial reminderSwitch;
    SwitchMaterial lockSwitch;
    SwitchMaterial darkSwitch;
    SwitchMaterial autoSwitch;
    SwitchMaterial shareSwitch;
    SwitchMaterial shareDetailSwitch;
    SwitchMaterial mailSwitch;
    SwitchMaterial pushSwitch;
    SwitchMaterial reverseIso14443Switch;
    SwitchMaterial lightSwitch;
    TextView summaryText;
    TextView versionText;
    ViewGroup rootView;

    private void setupViews()
    {
        // Also called to refresh. The layout is inflated anew, so every view is looked up again
        // and its state is reread from prefs.
        setContentView(LayoutIds.settings);

        // get views
        rootView = findViewById(ViewIds.settingsRoot);
        summaryText = findViewById(ViewIds.debugSummary);

        // setup views
        tempSwitch = findViewById(ViewIds.switchVibrate);
        // Each switch is checked before its listener is attached, so filling in the saved value
        // does not write it back.
        tempSwitch.setChecked(prefs.isVibrate());
        tempSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onVibrateChanged(button, isChecked));

        sensorSwitch = findViewById(ViewIds.switchBeep);
        sensorSwitch.setChecked(prefs.isBeep());
        sensorSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onBeepChanged(button, isChecked));

        notifySwitch = findViewById(ViewIds.switchSound);
        notifySwitch.setChecked(prefs.isSound());
        notifySwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onSoundChanged(button, isChecked));

        vibrateSwitch = findViewById(ViewIds.switchKeepOn);
        vibrateSwitch.setChecked(prefs.isKeepOn());
        vibrateSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onKeepOnChanged(button, isChecked));

        soundSwitch = findViewById(ViewIds.switchToast);
        soundSwitch.setChecked(prefs.isToast());
        soundSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onToastChanged(button, isChecked));

        reminderSwitch = findViewById(ViewIds.switchFrontPage);
        // The front-page label is formatted with the fixed value 60.
        reminderSwitch.setText(String.format(getString(StringIds.frontPageFormat), 60));
        reminderSwitch.setChecked(prefs.isFrontPage());
        reminderSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onFrontPageChanged(button, isChecked));

        lockSwitch = findViewById(ViewIds.switchBottomBar);
        lockSwitch.setChecked(prefs.isBottomBar());
        lockSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onBottomBarChanged(button, isChecked));

        darkSwitch = findViewById(ViewIds.switchSwapCompanionButton);
        darkSwitch.setChecked(prefs.isSwapCompanionButton());
        darkSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onSwapCompanionButtonChanged(button, isChecked));

        versionText = findViewById(ViewIds.zebraInfo);
        // The Zebra info text and the scanner-status switch show only on Zebra devices.
        versionText.setVisibility(DeviceVendors.isZebraDevice() ? View.VISIBLE : View.GONE);

        autoSwitch = findViewById(ViewIds.switchShowScannerStatus);
        autoSwitch.setChecked(prefs.isShowScannerStatus());
        autoSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onShowScannerStatusChanged(button, isChecked));
        autoSwitch.setVisibility(DeviceVendors.isZebraDevice() ? View.VISIBLE : View.GONE);

        shareSwitch = findViewById(ViewIds.switchScanViewFlash);
        shareDetailSwitch = findViewById(ViewIds.switchScanViewFlashAlwaysOn);
        shareSwitch.setChecked(prefs.isScanViewFlash());
        shareSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onScanViewFlashChanged(button, isChecked));
        shareDetailSwitch.setChecked(prefs.isScanViewFlashAlwaysOn());
        shareDetailSwitch.setEnabled(prefs.isScanViewFlash());
        shareDetailSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onScanViewFlashAlwaysOnChanged(button, isChecked));

        mailSwitch = findViewById(ViewIds.switchScanDelayForSameCode);
        mailSwitch.setChecked(prefs.isScanDelayForSameCode());
        mailSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onScanDelayForSameCodeChanged(button, isChecked));

        pushSwitch = findViewById(ViewIds.switchReverse);
        pushSwitch.setChecked(prefs.isReverse());
        pushSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onReverseChanged(button, isChecked));

        reverseIso14443Switch = findViewById(ViewIds.switchReverseIso14443);
        reverseIso14443Switch.setChecked(prefs.isReverseIso14443());
        reverseIso14443Switch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onReverseIso14443Changed(button, isChecked));

        lightSwitch = findViewById(ViewIds.switchReverseIso15693);
        lightSwitch.setChecked(prefs.isReverseIso15693());
        lightSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onReverseIso15693Changed(button, isChecked));

        ((TextView) findViewById(ViewIds.debugToggle)).setOnClickListener((view) -> SettingsActivity.this.onVersionTapped(view));

        // The summary and debug switch are shown only in debug mode; debugSwitch is assigned only
        // here.
        if (prefs.isDebug())
        {
            summaryText.setVisibility(View.VISIBLE);

            debugSwitch = findViewById(ViewIds.switchDebug);
            debugSwitch.setVisibility(View.VISIBLE);
            debugSwitch.setChecked(prefs.isDebug());
            debugSwitch.setOnCheckedChangeListener((button, isChecked) -> SettingsActivity.this.onDebugChanged(button, isChecked));
        }

        // setup ActionBar
        setTitle(StringIds.settingsTitle);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setHomeAsUpIndicator(AnimIds.upIndicator);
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

    private void onResetTapsConfirmed(final View view)
    {
        // Undoes the toggle made by the tenth tap and rebuilds the views.
        prefs.setDebug(!prefs.isDebug());

        // refresh view
        rootView.invalidate();
        setupViews();
    }

    private void onVersionTapped(final View view)
    {
        tapCount++;

        Log.i(AppConstants.appName, getString(StringIds.debugTapCount) + " " + tapCount);

        // Every tenth tap toggles debug mode and rebuilds the views. The snackbar action toggles
        // it back.
        if (tapCount == 10)
        {
            prefs.setDebug(!prefs.isDebug());

            // refresh view
            rootView.invalidate();
            setupViews();

            // Read after the toggle: the message names the new state and the action button names
            // the opposite one.
            final String toggleDebugModeText = prefs.isDebug() ? getString(StringIds.debugModeOn) : getString(StringIds.debugModeOff);

            final String toggleDebugModeButton = prefs.isDebug() ? getString(StringIds.debugModeOff) : getString(StringIds.debugModeOn);

            showSnackbarAction(toggleDebugModeText, toggleDebugModeButton, v -> SettingsActivity.this.onResetTapsConfirmed(v));
            tapCount = 0;
        }
    }

    private void onDebugChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        // Rebuilt so the debug-only views appear or disappear at once.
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

    private void onScanViewFlashChanged(final CompoundButton buttonView, final boolean isChecked)
    {
        prefs.setScanViewFlash(isChecked);
        // The always-on switch is usable only while the flash switch is on. Turning flash off also
        // unchecks it, which fires its listener and saves false.
        shareDetailSwitch.setEnabled(isChecked);
        if (!isChecked)
        {
            shareDetailSwitch.setChecked(false);
        }
    }

    private void onResetDialogClick(final DialogInterface dialog, final int which)
    {
        // Yes and no share one listener; only the positive button resets.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            // reset settings
            prefs.clear();

            // reset event, url and flags
            prefs.setEventId(0);
            // Set after clear so these keys hold explicit values: event 0, no URL, debug off, not
            // configured.
            prefs.setUrl(null);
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
        DialogInterface.OnClickListener resetDialogClickListener = (dialog, which) ->
        {
            activity.onResetDialogClick(dialog, which);
        };

        // The message is the reset text with a question mark appended.
        resetAlertDialogBuilder
            .setMessage(getText(StringIds.resetSettings) + "?")
            .setTitle(StringIds.resetTitle)
            .setPositiveButton(getText(android.R.string.yes), resetDialogClickListener)
            .setNegativeButton(getText(android.R.string.no), resetDialogClickListener).show();
    }

    private void saveAndFinish()
    {
        // Writes every switch again, although each listener has already saved its change. Debug
        // mode is not part of this.
        prefs.setVibrate(tempSwitch.isChecked());
        prefs.setSound(notifySwitch.isChecked());
        prefs.setBeep(sensorSwitch.isChecked());
        prefs.setToast(soundSwitch.isChecked());

        prefs.setFrontPage(reminderSwitch.isChecked());

        prefs.setBottomBar(lockSwitch.isChecked());
        prefs.setSwapCompanionButton(darkSwitch.isChecked());

        prefs.setKeepOn(vibrateSwitch.isChecked());
        prefs.setScanViewFlash(shareSwitch.isChecked());
        prefs.setScanViewFlashAlwaysOn(shareDetailSwitch.isChecked());

        prefs.setScanDelayForSameCode(mailSwitch.isChecked());

        prefs.setReverse(pushSwitch.isChecked());
        prefs.setReverseIso14443(reverseIso14443Switch.isChecked());
        prefs.setReverseIso15693(lightSwitch.isChecked());
    
        // close activity
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(XmlIds.settingsMenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        else if (item.getItemId() == ViewIds.menuSetup)
        {
            // switch to setup
            final Intent setupIntent = new Intent(getApplicationContext(), SetupActivity.class);
            // The setup screen opens on top, and settings stays on the back stack.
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
        // Every item is reported as handled.
        return true;
    }
}
