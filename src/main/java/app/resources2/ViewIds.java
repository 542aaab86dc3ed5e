package app.resources2;

/**
 * View identifiers are used with findViewById, so each value must match an id in an inflated
 * layout or the lookup returns null.
 */
public abstract class ViewIds {
    /**
     * Looked up inside the QR dialog layout to show the generated bitmap.
     */
    public static int imageView = 2131231098;
    /**
     * Fields are not declared in name order, so ordinal-sounding names do not imply ascending
     * values; compare values, not positions.
     */
    public static int twentySeventhViewId = 2131230922;
    public static int twentyEighthViewId = 2131230931;
    public static int twentyNinthViewId = 2131230932;
    public static int thirtiethViewId = 2131230934;
    public static int thirtyFirstViewId = 2131230947;
    public static int thirtySecondViewId = 2131230948;
    public static int thirtyThirdViewId = 2131230953;
    public static int thirtyFourthViewId = 2131230957;
    public static int thirtyFifthViewId = 2131230964;
    public static int thirtySixthViewId = 2131230965;
    public static int thirtySeventhViewId = 2131231000;
    public static int thirtyEighthViewId = 2131231001;
    public static int firstViewId = 2131230803;
    public static int fiftyThirdViewId = 2131231103;
    public static int secondViewId = 2131230808;
    public static int fiftyFourthViewId = 2131231104;
    public static int thirdViewId = 2131230809;
    public static int fiftyFifthViewId = 2131231106;
    public static int fourthViewId = 2131230811;
    public static int fiftySixthViewId = 2131231107;
    public static int fifthViewId = 2131230812;
    public static int fiftySeventhViewId = 2131231114;
    public static int sixthViewId = 2131230813;
    public static int fiftyEighthViewId = 2131231119;
    public static int seventhViewId = 2131230814;
    public static int fiftyNinthViewId = 2131231120;
    public static int eighthViewId = 2131230815;
    public static int sixtiethViewId = 2131231121;
    public static int ninthViewId = 2131230816;
    public static int sixtyFirstViewId = 2131231122;
    public static int tenthViewId = 2131230817;
    public static int sixtySecondViewId = 2131231142;
    public static int eleventhViewId = 2131230818;
    public static int sixtyThirdViewId = 2131231154;
    public static int twelfthViewId = 2131230819;
    public static int sixtyFourthViewId = 2131231172;
    public static int thirteenthViewId = 2131230820;
    public static int sixtyFifthViewId = 2131231177;
    public static int fourteenthViewId = 2131230821;
    public static int sixtySixthViewId = 2131231178;
    public static int fifteenthViewId = 2131230822;
    public static int sixtySeventhViewId = 2131231213;
    public static int sixteenthViewId = 2131230824;
    public static int sixtyEighthViewId = 2131231215;
    public static int seventeenthViewId = 2131230825;
    public static int sixtyNinthViewId = 2131231234;
    public static int eighteenthViewId = 2131230836;
    public static int seventiethViewId = 2131231236;
    public static int nineteenthViewId = 2131230837;
    public static int seventyFirstViewId = 2131231250;
    public static int twentiethViewId = 2131230844;
    public static int twentyFirstViewId = 2131230860;
    public static int twentySecondViewId = 2131230871;
    public static int twentyThirdViewId = 2131230872;
    public static int twentyFourthViewId = 2131230908;
    public static int twentyFifthViewId = 2131230919;
    public static int twentySixthViewId = 2131230921;
    public static int thirtyNinthViewId = 2131231002;
    public static int fortiethViewId = 2131231003;
    public static int fortyFirstViewId = 2131231004;
    public static int fortySecondViewId = 2131231005;
    public static int fortyThirdViewId = 2131231006;
    public static int fortyFourthViewId = 2131231007;
    public static int fortyFifthViewId = 2131231008;
    public static int fortySixthViewId = 2131231009;
    public static int fortySeventhViewId = 2131231010;
    public static int fortyEighthViewId = 2131231011;
    public static int fortyNinthViewId = 2131231012;
    public static int fiftiethViewId = 2131231013;
    public static int fiftyFirstViewId = 2131231095;
}
