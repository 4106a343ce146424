package ui.work

import data.localDb.enumPackage.HomeWorkStatus
import ui.homework.markHomeWork.model.HomeWorkDetailItem

/**
 * Pure logic for the give-work homework mark sheet (no Compose, no network): the per-row
 * effective status, the tap cycle, and the counters. Nothing here writes anything; it is
 * purely derived view-state.
 *
 * [draft] is a map of homeworkId -> explicitly chosen HomeWorkStatus. It only records a
 * tap; an id NOT in the map means "no change from baseline", where the baseline is the
 * item's [HomeWorkDetailItem.status], except a never-marked [HomeWorkStatus.Assigned]
 * row counts as baseline [HomeWorkStatus.Submitted].
 */
object HomeworkCheck {

    /** The status a row displays/saves as right now: the teacher's explicit pick if any,
     *  else the assigned status, with an unmarked "Assigned" defaulting to Submitted. */
    fun effective(item: HomeWorkDetailItem, draft: Map<Int, HomeWorkStatus>): HomeWorkStatus =
        draft[item.homeWorkId] ?: item.status.takeUnless { it == HomeWorkStatus.Assigned }
        ?: HomeWorkStatus.Submitted

    /**
     * One tap on a row: flip the effective status (NotSubmitted<->Submitted). Tapping
     * back to the baseline *removes* the draft entry — so an id absent from the returned
     * map always means "no net change here", no matter how many times the row was tapped.
     */
    fun afterTap(item: HomeWorkDetailItem, draft: Map<Int, HomeWorkStatus>): Map<Int, HomeWorkStatus> {
        // Same value effective() gives when the row has no draft entry.
        val baseline = item.status.takeUnless { it == HomeWorkStatus.Assigned } ?: HomeWorkStatus.Submitted
        // Any status except NotSubmitted, such as Assigned, flips to NotSubmitted.
        val next = if (effective(item, draft) == HomeWorkStatus.NotSubmitted)
            HomeWorkStatus.Submitted else HomeWorkStatus.NotSubmitted
        // For example, an Assigned row has baseline Submitted. The first tap stores NotSubmitted,
        // and the second tap returns to Submitted and drops the entry.
        return if (next == baseline) draft - item.homeWorkId else draft + (item.homeWorkId to next)
    }

    /** The items whose drafted status differs from their loaded status, paired with it. */
    fun individual(items: List<HomeWorkDetailItem>, draft: Map<Int, HomeWorkStatus>): List<Pair<HomeWorkDetailItem, HomeWorkStatus>> =
        items.mapNotNull { item -> draft[item.homeWorkId]?.takeIf { it != item.status }?.let { item to it } }

    /** How many rows would still go out unmarked — i.e. still 'Assigned' — at save. */
    fun restToMark(items: List<HomeWorkDetailItem>, draft: Map<Int, HomeWorkStatus>): Int =
        items.count { it.status == HomeWorkStatus.Assigned && it.homeWorkId !in draft }

    /** (done, notDone) over the grid's current state (the grid total is just `items.size`). */
    fun counts(items: List<HomeWorkDetailItem>, draft: Map<Int, HomeWorkStatus>): Pair<Int, Int> {
        // Done counts every status other than NotSubmitted. For example, 10 rows with 3
        // NotSubmitted give (7, 3), and unmarked Assigned rows count as done.
        val notDone = items.count { effective(it, draft) == HomeWorkStatus.NotSubmitted }
        return (items.size - notDone) to notDone
    }
}
