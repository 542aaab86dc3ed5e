package app.resources2;

/**
 * XML resource identifiers, kept as plain ints.
 */
public abstract class XmlIds {
    public static int firstXml = 2131558402;
    public static int secondXml = 2131558403;
    public static int thirdXml = 2131558404;
}
