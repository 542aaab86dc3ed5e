/*
 * Ids held as public static non-final ints, not usable as switch labels.
 */
package app.resources2;

public abstract class XmlIds {
    public static int mainMenu = 2131558402;
    public static int settingsMenu = 2131558403;
    public static int setup_menu = 2131558404;
}
