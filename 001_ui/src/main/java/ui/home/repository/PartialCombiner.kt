/*
 * A stateless five-argument suspend function that puts its inputs unchanged into
 * HomeRepository.Partial.
 */
package ui.home.repository

import ui.home.model.BatchToday
import ui.home.model.HomePayment
import ui.home.model.HomeUsage
import ui.home.model.TodayCounts

/**
 * Its signature fits a five-flow combine transform. HomeInputsBuilder later reads the resulting
 * Partial and adds FirstDaySteps.
 */
internal class PartialCombiner :
    suspend (HomeUsage, TodayCounts, List<BatchToday>, List<HomePayment>, Int) -> HomeRepository.Partial {
    override suspend fun invoke(
        u: HomeUsage,
        c: TodayCounts,
        b: List<BatchToday>,
        p: List<HomePayment>,
        s: Int
    ): HomeRepository.Partial = HomeRepository.Partial(u, c, b, p, s)
}
