package ui.student.listhelp

import repository.StudentListJobDto

/**
 * Pure decision logic for the Student List Help state.
 */
object StudentListHelpRules {

    /**
     * The card to show, chosen from the latest job's status.
     * @param on whether Student List Help is on
     * @param latest the latest job, or null
     * @param studentCount current student count (invite shows while < 10)
     * @param dismissed whether the invite was dismissed
     */
    fun card(
        on: Boolean,
        latest: StudentListJobDto?,
        studentCount: Int,
        dismissed: Boolean
    ): StudentListHelpCard? {
        if (!on) return null
        // A failed, ready, uploaded or processing job wins over the invite; other statuses fall
        // through to the invite check.
        when (latest?.status) {
            "failed" -> return StudentListHelpCard.Failed(latest)
            "ready" -> return StudentListHelpCard.Ready(latest)
            "uploaded", "processing" -> return StudentListHelpCard.Preparing(latest)
            null -> Unit
            else -> Unit
        }
        // Needs fewer than ten students and no dismissal; 9 students shows the invite, 10 does
        // not.
        return if (studentCount < 10 && !dismissed) StudentListHelpCard.Invite else null
    }

    /**
     * Newest job (by `createdAt`) among those whose id is in [known].
     */
    fun latest(
        jobs: List<StudentListJobDto>,
        known: Set<Int>
    ): StudentListJobDto? {
        // Ids outside known are ignored and no match gives null; ties on createdAt keep the
        // earliest in list order.
        return jobs.filter { it.id in known }.maxByOrNull { it.createdAt }
    }

    /** Entries whose timestamp is less than 7 days (604800 seconds) before [nowSeconds]. */
    fun recent(known: Map<Int, Long>, nowSeconds: Long): Map<Int, Long> {
        // An entry exactly 604800 seconds old is dropped; a future timestamp gives a negative age
        // and is kept.
        return known.filterValues { nowSeconds - it < 604800L }
    }
}
