/*
 * Holds one homework record for kotlinx.serialization, with each property bound to a serialized
 * key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so default decoding needs every key present; only the two ids and the
 * two remarks accept null.
 */
@Serializable
data class HomeWorkDto(
    @SerialName("homeWorkId")
    var homeWorkId: Int?,
    @SerialName("homeWorkContainerId")
    var homeWorkContainerId: Int?,
    @SerialName("batchId")
    var batchId: Int,
    @SerialName("studentId")
    var studentId: Int,
    @SerialName("batchStudentRelationId")
    var batchStudentRelationId: Int,
    @SerialName("date")
    var date: String,
    @SerialName("status")
    var status: Int,
    @SerialName("homeWorkInfo")
    var homeWorkInfo: String,
    @SerialName("teacherRemark")
    var teacherRemark: String?,
    @SerialName("parentRemark")
    var parentRemark: String?,
    @SerialName("lastModified")
    var lastModified: Long
)
