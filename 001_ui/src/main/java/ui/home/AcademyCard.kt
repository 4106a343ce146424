/*
 * Derives a course card's started flag and percentage from lesson counts.
 */
package ui.home

// ════════════════════════════════════════════════════════════════════════════
//  Data
// ════════════════════════════════════════════════════════════════════════════

data class AcademyCard(val courseId: Int?, val lessons: Int, val done: Int) {
    val started: Boolean get() = done > 0
    /**
     * Integer division: 3 of 8 gives 37.
     */
    val progressPct: Int get() = if (lessons > 0) minOf(100, done * 100 / lessons) else 0
}
