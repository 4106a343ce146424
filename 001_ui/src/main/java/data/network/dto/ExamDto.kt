/*
 * Maps one student's exam record to and from JSON through kotlinx.serialization, with each
 * property bound by @SerialName to a key of the same name.
 */
package data.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, only componentMarks may be missing from input because it alone has
 * a default; examId and remarks accept null but must still appear.
 */
@Serializable
data class ExamDto(
    @SerialName("examId")
    val examId: Int?,
    @SerialName("examContainerId")
    val examContainerId: Int,
    @SerialName("batchId")
    val batchId: Int,
    @SerialName("studentId")
    val studentId: Int,
    @SerialName("examMarks")
    val examMarks: Double,
    @SerialName("isPresent")
    val isPresent: Int,
    @SerialName("remarks")
    val remarks: String?,
    @SerialName("lastModified")
    val lastModified: Long,
    @SerialName("componentMarks")
    val componentMarks: String? = null
)
