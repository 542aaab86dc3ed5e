package app.resources2;

/**
 * Raw resource identifiers of the sounds, kept as plain ints.
 */
public abstract class RawIds {
    public static int soundSuccess = 2131689472;
    public static int soundError = 2131689473;
}
