/*
 * Sealed set of home items needing attention, each carrying one integer count of what it tracks,
 * such as students, exams or pending items.
 */
package ui.home.model

sealed interface HomeNeed {
    data class AbsentStreak(val students: Int) : HomeNeed
    data class HomeworkToCheck(val count: Int) : HomeNeed
    data class MarksPending(val exams: Int) : HomeNeed
    data class LeavePending(val count: Int) : HomeNeed
    data class FollowUps(val count: Int) : HomeNeed
    data class Birthdays(val count: Int) : HomeNeed
    data class AdmissionsWaiting(val count: Int) : HomeNeed
}
