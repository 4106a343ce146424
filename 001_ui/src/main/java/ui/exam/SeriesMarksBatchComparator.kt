/*
 * Orders groups of series marks rows by the batch name of each group's first row, so an empty
 * group throws.
 */
package ui.exam

import data.domain.useCaseModel.SeriesMarksRow

internal class SeriesMarksBatchComparator<T> : Comparator<List<SeriesMarksRow>> {
    override fun compare(
        a: List<SeriesMarksRow>,
        b: List<SeriesMarksRow>,
    ): Int {
        return compareValues(a.first().batchName, b.first().batchName)
    }
}
