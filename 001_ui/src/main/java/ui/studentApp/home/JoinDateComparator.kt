/*
 * Orders batch details by ascending join date, and compareValues puts null dates first.
 */
package ui.studentApp.home

import ui.student.repository.model.BatchDetails
import kotlin.comparisons.compareValues

private class JoinDateComparator : Comparator<BatchDetails> {
    override fun compare(a: BatchDetails, b: BatchDetails): Int = compareValues(a.joinDate, b.joinDate)
}
