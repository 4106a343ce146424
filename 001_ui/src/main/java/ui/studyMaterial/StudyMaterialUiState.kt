/*
 * Holds the study-material screen's state, covering the list, the add/edit sheet, the attached
 * file and saving, and derives a search-filtered list and batch labels from it.
 */
package ui.studyMaterial

import data.domain.model.StudyMaterial
import data.domain.useCaseModel.BatchListItem

data class StudyMaterialUiState(
    val materials: List<StudyMaterial> = emptyList(),
    val batches: List<BatchListItem> = emptyList(),
    val searchQuery: String? = null,
    val canAdd: Boolean = false,
    val canDelete: Boolean = false,

    // add/edit sheet
    val showSheet: Boolean = false,
    val editingId: Int = 0,
    val title: String = "",
    val titleError: String = "",
    val description: String = "",
    val subject: String = "",
    val selectedBatchIds: Set<Int> = emptySet(),
    val batchQuery: String = "",

    // attachment
    val pickedFileName: String? = null,
    val pickedFileSize: Long = 0,
    val fileError: String = "",
    val isPickerOpen: Boolean = false,

    val isSaving: Boolean = false,
    val uploadProgress: Float = 0f,
    val deleteId: Int? = null,
) {
    /**
     * Computed anew on each read: the trimmed query is matched case-insensitively against title or
     * subject, and a null subject never matches.
     */
    val filtered: List<StudyMaterial>
        get() {
            val q = searchQuery?.trim().orEmpty()
            return materials.filter {
                // A null or blank query keeps every material.
                q.isEmpty() ||
                    it.title.contains(q, true) ||
                    (it.subject?.contains(q, true) == true)
            }
        }

    /**
     * Empty for all-batch materials; otherwise the names of known target batch ids joined by
     * commas, with unknown ids dropped.
     */
    fun batchLabel(material: StudyMaterial): String =
        if (material.forAllBatches) ""
        else material.targetBatchIds.mapNotNull { id ->
            batches.find { it.batchId == id }?.batchName
        }.joinToString(", ")
}
