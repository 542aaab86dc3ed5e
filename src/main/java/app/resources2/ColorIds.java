package app.resources2;

/**
 * Resource identifiers kept as plain ints; these must match the generated colour resources.
 */
public abstract class ColorIds {
    public static int background = 2131034160;
    public static int companionText = 2131034162;
    public static int confirmed = 2131034166;
    // Passed as the colour when the snackbar keeps its default background
    public static int noColor = 2131034164;
    public static int textDefault = 2131034167;
}
