/*
 * Validates and submits a section form, writing straight into CourseDetailViewModel's shared
 * _uiState. A blank title keeps the dialog open with an error message; otherwise the dialog closes
 * and the save runs through applyCourseCall.
 */
package ui.courses.detail

import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.courses_error_section_title

internal class SaveSectionAction(private val viewModel: CourseDetailViewModel, private val form: SectionForm) {
    suspend fun run() {
        if (form.title.isBlank()) {
            val msg = getString(Res.string.courses_error_section_title)
            viewModel._uiState.update { it.copy(sectionForm = form.copy(error = msg)) }
            return
        }
        // Close the section dialog before sending the request
        viewModel._uiState.update { it.copy(sectionForm = null) }
        // Only the title is trimmed, so "  Intro " is saved as "Intro"; whitespace-only input was
        // already rejected by isBlank above.
        viewModel.applyCourseCall { viewModel.repository.saveSection(viewModel.courseId, form.sectionId, form.title.trim()) }
    }
}
