/*
 * Checks ScheduleRules.build, which turns timetable slots into timed rows by stacking period
 * lengths from a start minute. It also checks nowAndNext, which picks the running row and the
 * coming row for a minute of the day.
 */
package ui.schedule

import data.domain.model.PeriodDefinition
import data.domain.model.Subject
import data.domain.model.TimetableSlot
import org.junit.jupiter.api.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** The staff schedule: periods stacked from the batch's day start, and the Now/Next pick. */
class ScheduleRulesTest {
    /**
     * P2 is listed first, yet the expected rows put P1 (45 minutes) before P2 (40 minutes), so the
     * stacking doesn't follow this list's order.
     */
    private val periods = listOf(
        PeriodDefinition(11, 1, 7, "P2", 40, false, 1, 0),
        PeriodDefinition(10, 1, 7, "P1", 45, false, 0, 0),
    )

    @Test
    fun `periods stack back to back from the day start and orphan slots drop`() {
        val slots = listOf(
            TimetableSlot(2, 1, 11, null, 1, 5, 9, 0),
            TimetableSlot(1, 1, 10, null, 1, 5, 9, 0),
            TimetableSlot(3, 1, 99, null, 1, 5, 9, 0),
        )
        // The anchor 540 under key 7 starts the day, so P1 runs 540 to 585 and P2 runs 585 to 625.
        // Slot 3 points at period 99, which isn't in the list, so it is left out.
        val built = ScheduleRules.build(slots, periods, mapOf(7 to 540), mapOf(7 to "Ten"), listOf(Subject(5, 1, 7, "Maths", 0)), emptyList())

        assertEquals(listOf(1 to (540 to 585), 2 to (585 to 625)), built.map { it.slotId to (it.startMinute to it.endMinute) })
        assertEquals("Maths", built.first().subject)
        assertEquals("Ten", built.first().batchName)
        // Without an anchor the day starts at 08:00.
        assertEquals(ScheduleRules.DEFAULT_DAY_START_MINUTE, ScheduleRules.build(slots, periods, emptyMap(), emptyMap(), emptyList(), emptyList()).first().startMinute)
    }

    @Test
    fun `now is half open and next waits for a later start`() {
        val day = ScheduleRules.build(
            listOf(TimetableSlot(1, 1, 10, null, 1, 5, 9, 0), TimetableSlot(2, 1, 11, null, 1, 5, 9, 0)),
            periods, emptyMap(), emptyMap(), emptyList(), emptyList(),
        )
        // With no anchor the day starts at 08:00, minute 480, so P1 ends at 525. At 525 P1 has
        // ended because its end is excluded, so P2 is now and nothing follows it.
        val (now, next) = ScheduleRules.nowAndNext(day, 525)
        assertEquals(2, now?.slotId)
        assertNull(next)
        // 470 is before the first start, so nothing is running and P1 is next.
        val (before, first) = ScheduleRules.nowAndNext(day, 470)
        assertNull(before)
        assertEquals(1, first?.slotId)
    }
}
