/*
 * Carries a batch's id, integer image value, name, ActiveCloseStatus, and two Int counts named
 * active and close.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.ActiveCloseStatus

data class BatchListItem(
    val batchId: Int,
    val batchImage: Int,
    val batchName: String,
    val batchStatus: ActiveCloseStatus,
    val active: Int,
    val close: Int
)
