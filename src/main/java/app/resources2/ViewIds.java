/*
 * View ids held as public static ints that are not final, so a reassignment is seen by every later
 * lookup. They are not constant variables, so code must compare them with if/else rather than use
 * them as switch case labels. findViewById returns null when the searched hierarchy has no view
 * with the given id.
 */
package app.resources2;

public abstract class ViewIds {
    /**
     * BaseActivity.showQrDialog looks this up in the view inflated from LayoutIds.qrDialogLayout.
     * If that layout had no such view and the bitmap were non-null, setImageBitmap would throw,
     * and the catch would then skip the dialog.
     */
    public static int imageView = 2131231098;
    public static int actionDevice = 2131230922;
    public static int actionInfo = 2131230931;
    public static int actionScan = 2131230932;
    public static int actionSettings = 2131230934;
    public static int actionVersion = 2131230947;
    public static int barcodeScanner = 2131230948;
    public static int bottomNavigation = 2131230953;
    /**
     * The button ids do not rise with their digit; for example, button5 is below button0. An id
     * therefore cannot be derived from another by adding an offset.
     */
    public static int button0 = 2131230957;
    public static int button1 = 2131230964;
    public static int button2 = 2131230965;
    public static int button3 = 2131231000;
    public static int button4 = 2131231001;
    public static int button5 = 2131230803;
    public static int button6 = 2131231103;
    public static int button7 = 2131230808;
    public static int button8 = 2131231104;
    public static int button9 = 2131230809;
    public static int buttonDash = 2131231106;
    public static int buttonDelete = 2131230811;
    public static int checkinButton = 2131231107;
    public static int checkinMessage = 2131230812;
    public static int childMarker = 2131231114;
    public static int codeField = 2131230813;
    public static int companionContainer = 2131231119;
    public static int companionCount = 2131230814;
    public static int companionsLayout = 2131231120;
    public static int debugSummary = 2131230815;
    public static int debugToggle = 2131231121;
    public static int firstName = 2131230816;
    public static int flashButton = 2131231122;
    public static int footerLayout = 2131230817;
    public static int idField = 2131231142;
    public static int info = 2131230818;
    public static int lastName = 2131231154;
    public static int manualButton = 2131230819;
    public static int menuConfirm = 2131231172;
    public static int menuLauncher = 2131230820;
    public static int menuReset = 2131231177;
    public static int menuSave = 2131230821;
    public static int menuSetup = 2131231178;
    public static int messageText = 2131230822;
    public static int nameField = 2131231213;
    public static int nameText = 2131230824;
    public static int navCheckin = 2131231215;
    public static int navCheckout = 2131230825;
    public static int navCode = 2131231234;
    public static int navDevice = 2131230836;
    public static int programText = 2131231236;
    public static int reset = 2131230837;
    public static int rootLayout = 2131231250;
    public static int saveItem = 2131230844;
    public static int scan = 2131230860;
    public static int settings = 2131230871;
    public static int settingsItem = 2131230872;
    public static int settingsRoot = 2131230908;
    public static int statusIcon = 2131230919;
    public static int statusImage = 2131230921;
    /**
     * statusText and status_text are separate fields with different values, so a lookup with one
     * never finds a view tagged with the other.
     */
    public static int statusText = 2131231002;
    public static int status_text = 2131231003;
    public static int submitButton = 2131231004;
    public static int switchBeep = 2131231005;
    public static int switchBottomBar = 2131231006;
    public static int switchDebug = 2131231007;
    public static int switchFrontPage = 2131231008;
    public static int switchKeepOn = 2131231009;
    public static int switchReverse = 2131231010;
    public static int switchReverseIso14443 = 2131231011;
    public static int switchReverseIso15693 = 2131231012;
    public static int switchScanDelayForSameCode = 2131231013;
    public static int switchScanViewFlash = 2131231095;
    public static int switchScanViewFlashAlwaysOn = 2131231251;
    public static int switchShowScannerStatus = 2131231252;
    public static int switchSound = 2131231253;
    public static int switchSwapCompanionButton = 2131231254;
    public static int switchToast = 2131231255;
    public static int switchVibrate = 2131231256;
    public static int tokenField = 2131231257;
    public static int urlField = 2131231258;
    public static int zebraInfo = 2131231259;
}
