/*
 * Style ids stored as mutable static ints, not compile-time constants.
 */
package app.resources2;

public abstract class StyleIds {
    public static int materialCheckBox = 2131755008;
    public static int secondStyle = 2131755009;
}
