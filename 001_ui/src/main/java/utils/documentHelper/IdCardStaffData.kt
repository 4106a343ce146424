package utils.documentHelper

/**
 * Data model representing the subset of staff info needed for an ID card.
 */
data class IdCardStaffData(
    val staffId: Int?,
    val name: String,
    val position: String?,
    val qualification: String?,
    val mobile: String,
    val altMobile: String?,
    val address: String?,
    val pic: String?,
    val joiningDate: String?,
    val instituteDetails: InstituteDetails
)
