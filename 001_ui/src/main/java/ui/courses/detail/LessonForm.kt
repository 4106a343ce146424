/*
 * Holds one lesson editor's state as an immutable value: inputs such as dripDays and passPct stay
 * strings, and each error string sits beside its field.
 */
package ui.courses.detail

data class LessonForm(
    val lessonId: Int? = null,
    val sectionId: Int,
    val type: String,
    val title: String = "",
    val titleError: String = "",
    val isPreview: Boolean = false,
    val dripDays: String = "",
    val passPct: String = "",
    val linkUrl: String = "",
    val linkError: String = "",
    val textContent: String = "",
    val textError: String = "",
    val fileLabel: String? = null,
)
