package app.resources2;

/**
 * String resource identifiers passed to getString or getText, so each must name an existing string
 * or a lookup throws.
 */
public abstract class StringIds {
    public static int twentySeventhString = 2131820638;
    public static int twentyEighthString = 2131820642;
    public static int twentyNinthString = 2131820647;
    public static int thirtiethString = 2131820660;
    public static int thirtyFirstString = 2131820713;
    public static int thirtySecondString = 2131820714;
    public static int thirtyThirdString = 2131820779;
    public static int thirtyFourthString = 2131820780;
    public static int thirtyFifthString = 2131820787;
    public static int thirtySixthString = 2131820797;
    public static int thirtySeventhString = 2131820805;
    public static int thirtyEighthString = 2131820806;
    public static int fortiethString = 2131820810;
    public static int fortyFirstString = 2131820811;
    public static int fortySecondString = 2131820812;
    public static int fortyThirdString = 2131820813;
    public static int fortyFourthString = 2131820814;
    public static int fortyFifthString = 2131820815;
    public static int fortySixthString = 2131820816;
    public static int fortySeventhString = 2131820817;
    public static int fortyEighthString = 2131820818;
    /**
     * Shared as the title of the version, exit and QR dialogs.
     */
    public static int dialogTitle = 2131820572;
    public static int secondString = 2131820582;
    public static int thirdString = 2131820583;
    public static int fourthString = 2131820584;
    public static int fifthString = 2131820585;
    public static int sixthString = 2131820586;
    public static int seventhString = 2131820587;
    public static int eighthString = 2131820588;
    public static int ninthString = 2131820589;
    public static int tenthString = 2131820590;
    public static int eleventhString = 2131820591;
    public static int twelfthString = 2131820592;
    public static int thirteenthString = 2131820608;
    public static int fourteenthString = 2131820610;
    public static int fifteenthString = 2131820611;
    public static int sixteenthString = 2131820612;
    public static int seventeenthString = 2131820614;
    public static int eighteenthString = 2131820616;
    public static int nineteenthString = 2131820617;
    public static int twentiethString = 2131820618;
    public static int twentyFirstString = 2131820621;
    public static int twentySecondString = 2131820622;
    public static int twentyThirdString = 2131820623;
    public static int twentyFourthString = 2131820624;
    /**
     * The exit dialog appends "?" itself, so the string should not end with one.
     */
    public static int exitQuestion = 2131820625;
    public static int twentySixthString = 2131820629;
    /**
     * Followed by a space, the version name and the version code in brackets.
     */
    public static int versionLabel = 2131820809;
}
