/*
 * Sorts series cards with the latest start date first, because `b` is compared before `a`. A
 * missing start date falls back to a fixed 1970 date, so undated cards sort after all later-dated
 * ones.
 */
package ui.exam

import kotlin.comparisons.compareValues

import kotlinx.datetime.LocalDate

import ui.exam.examList.model.SeriesCardData

internal class SeriesCardStartDateComparator : Comparator<SeriesCardData> {
    override fun compare(
        a: SeriesCardData,
        b: SeriesCardData
    ) = compareValues(
        b.startDate ?: LocalDate(1970, 1, 1),
        a.startDate ?: LocalDate(1970, 1, 1)
    )
}
