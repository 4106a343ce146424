package ui.batch

import kotlinx.datetime.DayOfWeek

/**
 * Helpers for the batch class-days bitmask (bit index = DayOfWeek ordinal:
 * Mon=0 … Sun=6). null/0 means "every day".
 */
object BatchDays {
    const val ALL = 0b1111111
    /**
     * Sunday's bit (ordinal 6) is clear, so Sunday is excluded.
     */
    const val MON_SAT = 0b0111111

    fun bit(day: DayOfWeek): Int = 1 shl day.ordinal

    fun has(mask: Int?, day: DayOfWeek): Boolean =
        mask == null || mask == 0 || (mask and bit(day)) != 0

    /** Toggle a day; a null or empty mask is treated as every day before
     *  the day's bit is flipped. */
    fun toggle(mask: Int?, day: DayOfWeek): Int {
        // Example: an empty mask toggled on Monday gives 0b1111110, every day except Monday.
        val base = if (mask == null || mask == 0) ALL else mask
        return base xor bit(day)
    }

    fun days(mask: Int?): List<DayOfWeek> =
        DayOfWeek.entries.filter { has(mask, it) }
}
