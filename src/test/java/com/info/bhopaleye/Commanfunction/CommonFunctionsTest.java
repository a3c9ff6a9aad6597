/*
 * Runs three static helpers of CommonFunctions under Robolectric, each test giving fixed inputs
 * and comparing the results: checkString's fallback value, getDateInTextFormat's rewriting of
 * server timestamps, and eMailValidation.
 */
package com.info.bhopaleye.Commanfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonFunctionsTest {

    @Test
    public void checkStringFallsBackForNullEmptyAndTheTextNull() {
        assertEquals("none", CommonFunctions.checkString(null, "none"));
        assertEquals("none", CommonFunctions.checkString("", "none"));
        assertEquals("none", CommonFunctions.checkString("null", "none"));
        assertEquals("Individual", CommonFunctions.checkString("Individual", "none"));
    }

    @Test
    public void serverDatesReadAsText() {
        assertEquals("12 Dec 2026 10:15 AM", CommonFunctions.getDateInTextFormat("2026-12-12T10:15:00"));
        // The seconds are dropped, and 23:05 becomes 11:05 PM, with the day and month kept as two
        // digits.
        assertEquals("01 Jan 2027 11:05 PM", CommonFunctions.getDateInTextFormat("2027-01-01T23:05:59"));
        // Text that is not in the timestamp form comes back unchanged, and null gives null rather
        // than throwing.
        assertEquals("yesterday", CommonFunctions.getDateInTextFormat("yesterday"));
        assertNull(CommonFunctions.getDateInTextFormat(null));
    }

    @Test
    public void emailAddressesAreChecked() {
        assertTrue(CommonFunctions.eMailValidation("asha.verma@example.com"));
        // An address fails without a domain after the @ or with a space in it, and null fails too
        // rather than throwing.
        assertFalse(CommonFunctions.eMailValidation("asha.verma@"));
        assertFalse(CommonFunctions.eMailValidation("asha verma@example.com"));
        assertFalse(CommonFunctions.eMailValidation(null));
    }
}
