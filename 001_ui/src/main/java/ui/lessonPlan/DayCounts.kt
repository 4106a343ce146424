/*
 * A total plus separate done, partly, notDone and open counts.
 */
package ui.lessonPlan

data class DayCounts(
    val total: Int,
    val done: Int,
    val partly: Int,
    val notDone: Int,
    val open: Int,
)
