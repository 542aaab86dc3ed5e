/*
 * String ids held as public static non-final ints and read by getString or getText at the moment
 * of use, so reassigning a field changes any later text. They are not constant variables, so they
 * cannot be switch case labels. Declaration order is not numeric order; for example, dialogTitle
 * is lower than digit0.
 */
package app.resources2;

public abstract class StringIds {
    public static int barcodeFormat = 2131820638;
    public static int barcodeManagerFailed = 2131820642;
    public static int barcodeManagerMissing = 2131820647;
    public static int cameraDenied = 2131820660;
    public static int codeTitle = 2131820713;
    public static int companionCountFormat = 2131820714;
    public static int confirmCheckin = 2131820779;
    public static int confirmCheckout = 2131820780;
    public static int dash = 2131820787;
    public static int debugModeOff = 2131820797;
    public static int debugModeOn = 2131820805;
    public static int debugTapCount = 2131820806;
    public static int deviceInfo = 2131820810;
    public static int digit0 = 2131820811;
    public static int digit1 = 2131820812;
    public static int digit2 = 2131820813;
    public static int digit3 = 2131820814;
    public static int digit4 = 2131820815;
    public static int digit5 = 2131820816;
    public static int digit6 = 2131820817;
    public static int digit7 = 2131820818;
    /**
     * Title of the version, exit and QR dialogs in BaseActivity. The exit dialog hands the id
     * itself to setTitle, while the others resolve it with getString first.
     */
    public static int dialogTitle = 2131820572;
    public static int digit8 = 2131820582;
    public static int digit9 = 2131820583;
    public static int emdkClosed = 2131820584;
    public static int emdkFailed = 2131820585;
    public static int emdkOpened = 2131820586;
    public static int emdkRequested = 2131820587;
    public static int frontPageFormat = 2131820588;
    public static int httpErrorFormat = 2131820589;
    public static int incompleteScan = 2131820590;
    public static int invalidId = 2131820591;
    public static int invalidToken = 2131820592;
    public static int invalidUrl = 2131820608;
    public static int lastNameFormat = 2131820610;
    public static int nameFormat = 2131820611;
    public static int nameMissing = 2131820612;
    public static int resetQuestion = 2131820614;
    public static int resetSettings = 2131820616;
    public static int resetTitle = 2131820617;
    public static int scanPrompt = 2131820618;
    public static int scanTitle = 2131820621;
    public static int scannerError = 2131820622;
    public static int scannerIdle = 2131820623;
    public static int scannerMissing = 2131820624;
    /**
     * showExitDialog reads this through getText and appends a question mark, so a text already
     * ending in one would show two.
     */
    public static int exitQuestion = 2131820625;
    public static int scannerScanning = 2131820629;
    /**
     * Starts the version dialog message, followed by a space, the version name and the version
     * code in parentheses.
     */
    public static int versionLabel = 2131820809;
    public static int scannerUnavailable = 2131820819;
    public static int scannerWaiting = 2131820820;
    public static int settingsTitle = 2131820821;
    public static int turnOffFlashlight = 2131820822;
    public static int turnOnFlashlight = 2131820823;
}
