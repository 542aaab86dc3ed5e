package app.util;

import android.util.Patterns;

/**
 * Utility class to check the fields of the setup
 */
public abstract class InputValidator {

    /**
     * Checks if the text is a web address that the app can call, with http or https, such as
     * "https://checkin.example/" or "http://127.0.0.1:8080/".
     *
     * @param url the text to check
     *
     * @return true|false flag if the text is a web address
     */
    public static boolean isValidUrl(CharSequence url) {
        return url != null && url.toString().matches("(?i)https?://.*") && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Checks if the text is a checkpoint id, a whole number without sign.
     *
     * @param id the text to check
     *
     * @return true|false flag if the text is a checkpoint id
     */
    public static boolean isValidId(String id) {
        return id != null && id.matches("[0-9]+");
    }

}
