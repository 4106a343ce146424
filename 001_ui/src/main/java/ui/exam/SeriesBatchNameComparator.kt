/*
 * Orders series batch rows by `batchName` in ascending order using `compareValues`.
 */
package ui.exam

import kotlin.comparisons.compareValues

import ui.exam.examList.model.SeriesBatchRowData

internal class SeriesBatchNameComparator : Comparator<SeriesBatchRowData> {
    override fun compare(a: SeriesBatchRowData, b: SeriesBatchRowData) =
        compareValues(a.batchName, b.batchName)
}
