package app.resources2;

/**
 * Layout resource identifiers passed to LayoutInflater.
 */
public abstract class LayoutIds {
    public static int firstLayout = 2131427356;
    public static int secondLayout = 2131427357;
    public static int thirdLayout = 2131427358;
    public static int fourthLayout = 2131427359;
    public static int fifthLayout = 2131427360;
    /**
     * Inflated by the QR dialog, which expects it to contain the view with ViewIds.imageView.
     */
    public static int qrDialogLayout = 2131427378;
    public static int seventhLayout = 2131427379;
    public static int eighthLayout = 2131427380;
}
