package data.domain.model

/**
 * Per-InstituteType display labels for "batch", "student", "staff" and "enquiry" terms.
 *
 * The field names stay the same across institute types; only the values change.
 */
data class Terminology(
    val batch: String,
    val batches: String,
    val student: String,
    val students: String,
    val staff: String,
    val enquiry: String,
    val enquiries: String,
)
