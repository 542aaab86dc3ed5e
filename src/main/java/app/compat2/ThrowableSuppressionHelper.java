package app.compat2;

import kotlin.internal.PlatformImplementations;

/**
 * Platform helper that records suppressed exceptions natively where the runtime allows it.
 */
public abstract class ThrowableSuppressionHelper extends PlatformImplementations
{
    private static final class SdkVersion
    {
        private SdkVersion()
        {
        }

        public static final SdkVersion instance = new SdkVersion();

        public static final Integer sdkInt = retrieveSdkInt();

        /**
         * Reads Build.VERSION.SDK_INT by reflection, so the class also loads off Android. A
         * missing class, a non-Integer or a value of 0 or less gives null.
         */
        private static Integer retrieveSdkInt()
        {
            try
            {
                final Class<?> buildVersion = Class.forName("android.os.Build$VERSION");
                final Object fieldValue = buildVersion.getField("SDK_INT").get(null);
                final Integer sdkInt = (fieldValue instanceof Integer) ? (Integer) fieldValue : null;
                return ((sdkInt != null) && (sdkInt > 0)) ? sdkInt : null;
            }
            catch (final Throwable ignore) // any failure leaves the SDK level unknown
            {
                return null;
            }
        }
    };

    // Returns true if the runtime SDK level is unknown or at least min.
    private boolean isSdkAtLeast(final int min) 
    {
        final Integer runtimeVersion = SdkVersion.sdkInt;
        if (runtimeVersion != null) 
        {
            return runtimeVersion >= min;
        }
        // An unknown level counts as new enough, so a plain JVM uses addSuppressed.
        return true;
    }

    /**
     * Records the specified exception {@code exception} as suppressed by the specified throwable
     * {@code cause}.
     *
     * @param cause The throwable which suppressed the other throwable.
     * @param exception The suppressed throwable.
     */
    @Override
    public void addSuppressed(final Throwable cause, final Throwable exception)
    {
        // Throwable.addSuppressed exists from API 19. Lower levels fall back to the base helper.
        if (isSdkAtLeast(19)) 
        {
            cause.addSuppressed(exception);
        }
        else 
        {
            super.addSuppressed(cause, exception);
        }
    }
}
