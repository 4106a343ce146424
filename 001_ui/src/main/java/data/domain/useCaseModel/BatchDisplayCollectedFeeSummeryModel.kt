/*
 * Holds collected totals for today, this month and overall; each defaults to zero.
 */
package data.domain.useCaseModel

data class BatchDisplayCollectedFeeSummeryModel(
    val todayCollected : Double = 0.0,
    val thisMonthCollected : Double = 0.0,
    val totalCollected : Double = 0.0,

    )
