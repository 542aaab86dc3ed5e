/*
 * Holds attribute resource ids as static int fields: thirty-eight numbered ids written as
 * literals, then eight that copy ids from the AppCompat and Material library R classes. The fields
 * are not final, so Java does not inline them into callers; each read goes through the field at
 * run time, and any code can reassign them.
 */
package app.res;

public abstract class Attr {
    /**
     * Every value from attrId01 through attrId38 also appears as an element of
     * Styleable.styleSet13, but the ids are not in ascending order here: attrId13 drops from
     * attrId12's 2130904140 to 2130903042 and climbs again from there.
     */
    public static int attrId01 = 2130903571;
    public static int attrId02 = 2130903705;
    public static int attrId03 = 2130903706;
    public static int attrId04 = 2130903863;
    public static int attrId05 = 2130903896;
    public static int attrId06 = 2130903898;
    public static int attrId07 = 2130903918;
    public static int attrId08 = 2130903919;
    public static int attrId09 = 2130903964;

    public static int attrId10 = 2130904081;

    public static int attrId11 = 2130904139;
    public static int attrId12 = 2130904140;
    public static int attrId13 = 2130903042;
    public static int attrId14 = 2130903043;
    public static int attrId15 = 2130903045;
    public static int attrId16 = 2130903049;
    public static int attrId17 = 2130903050;
    public static int attrId18 = 2130903064;

    public static int attrId19 = 2130903068;

    public static int attrId20 = 2130903071;
    public static int attrId21 = 2130903072;
    public static int attrId22 = 2130903080;
    public static int attrId23 = 2130903081;
    public static int attrId24 = 2130903082;
    public static int attrId25 = 2130903098;
    public static int attrId26 = 2130903183;
    public static int attrId27 = 2130903201;
    public static int attrId28 = 2130903212;
    public static int attrId29 = 2130903260;
    public static int attrId30 = 2130903262;
    public static int attrId31 = 2130903264;
    public static int attrId32 = 2130903265;
    public static int attrId33 = 2130903266;
    public static int attrId34 = 2130903292;
    public static int attrId35 = 2130903315;
    public static int attrId36 = 2130903392;

    public static int attrId37 = 2130903419;

    public static int attrId38 = 2130903425;

    /**
     * These aliases are assigned during class initialization from the library R classes, so they
     * carry whatever ids those libraries were built with; MaterialCheckBox reads checkboxStyle,
     * colorControlActivated, colorOnSurface and colorSurface from here.
     */
    public static int checkboxStyle = androidx.appcompat.R.attr.checkboxStyle;
    public static int colorControlActivated = androidx.appcompat.R.attr.colorControlActivated;
    public static int colorOnSurface = com.google.android.material.R.attr.colorOnSurface;
    public static int colorSurface = com.google.android.material.R.attr.colorSurface;
    /**
     * The field names drop part of the library names: motionEasing resolves to
     * motionEasingStandard, and each duration field to the library attribute ending in 1, e.g.
     * motionDurationLong to motionDurationLong1.
     */
    public static int motionEasing = com.google.android.material.R.attr.motionEasingStandard;
    public static int motionDurationLong = com.google.android.material.R.attr.motionDurationLong1;
    public static int motionDurationMedium = com.google.android.material.R.attr.motionDurationMedium1;
    public static int motionDurationShort = com.google.android.material.R.attr.motionDurationShort1;

}
