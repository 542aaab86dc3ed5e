/*
 * Layout ids held as mutable static ints; BaseActivity.showQrDialog inflates qrDialogLayout.
 */
package app.resources2;

public abstract class LayoutIds {
    public static int code = 2131427356;
    public static int activityMain = 2131427357;
    public static int settings = 2131427358;
    public static int activity_setup = 2131427359;
    public static int companionItem = 2131427360;
    public static int qrDialogLayout = 2131427378;
    public static int scanner = 2131427379;
    public static int companionItemSwapped = 2131427380;
}
