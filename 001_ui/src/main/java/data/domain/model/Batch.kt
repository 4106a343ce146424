/*
 * Holds one batch's name, image, status, optional schedule fields and modification time.
 */
package data.domain.model

import data.localDb.enumPackage.ActiveCloseStatus
import kotlinx.serialization.Serializable

/**
 * Lets kotlinx.serialization encode and decode batches.
 */
@Serializable
data class Batch(
    var batchId:Int?,
    var batchImage:Int,
    var batchName: String,
    var batchStatus: ActiveCloseStatus,
    var dayStartTime:Int? = null,
    var activeDays: Int?=null,
    var lastModified: Long,
)
