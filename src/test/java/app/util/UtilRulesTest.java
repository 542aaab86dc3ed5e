/*
 * Checks NfcTags' hex formatting and byte flipping, its tag-standard tests on mock tags' tech
 * lists, and how AppPreferences stores and normalises the server URL. The tags come from tag(),
 * which fixes the id and varies only the tech list.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.nfc.Tag;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of NfcTags and of AppPreferences' server URL. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    // android.nfc.tech.TagTechnology: NFC_A 1, NFC_B 2, NFC_V 5, NDEF 6, MIFARE_CLASSIC 8
    private static Tag tag(int... techs) {
        // The id bytes are fixed because only the tech list matters here; the extras array has one
        // empty slot per tech, as the mock needs.
        return Tag.createMockTag(new byte[]{1, 2}, techs, new Bundle[techs.length], 0);
    }

    @Test
    public void hexKeepsLeadingZerosAndFlipReversesBytes() {
        // Each byte becomes two upper-case hex digits, so zero bytes keep their place.
        assertEquals("0004A1", NfcTags.toHex(false, new byte[]{0, 4, (byte) 0xA1}));
        byte[] id = {0x04, (byte) 0xA1};
        assertEquals("A104", NfcTags.toHex(true, id));
        // Flipping reverses the caller's array in place, not a copy.
        assertArrayEquals(new byte[]{(byte) 0xA1, 0x04}, id);
        // Four bytes 01 FF 02 03 read back to front give 0302FF01.
        assertEquals("0302FF01", NfcTags.toHex(true, new byte[]{1, (byte) 0xFF, 2, 3}));
        // With an odd count the middle byte stays put: 01 FF 03 gives 03FF01.
        assertEquals("03FF01", NfcTags.toHex(true, new byte[]{1, (byte) 0xFF, 3}));
    }

    @Test
    public void tagStandardFromTechList() {
        for (int tech : new int[]{1, 2, 8}) {
            // NFC_A, NFC_B and MIFARE_CLASSIC each count as ISO 14443 even next to NDEF.
            assertTrue(NfcTags.hasIso14443Tech(tag(6, tech)));
            assertFalse(NfcTags.hasIso15693Tech(tag(6, tech)));
        }
        // NFC_V is the only tech here that counts as ISO 15693.
        assertTrue(NfcTags.hasIso15693Tech(tag(6, 5)));
        assertFalse(NfcTags.hasIso14443Tech(tag(6, 5)));
    }

    @Test
    public void urlGetsOneTrailingSlashAndFallsBackToDefault() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // With nothing stored the default URL is returned.
        assertEquals("https://api.checkin.example/", prefs.getUrl());
        prefs.setUrl("http://127.0.0.1:8080");
        // A URL without a trailing slash gets one.
        assertEquals("http://127.0.0.1:8080/", prefs.getUrl());
        prefs.setUrl("http://127.0.0.1:8080/x/");
        // One already ending in a slash is kept as it is.
        assertEquals("http://127.0.0.1:8080/x/", prefs.getUrl());
        prefs.setUrl("");
        assertEquals("", prefs.getUrl());
        prefs.setUrl(null);
        // Storing null brings the default back.
        assertEquals("https://api.checkin.example/", prefs.getUrl());
    }
}
