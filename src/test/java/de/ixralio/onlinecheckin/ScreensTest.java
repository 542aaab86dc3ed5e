/*
 * Checks that each activity, once launched under Robolectric, has its expected views and
 * options-menu items. Tests start screens through AppStart, either with an explicit Intent for one
 * activity or with launchApp for the app's own start path. assertViews and assertMenu then look up
 * every given id and fail on the first one that is missing. The configured-start test stores the
 * configured flag first, so that launchApp lands on MainActivity.
 */
package de.ixralio.onlinecheckin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.resources2.ViewIds;
import app.util.AppPreferences;

import de.ixralio.onlinecheckin.activity.CodeActivity;
import de.ixralio.onlinecheckin.activity.CustomScannerActivity;
import de.ixralio.onlinecheckin.activity.MainActivity;
import de.ixralio.onlinecheckin.activity.SettingsActivity;
import de.ixralio.onlinecheckin.activity.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each screen opens, as the app starts it, with its own layout and menus. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Builds an explicit Intent for the requested activity class on the Robolectric application
     * context and returns whatever activity AppStart.launch brings up.
     */
    private static Activity open(Class<? extends Activity> type) throws Exception {
        return AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static void assertViews(Activity activity, int... ids) {
        for (int id : ids) {
            // The resource entry name of the id is the failure message, so a missing view is
            // reported by its resource name rather than as a bare null.
            assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        }
    }

    private static void assertMenu(Activity activity, int... ids) {
        for (int id : ids) {
            // getOptionsMenu on the activity shadow returns the menu the activity created;
            // findItem gives null for an id that is not in it, which fails with the entry name.
            assertNotNull(activity.getResources().getResourceEntryName(id), shadowOf(activity).getOptionsMenu().findItem(id));
        }
    }

    @Test
    public void configuredStartShowsMainScreen() throws Exception {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // The flag has to be stored before launchApp, because the next assertion expects the start
        // path to end on MainActivity.
        prefs.setConfigured(true);
        Activity main = AppStart.launchApp();
        assertEquals(MainActivity.class, main.getClass());
        // android.R.id.list is the platform list id, unlike the other ids, which come from
        // ViewIds.
        assertViews(main, ViewIds.rootLayout, ViewIds.statusImage, ViewIds.footerLayout, ViewIds.companionsLayout,
                ViewIds.nameText, ViewIds.messageText, ViewIds.programText, ViewIds.checkinMessage, ViewIds.companionCount,
                android.R.id.list, ViewIds.checkinButton, ViewIds.manualButton, ViewIds.statusText, ViewIds.bottomNavigation);
        assertMenu(main, ViewIds.actionScan, ViewIds.actionSettings, ViewIds.actionDevice, ViewIds.actionVersion, ViewIds.actionInfo);
    }

    @Test
    public void setupScreenOpens() throws Exception {
        Activity setup = open(SetupActivity.class);
        assertViews(setup, ViewIds.nameField, ViewIds.urlField, ViewIds.tokenField, ViewIds.idField, ViewIds.submitButton,
                ViewIds.imageView, ViewIds.info, ViewIds.status_text);
        assertMenu(setup, ViewIds.settings, ViewIds.scan, ViewIds.saveItem, ViewIds.reset, ViewIds.settingsItem);
    }

    @Test
    public void settingsScreenOpens() throws Exception {
        Activity settings = open(SettingsActivity.class);
        assertViews(settings, ViewIds.settingsRoot, ViewIds.debugSummary, ViewIds.switchVibrate, ViewIds.switchBeep,
                ViewIds.switchSound, ViewIds.switchKeepOn, ViewIds.switchToast, ViewIds.switchFrontPage, ViewIds.switchBottomBar,
                ViewIds.switchSwapCompanionButton, ViewIds.zebraInfo, ViewIds.switchShowScannerStatus, ViewIds.switchScanViewFlash,
                ViewIds.switchScanViewFlashAlwaysOn, ViewIds.switchScanDelayForSameCode, ViewIds.switchReverse,
                ViewIds.switchReverseIso14443, ViewIds.switchReverseIso15693, ViewIds.debugToggle, ViewIds.switchDebug);
        assertMenu(settings, ViewIds.menuSetup, ViewIds.menuSave, ViewIds.menuReset, ViewIds.menuLauncher);
    }

    @Test
    public void codeScreenOpens() throws Exception {
        Activity code = open(CodeActivity.class);
        assertViews(code, ViewIds.codeField, ViewIds.bottomNavigation, ViewIds.button0, ViewIds.button1, ViewIds.button2,
                ViewIds.button3, ViewIds.button4, ViewIds.button5, ViewIds.button6, ViewIds.button7, ViewIds.button8,
                ViewIds.button9, ViewIds.buttonDash, ViewIds.buttonDelete);
    }

    @Test
    public void scannerScreenOpens() throws Exception {
        Activity scanner = open(CustomScannerActivity.class);
        // Only the scanner view and the flash button are checked here; the scanner screen's menu
        // is not asserted.
        assertViews(scanner, ViewIds.barcodeScanner, ViewIds.flashButton);
    }
}
