/*
 * Due-fee student counts and amounts, split into active and close, all defaulting to zero.
 */
package data.domain.useCaseModel

data class DueFeeCardDataModel(
    val activeStudent: Int = 0,
    val activeDueFeeAmount: Double = 0.0,
    val closeStudent: Int = 0,
    val closeDueFeeAmount: Double = 0.0
)
