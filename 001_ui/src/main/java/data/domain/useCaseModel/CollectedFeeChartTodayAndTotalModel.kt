/*
 * Holds today's and total collected amounts; each defaults to zero when omitted.
 */
package data.domain.useCaseModel

data class CollectedFeeChartTodayAndTotalModel(
    val todayCollected : Double = 0.0,
    val totalCollected : Double = 0.0
)
