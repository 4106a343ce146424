package data.domain.model

/**
 * Domain model for a study material file.
 */
data class StudyMaterial(
    val materialId: Int = 0,
    val title: String,
    val description: String? = null,
    val fileId: String,
    val fileName: String? = null,
    val mimeType: String? = null,
    val sizeBytes: Long = 0,
    val subject: String? = null,
    val forAllBatches: Boolean = false,
    val targetBatchIds: List<Int> = emptyList(),
    val uploadedByStaffId: Int? = null,
    val createdAt: Long = 0,
    val lastModified: Long = 0
)
