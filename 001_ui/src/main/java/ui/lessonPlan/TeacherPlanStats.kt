package ui.lessonPlan

/**
 * Plan execution stats for one teacher.
 */
data class TeacherPlanStats(
    val staffId: Int?,
    val name: String?,
    val planned: Int,
    val done: Int,
    val partly: Int,
    val notDone: Int,
    val notUpdated: Int,
) {
    /** Done+half credit over everything that has reported. */
    val donePercent: Int
        get() {
            val reported = done + partly + notDone
            // notUpdated is left out; e.g. 3 done, 2 partly, 1 not done gives 400/6, truncated to
            // 66.
            return if (reported == 0) 0 else ((done + partly * 0.5) * 100 / reported).toInt()
        }
}
