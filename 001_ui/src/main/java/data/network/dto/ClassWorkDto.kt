/*
 * Serializable network record of one class-work entry for a batch, with its text, date, teacher
 * and modification time.
 */
package data.network.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

@Serializable
data class ClassWorkDto(
    var classWorkId: Int?,
    var batchId:Int,
    var classWorkInfo: String,
    var date: String,
    var teacherName: String,
    var attachmentFileIds: String?=null,
    var lastModified:Long,
    @EncodeDefault
    var subjectId:Int?=null
)
