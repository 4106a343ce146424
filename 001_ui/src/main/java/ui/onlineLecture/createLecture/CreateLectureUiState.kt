package ui.onlineLecture.createLecture

import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.StaffListItem
import org.jetbrains.compose.resources.StringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_link_must_start_http
import lorriza.composeapp.generated.resources.misc_link_required
import ui.student.repository.model.StudentSearchItem

data class CreateLectureUiState(
    val title: String = "",
    val description: String = "",
    val type: LectureType = LectureType.BATCH,
    val selectedTeacher: StaffListItem? = null,
    val selectedBatch: BatchListItem? = null,
    val scheduledDate: String = "",
    val scheduledTime: String = "",
    val estimatedDuration: String = "60",
    val platform: LecturePlatform = LecturePlatform.NATIVE,
    val externalUrl: String = "",
    val studentSearchQuery: String = "",
    val selectedStudent: StudentSearchItem? = null,
    val showStudentDropdown: Boolean = false,
    val studentList: List<StudentSearchItem> = emptyList(),
    val showTeacherDropdown: Boolean = false,
    val showBatchDropdown: Boolean = false,
    val staffList: List<StaffListItem> = emptyList(),
    val batchList: List<BatchListItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
) {
    /**
     * True once a teacher is picked or any staff list has loaded.
     */
    val isAdmin get() = selectedTeacher != null || staffList.isNotEmpty()

    /**
     * Case-insensitive substring match on the name; a blank query shows every student.
     */
    val filteredStudentList get() = if (studentSearchQuery.isBlank()) studentList
    else studentList.filter { it.name.lowercase().contains(studentSearchQuery.lowercase()) }

    val titleError get() = if (title.isBlank()) "Title is required" else null

    val scheduledError get() = if (!scheduledDate.isBlank() && !scheduledTime.isBlank()) null else "Date & time required"
    /**
     * The cleaned URL. Auto-prepends
     * "https://" if the user typed a bare domain like `meet.google.com/abc`
     * but never modifies a URL that already has a scheme.
     */
    val normalizedExternalUrl: String
        get() {
            val trimmed = externalUrl.trim()
            // Try to extract http/https links even if text is long
            val match = Regex("https?://\\S+", RegexOption.IGNORE_CASE).find(trimmed)
            if (match != null) return match.value
            return if (trimmed.isNotEmpty() && !trimmed.contains(' ') && trimmed.contains('.') && !trimmed.contains("://")) {
                "https://$trimmed"
            } else {
                trimmed
            }
        }

    /**
     * Returns the StringResource to show inline, or null if link is valid.
     */
    val externalUrlError: StringResource?
        get() = when {
            // NATIVE needs no URL
            platform == LecturePlatform.NATIVE -> null
            // Checked on the raw input, so whitespace-only counts as missing.
            externalUrl.isBlank() -> Res.string.misc_link_required
            // Reached for text without a dot, with spaces, or with a non-http scheme.
            !normalizedExternalUrl.startsWith("http://", ignoreCase = true)
                && !normalizedExternalUrl.startsWith("https://", ignoreCase = true)
            -> Res.string.misc_link_must_start_http
            else -> null
        }

    /**
     * For NATIVE, externalUrlError is always null, so the URL never blocks submission.
     */
    val canSubmit get() = title.isNotBlank() &&
            scheduledDate.isNotBlank() &&
            scheduledTime.isNotBlank() &&
            estimatedDuration.isNotBlank() &&
            externalUrlError == null &&
            !isLoading
}
