package data.network.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * When decoding, only formId must be present; every other missing key falls back to its default
 * (status WAITING, gender 0, empty name and mobileT, zero timestamps, null otherwise), and
 * customFields keeps arbitrary JSON keys.
 */
@Serializable
data class AdmissionFormDto(
    val formId: Int,
    val status: Int = WAITING,
    val name: String = "",
    val father: String? = null,
    val mother: String? = null,
    val dob: String? = null,
    val gender: Int? = 0,
    val mobileT: String = "",
    val mobileW: String? = null,
    val address: String? = null,
    val aadharNumber: String? = null,
    val caste: String? = null,
    val schoolName: String? = null,
    val standard: String? = null,
    val pic: String? = null,
    val batchId: Int? = null,
    val customFields: JsonObject? = null,
    val submittedAt: Long = 0L,
    val reviewedAt: Long? = null,
    val reviewedBy: String? = null,
    val studentId: Int? = null,
    val rejectReason: String? = null,
    val lastModified: Long = 0L,
) {
    /**
     * Integer codes held in status, so the JSON carries a plain number; WAITING is also the
     * default for new instances.
     */
    companion object {
        const val WAITING = 0
        const val APPROVED = 1
        const val REJECTED = 2
    }
}
