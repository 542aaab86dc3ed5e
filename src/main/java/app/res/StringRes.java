/*
 * Holds three string resource ids as mutable static int fields.
 */
package app.res;

public abstract class StringRes {

    public static int stringId01 = 2131886611;
    public static int stringId02 = 2131886623;
    public static int stringId03 = 2131886624;

}
