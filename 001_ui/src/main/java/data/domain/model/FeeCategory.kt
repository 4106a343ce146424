/*
 * Read-only fee category record pairing a name with a default FeeType and a default amount.
 */
package data.domain.model

import data.localDb.enumPackage.FeeType

data class FeeCategory(
    val feeCategoryId: Int?,
    val feeCategoryName: String,
    val defaultFeeType: FeeType,
    val defaultAmount: Double,
    val lastModified: Long?
)
