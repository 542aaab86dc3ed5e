/*
 * Holds nineteen layout resource ids as mutable static int fields, numbered so that each value is
 * larger than the one before it.
 */
package app.res;

public abstract class Layout {

    public static int layoutId01 = 2131427328;
    public static int layoutId02 = 2131427330;
    public static int layoutId03 = 2131427331;
    public static int layoutId04 = 2131427333;
    public static int layoutId05 = 2131427339;

    public static int layoutId06 = 2131427340;

    public static int layoutId07 = 2131427341;

    public static int layoutId08 = 2131427342;

    public static int layoutId09 = 2131427343;

    public static int layoutId10 = 2131427344;

    public static int layoutId11 = 2131427345;

    public static int layoutId12 = 2131427346;

    public static int layoutId13 = 2131427347;

    public static int layoutId14 = 2131427349;
    public static int layoutId15 = 2131427350;
    public static int layoutId16 = 2131427351;
    public static int layoutId17 = 2131427352;
    public static int layoutId18 = 2131427353;
    /**
     * layoutId19 stands apart from the rest: it is 90 above layoutId18, while every earlier step
     * is at most 6.
     */
    public static int layoutId19 = 2131427443;

}
