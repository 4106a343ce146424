/*
 * Holds one homework container as a kotlinx.serialization class, and each property maps to the
 * JSON key of the same name.
 */
package data.network.dto

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeWorkContainerDto(

    @SerialName("homeWorkContainerId")
    var homeWorkContainerId: Int?,

    @SerialName("batchId")
    var batchId: Int,

    @SerialName("date")
    var date: String,

    @SerialName("homeWorkInfo")
    var homeWorkInfo: String?,

    @SerialName("attachmentFileIds")
    var attachmentFileIds: String? = null,

    @SerialName("lastModified")
    var lastModified: Long,

    @EncodeDefault
    @SerialName("dueDate")
    var dueDate: String? = null,

    @EncodeDefault
    @SerialName("subjectId")
    var subjectId: Int? = null,

    @SerialName("sectionId")
    var sectionId: Int? = null,

    @SerialName("batchStudentRelationIds")
    var batchStudentRelationIds: List<Int>? = null,
)
