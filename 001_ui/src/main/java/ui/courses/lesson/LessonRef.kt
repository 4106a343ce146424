package ui.courses.lesson

/** A lesson identified by its id and title. */
data class LessonRef(
    val lessonId: Int,
    val title: String,
)
