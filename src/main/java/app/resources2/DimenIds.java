/*
 * Holds dimension resource ids as non-final static ints, so any code reading them sees a value
 * assigned later at run time.
 */
package app.resources2;

/**
 * Dimension resource identifiers, kept as plain ints.
 */
public abstract class DimenIds {
    public static int horizontalOffsetStart = 2131099648;
    public static int horizontalOffsetEnd = 2131099649;
    public static int scaleOffsetStart = 2131099650;
    public static int scaleOffsetEnd = 2131099651;
    public static int scaleDistance = 2131099652;
}
