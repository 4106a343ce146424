/*
 * Checks the text helpers that course screens use to show durations, file sizes, link hosts and
 * days, with inputs on each side of a unit change.
 */
package ui.courses.common

import kotlin.test.Test
import kotlin.test.assertEquals

class CourseFormatTest {
    @Test
    fun clockAndLengthSwitchUnitsAtTheHour() {
        assertEquals("0:09", formatClock(9))
        assertEquals("1:05", formatClock(65))
        assertEquals("1:02:05", formatClock(3725))
        assertEquals("40 s", formatLength(40))
        // 725 seconds is 12 minutes 5 seconds, and the expected "12 min" shows the leftover
        // seconds are dropped.
        assertEquals("12 min", formatLength(725))
        assertEquals("1h 05m", formatLength(3900))
    }

    @Test
    fun sizesAndLinksReadPlainly() {
        // 1,610,612,736 bytes is 1.5 × 1024³, so "1.5 GB" means binary gigabytes.
        assertEquals("1.5 GB", formatGb(1_610_612_736L))
        assertEquals("0.0 GB", formatGb(0L))
        assertEquals("youtube.com", linkHost("https://www.youtube.com/watch?v=abc"))
        assertEquals("docs.example", linkHost("http://docs.example?x=1"))
        assertEquals("", formatDay(null))
    }
}
