/*
 * Checks the SharedPreferences round trip and every date reformatter on both valid and invalid
 * input.
 */
package com.cylanor.mohentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cylanor.mohentry.utils.ConfigApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored values and date formats that every screen relies on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigAppTest {

    @Test
    public void aValueNeverStoredReadsAsEmptyAndAStoredOneReadsBack() {
        // Relies on Robolectric giving each test a fresh application, so nothing has been stored
        // yet.
        assertEquals("", ConfigApp.getValue(RuntimeEnvironment.getApplication(), ConfigApp.DORMID));
        ConfigApp.putValue(RuntimeEnvironment.getApplication(), ConfigApp.DORMID, "D001");
        assertEquals("D001", ConfigApp.getValue(RuntimeEnvironment.getApplication(), ConfigApp.DORMID));
    }

    @Test
    public void datesAndTimesTakeTheFormsTheirNamesGive() {
        assertEquals("05-03-2024 02:30 PM", ConfigApp.parseDateandTime("2024-03-05 14:30:00"));
        assertEquals("05-03-2024", ConfigApp.parseDateandddMMyyyy("2024-03-05 14:30:00"));
        assertEquals("05-03-2024", ConfigApp.parseDateToddMMyyyy("2024-03-05"));
        // Hour 00 under the h pattern prints as 12, hence "12:05 AM".
        assertEquals("12:05 AM", ConfigApp.parseDateToTimehmma("00:05:00"));
    }

    @Test
    public void textThatIsNoDateComesBackUnchanged() {
        assertEquals("null", ConfigApp.parseDateandTime("null"));
        // The date-time pattern needs the time part, so a bare date fails and is returned as it
        // came.
        assertEquals("2024-03-05", ConfigApp.parseDateandddMMyyyy("2024-03-05"));
        // Month 13 and day 45 both fail under non-lenient parsing.
        assertEquals("2024-13-45", ConfigApp.parseDateToddMMyyyy("2024-13-45"));
        // null makes parse throw, and reformat hands the same null back.
        assertNull(ConfigApp.parseDateToTimehmma(null));
    }
}
