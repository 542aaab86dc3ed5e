package app.resources2;

/**
 * Animation resource identifiers, kept as plain ints.
 */
public abstract class AnimIds {
    public static int firstAnim = 2131623936;
    public static int secondAnim = 2131623939;
    public static int thirdAnim = 2131623940;
    public static int fourthAnim = 2131623941;
}
