package screenshot

import utils.nextInSeries

/**
 * Checks for [nextInSeries], the suggestion behind the admission-number field.
 * Prints PASS/FAIL per case and a summary.
 */
@Suppress("unused")
fun sequenceCheck() {
    var failures = 0

    // Records a failure and keeps going, so one failing case never stops the later ones from
    // printing.
    fun check(label: String, got: Any?, expected: Any?) {
        // Plain equality, so the padding and exact text must match, not just the numeric value.
        val ok = got == expected
        if (!ok) failures++
        println("${if (ok) "PASS" else "FAIL"}  $label -> $got (expected $expected)")
    }

    // Plain incrementing series, zero-padding preserved.
    check("no records, no start value", nextInSeries(emptyList(), null), "1")
    check(
        "no records, start value is used verbatim",
        nextInSeries(emptyList(), "CC/2026/0001"),
        "CC/2026/0001",
    )
    check(
        "start value matching the running series just continues it",
        nextInSeries(listOf("CC/2026/0007"), "CC/2026/0001"),
        "CC/2026/0008",
    )
    // Only the last run of digits is incremented. The 2026 in the middle stays as it is.
    check("increments the LAST number, not the year", nextInSeries(listOf("CC/2026/0001")), "CC/2026/0002")
    check("keeps zero padding", nextInSeries(listOf("STD-A-001")), "STD-A-002")
    check("plain alphanumeric", nextInSeries(listOf("A-100")), "A-101")
    check("letters after the number", nextInSeries(listOf("ADM/001/B")), "ADM/002/B")
    check("bare number", nextInSeries(listOf("7")), "8")

    // The next value comes from the HIGHEST number in the series, not the most
    // recently saved.
    check(
        "continues from the highest, not the last added",
        nextInSeries(listOf("A-3", "A-11", "A-7")),
        "A-12",
    )
    // OLD9999 has the largest number but belongs to a one-record series. The two-record CC series
    // wins, so 9999 is ignored.
    check(
        "a rogue legacy value cannot hijack the series",
        nextInSeries(listOf("CC/2026/0001", "CC/2026/0002", "OLD9999")),
        "CC/2026/0003",
    )
    // Padding is a minimum width only. 999 + 1 needs four digits, so the result grows instead of
    // wrapping.
    check("outgrows its padding", nextInSeries(listOf("N-999")), "N-1000")
    check("tolerates stored whitespace", nextInSeries(listOf("  A-041  ")), "A-042")

    // No number anywhere: fall back to the configured start value.
    check("no digits anywhere falls back", nextInSeries(listOf("ABC"), "X-1"), "X-1")

    // ── Academic-year rollover ─────────────────────────────────────────────────

    val year2026 = (1..200).map { "CC/2026/" + it.toString().padStart(4, '0') }

    // The start value is switched to the new year's format and admissions
    // continue from there.
    check(
        "rollover: admin changes the field's start value to the new year",
        nextInSeries(year2026, "CC/2027/0001"),
        "CC/2027/0001",
    )
    // The start value equals a stored record, so that series continues (0001 to 0002) even though
    // 2026 has 200 records.
    check(
        "rollover: second student of the new year continues the NEW series",
        nextInSeries(year2026 + "CC/2027/0001", "CC/2027/0001"),
        "CC/2027/0002",
    )

    // With the new year's start value set, the two new-year records are followed
    // rather than the two hundred from the old year.
    check(
        "rollover: old series is not resurrected while the new one is small",
        nextInSeries(year2026 + listOf("CC/2027/0001", "CC/2027/0002"), "CC/2027/0001"),
        "CC/2027/0003",
    )

    // Without a start value the series with the most records wins.
    check(
        "no start value set: still follows the dominant series",
        nextInSeries(year2026 + "CC/2027/0001", startValue = null),
        "CC/2026/0201",
    )

    // The count is of failed cases, not of failing series.
    println(if (failures == 0) "admission numbers: all checks passed" else "admission numbers: $failures FAILED")
}
