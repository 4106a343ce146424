package repository

/** Input data for a lesson. */
data class LessonInput(
    val lessonId: Int?,
    val sectionId: Int,
    val title: String,
    val type: String,
    val isPreview: Boolean,
    val dripDays: Int?,
    val passPct: Int? = null,
    val linkUrl: String? = null,
    val textContent: String? = null,
    val fileId: String? = null,
    val fileName: String? = null,
    val videoId: Int? = null,
)
