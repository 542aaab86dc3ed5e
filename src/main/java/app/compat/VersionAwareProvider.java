package app.compat;

import kotlin.internal.PlatformImplementations;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

/**
 * Picks the default component by API level. Level 34 and up, or an unknown level, gets
 * PlatformThreadLocalRandom; level 33 or lower falls back to the parent's default.
 */
public class VersionAwareProvider extends PlatformImplementations {

    // An unknown SDK level counts as new enough.
    private final boolean isSdkAtLeast(int version) {
        Integer sdk = SdkVersion.sdkInt;
        if (sdk == null) {
            return true;
        }
        return sdk >= version;
    }

    @Override
    public Random defaultPlatformRandom() {
        if (isSdkAtLeast(34)) {
            return new PlatformThreadLocalRandom();
        }
        return super.defaultPlatformRandom();
    }

    // Reads the SDK level by reflection; stays null when it is not available.
    private static final class SdkVersion {

        public static final SdkVersion INSTANCE = new SdkVersion();

        public static final Integer sdkInt;

        static {
            Integer resolved = null;
            // Any failure, errors included, leaves the level unknown instead of failing class
            // initialisation; a failed initialisation would make every later access throw.
            try {
                // Looked up by name, so this class loads even where android.os.Build$VERSION is
                // not on the class path.
                Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                Object value = buildClass.getField("SDK_INT").get(null);
                if (value instanceof Integer) {
                    resolved = (Integer) value;
                }
            }
            catch (Throwable ignored) {
            }

            // Zero or a negative value is treated like a failed lookup, so isSdkAtLeast reports
            // true for it.
            sdkInt = (resolved != null && resolved > 0) ? resolved : null;
        }
    }
}
