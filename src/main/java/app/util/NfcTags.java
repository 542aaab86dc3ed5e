package app.util;

import android.nfc.Tag;

import java.math.BigInteger;

/**
 * Utility class to handle NFC Tag functions
 */
public abstract class NfcTags {

    /**
     * With flip set, the caller's array is reversed in place and stays reversed after return.
     */
    public static String toHex(boolean flip, byte[] bytes) {

        if (flip) {
            reverseBytes(bytes);
        }

        // BigInteger(1, …) reads the bytes as unsigned, and the width of two digits per byte keeps
        // leading zeros. For example, {0x04, 0xA1} gives "04A1", or "A104" when flipped.
        return String.format("%0" + (bytes.length * 2) + "X", new BigInteger(1, bytes));
    }

    /**
     * Reverses the bytes of a byte array.
     *
     * @param bytes byte array to reverse
     */
    private static void reverseBytes(byte[] bytes) {
        byte tmp;
        // Swaps pairs from both ends toward the middle. With an odd length the middle byte stays
        // in place.
        for (int i = bytes.length-1, j = 0; i > j; i--, j++) {
            // swap values
            tmp = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = tmp;
        }
    }

    /**
     * Checks if a tag is an ISO 14443 tag.
     *
     * @param tag the tag to check
     *
     * @return true|false flag if tag is an ISO 14443 tag
     */
    public static boolean hasIso14443Tech(Tag tag) {
        boolean result = false;
        // NfcA, NfcB and MifareClassic all count. Tech names compare case-insensitively, and the
        // first match ends the loop.
        for (String tech: tag.getTechList()) {
            if (tech.equalsIgnoreCase("android.nfc.tech.NfcA")) {
                result = true;
                break;
            }
            if (tech.equalsIgnoreCase("android.nfc.tech.NfcB")) {
                result = true;
                break;
            }
            if (tech.equalsIgnoreCase("android.nfc.tech.MifareClassic")) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Checks if a tag is an ISO 15693 tag.
     *
     * @param tag the tag to check
     *
     * @return true|false flag if tag is an ISO 15693 tag
     */
    public static boolean hasIso15693Tech(Tag tag) {
        boolean result = false;
        for (String tech: tag.getTechList()) {
            if (tech.equalsIgnoreCase("android.nfc.tech.NfcV")) {
                result = true;
                break;
            }
        }
        return result;
    }

}
