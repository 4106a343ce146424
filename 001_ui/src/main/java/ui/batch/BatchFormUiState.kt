package ui.batch

import data.domain.model.Batch

/**
 * saved is the stored batch that hasChanges compares against; a null batchId means the form
 * creates a new one.
 */
data class BatchFormUiState(
    // identity — null id = creating a new batch
    val batchId: Int? = null,
    val saved: Batch? = null,

    // the batch itself
    val name: String = "",
    val nameError: Boolean = false,
    val days: Int? = 63,
    val startMinutes: Int? = null,      // minutes from midnight
    val pickingTime: Boolean = false,
    val pic: Int? = null,
    val pickingIcon: Boolean = false,

    // subjects
    val subjects: List<BatchPart> = emptyList(),
    val newSubject: String = "",
    val subjectProblem: PartProblem? = null,

    // sections
    val sectionsOn: Boolean = false,
    val sections: List<BatchPart> = emptyList(),
    val newSection: String = "",
    val sectionProblem: PartProblem? = null,

    val canSave: Boolean = true,
    /** A save is in flight. */
    val isSaving: Boolean = false,
    /** Non-null when a save failed. */
    val saveFailed: String? = null
) {
    /**
     * Has anything actually changed from what's on disk? New unsaved batches count as changed
     * once there's a name or any pending subject or section.
     */
    val hasChanges: Boolean
        get() {
            if (isSaving) return false  // a save in flight never counts as a change
            // Pending part work means a part marked removed, a part without an id yet, or text
            // typed into either add field.
            val hasNewParts = subjects.any { it.removed || it.id == null } ||
                    sections.any { it.removed || it.id == null } ||
                    newSubject.isNotBlank() || newSection.isNotBlank()
            val s = saved
            // With no saved snapshot, only a new form counts as changed, so an existing batch
            // shows no changes until saved is set.
            if (s == null) return batchId == null && (name.isNotBlank() || hasNewParts)
            return hasNewParts ||
                    name != s.batchName ||
                    days != s.activeDays ||
                    startMinutes != s.dayStartTime ||
                    pic != s.batchImage
        }
}
