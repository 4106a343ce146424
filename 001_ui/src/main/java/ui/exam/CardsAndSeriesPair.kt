/*
 * Pairs exam cards with exam series so both can travel downstream as one value.
 */
package ui.exam

import data.domain.model.ExamSeries
import data.domain.useCaseModel.ExamCardItem

internal class CardsAndSeriesPair {
    fun combine(
        list: List<ExamCardItem>,
        series: List<ExamSeries>,
    ): Pair<List<ExamCardItem>, List<ExamSeries>> = list to series
}
