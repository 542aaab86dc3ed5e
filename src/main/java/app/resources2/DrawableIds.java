/*
 * The fields are public, static and not final, so any code may reassign them and later reads see
 * the new value. None is a compile-time constant, so none can be a switch case label.
 */
package app.resources2;

/**
 * Drawable resource identifiers, kept as plain ints.
 */
public abstract class DrawableIds {
    public static int ic_custom_status_confirmed = 2131623936;
    public static int ic_custom_status_present = 2131623939;
    public static int ic_custom_status_reserved = 2131623940;
    public static int iconCheckin = 2131623941;
    public static int iconError = 2131623942;
    public static int iconNoCheckin = 2131623943;
    public static int iconOk = 2131623944;
    public static int iconPresent = 2131623945;
    public static int upIndicator = 2131623946;
}
