/*
 * Holds one immutable snapshot of the course editor screen, replaced by copying because it is a
 * data class; its defaults give an editor with no courseId.
 */
package ui.courses.editor

import data.domain.useCaseModel.BatchListItem

/**
 * Error strings sit beside title, batches and validity, validityDays is a String like the text it
 * mirrors, and selectedBatchIds is a Set, so each batch id counts once.
 */
data class CourseEditorUiState(
    val courseId: Int? = null,
    val isLoading: Boolean = false,

    val title: String = "",
    val titleError: String = "",
    val subtitle: String = "",
    val description: String = "",
    val language: String = "",

    val coverFileId: String? = null,
    val coverUrl: String? = null,
    val coverUploading: Boolean = false,

    val accessType: String = "batch",
    val batches: List<BatchListItem> = emptyList(),
    val selectedBatchIds: Set<Int> = emptySet(),
    val batchError: String = "",
    val validityDays: String = "",
    val validityError: String = "",
    val allowDesktop: Boolean = false,
    val doubtsEnabled: Boolean = true,

    val isSaving: Boolean = false,
)
