package repository

// One file upload to a course section, with its progress and state.
data class CourseUpload(
    val localId: String,
    val courseId: Int,
    val sectionId: Int,
    val title: String,
    val fileName: String,
    val sizeBytes: Long,
    val sentBytes: Long = 0,
    val state: State = State.Waiting,
    val error: String? = null,
) {
    // Where an upload stands.
    enum class State { Waiting, Uploading, Finishing, Failed }

    // Share sent, between 0 and 1.
    val progress: Float
        get() = if (sizeBytes > 0) (sentBytes.toFloat() / sizeBytes).coerceIn(0f, 1f) else 0f
}
