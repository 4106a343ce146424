package ui.courses.detail

/** Add/edit section form state. */
data class SectionForm(
    val sectionId: Int? = null,
    val title: String = "",
    val error: String = "",
)
