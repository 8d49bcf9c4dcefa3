/*
 * Checks that Util turns a server date such as 2024-03-05 into a screen date with an Indonesian
 * month name and back again, and that text it cannot read as a date comes back unchanged. The "in"
 * qualifier gives the Indonesian locale that yields "Maret".
 */
package com.eldatro.permata.permata.Help;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "in")
public class UtilTest {

    @Test
    public void datesGoBothWaysBetweenServerAndScreen() {
        assertEquals("05 Maret 2024", Util.viewFormatDate("2024-03-05"));
        assertEquals("2024-03-05", Util.sentFormatDate("05 Maret 2024"));
    }

    @Test
    public void textThatIsNoDateStaysAsItIs() {
        assertEquals("null", Util.viewFormatDate("null"));
        assertEquals("", Util.sentFormatDate(""));
    }
}
