/*
 * One chart point: a date label kept as text and the amount collected.
 */
package data.domain.useCaseModel

data class CollectedFeeChartModel(val date : String, val collected : Double)
