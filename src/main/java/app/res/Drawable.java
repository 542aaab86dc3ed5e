/*
 * Holds forty-one drawable resource ids as mutable static int fields; being abstract, the class
 * cannot be instantiated directly, and because its simple name matches
 * android.graphics.drawable.Drawable, a file that needs both must write one of them fully
 * qualified.
 */
package app.res;

public abstract class Drawable {

    /**
     * drawableId01 to drawableId15 rise from 2131231135 to 2131231217, then drawableId16 restarts
     * at 2131230768 and climbs to drawableId41 at 2131231134, one below drawableId01, so the
     * values are ascending only if the second run is read first.
     */
    public static int drawableId01 = 2131231135;
    public static int drawableId02 = 2131231136;
    public static int drawableId03 = 2131231137;
    public static int drawableId04 = 2131231138;
    public static int drawableId05 = 2131231143;
    public static int drawableId06 = 2131231155;

    public static int drawableId07 = 2131231158;
    public static int drawableId08 = 2131231175;
    public static int drawableId09 = 2131231176;
    public static int drawableId10 = 2131231196;

    public static int drawableId11 = 2131231197;

    public static int drawableId12 = 2131231210;

    public static int drawableId13 = 2131231211;

    public static int drawableId14 = 2131231212;

    public static int drawableId15 = 2131231217;

    public static int drawableId16 = 2131230768;

    public static int drawableId17 = 2131230769;

    public static int drawableId18 = 2131230770;

    public static int drawableId19 = 2131230773;
    public static int drawableId20 = 2131230774;

    public static int drawableId21 = 2131230776;

    public static int drawableId22 = 2131230780;

    public static int drawableId23 = 2131230782;

    public static int drawableId24 = 2131230783;

    public static int drawableId25 = 2131230788;

    public static int drawableId26 = 2131230823;

    public static int drawableId27 = 2131230849;

    public static int drawableId28 = 2131230850;

    public static int drawableId29 = 2131230856;
    public static int drawableId30 = 2131230857;
    public static int drawableId31 = 2131230863;

    public static int drawableId32 = 2131230891;

    public static int drawableId33 = 2131230929;

    public static int drawableId34 = 2131231083;

    public static int drawableId35 = 2131231125;

    public static int drawableId36 = 2131231126;

    public static int drawableId37 = 2131231127;

    public static int drawableId38 = 2131231131;

    public static int drawableId39 = 2131231132;

    public static int drawableId40 = 2131231133;

    public static int drawableId41 = 2131231134;

}
