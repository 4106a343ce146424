package ui.insights

import data.localDb.dao.InsightRelationRow
import kotlinx.datetime.LocalDate
import utils.newLocalDate

/**
 * The three person-axis questions, answered from one list of relations:
 *
 * - [admittedOn]: when a person first joined (earliest join date)
 * - [leftOn]: when a person finally left (every spell has ended); absent while
 *   any spell is still open
 * - [isEnrolledOn] / [enrolledOn]: is/were they in a class on a given day
 */
class PeopleTimeline(private val relations: List<InsightRelationRow>) {

    private val byStudent = relations.groupBy { it.studentId }

    /**
     * groupBy never makes an empty group, so minOf cannot throw.
     */
    val admittedOn: Map<Int, LocalDate> = byStudent.mapValues { (_, rows) ->
        rows.minOf { it.joinDate }.dbDayToDate()
    }

    // Leave dates still in the future are dropped, so a booked exit does not
    // count as already gone before that day arrives.
    val leftOn: Map<Int, LocalDate> = byStudent.mapNotNull { (id, rows) ->
        val ends = rows.map { it.endDate ?: return@mapNotNull null }
        // Any row without an end date returns null, so one open spell keeps the student out.
        // Otherwise the latest end counts.
        id to ends.max().dbDayToDate()
    }.filter { (_, d) -> d <= newLocalDate() }.toMap()

    fun isEnrolledOn(studentId: Int, day: LocalDate): Boolean =
        (byStudent[studentId].orEmpty()).any { it.isOpenOn(day) }

    /**
     * A student with several open rows appears only once.
     */
    fun enrolledOn(day: LocalDate): Set<Int> =
        relations.filter { it.isOpenOn(day) }.map { it.studentId }.toSet()
}
