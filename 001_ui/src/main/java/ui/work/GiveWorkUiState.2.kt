package ui.work

import kotlinx.datetime.LocalDate
import ui.home.model.BatchToday

val GiveWorkUiState.isEditing: Boolean
    get() = editingHomework != null || editingClasswork != null

/** The audience chooser applies only to a *new* homework in exactly one section
 *  that has student options. */
val GiveWorkUiState.offersAudience: Boolean
    get() = kind == WorkKind.Homework && !isEditing &&
        selectedBatchIds.size == 1 && studentOptions.isNotEmpty()

/**
 * Keeps the order of selectedBatchIds and drops ids with no matching batch, so the first listed id
 * decides mainBatch.
 */
val GiveWorkUiState.selectedBatches: List<BatchToday>
    get() = selectedBatchIds.mapNotNull { id -> batches.firstOrNull { it.batchId == id } }

val GiveWorkUiState.mainBatch: BatchToday? get() = selectedBatches.firstOrNull()

/** Students who'll get/see it — the selected individuals when "choose" audience. */
val GiveWorkUiState.studentCount: Int
    get() = when (val a = audience.takeIf { offersAudience }) {
        is HomeworkAudience.Section -> studentOptions.count { it.sectionId == a.sectionId }
        // If the audience chooser doesn't apply, a is null and the else branch sums students over
        // all selected batches.
        HomeworkAudience.Chosen -> chosenRelationIds.size
        else -> selectedBatches.sumOf { it.students }
    }

/**
 * Classwork never has a due date.
 */
val GiveWorkUiState.dueDate: LocalDate?
    get() = if (kind == WorkKind.Homework) GiveWorkRules.dueFor(dueChoice, mainBatch, today, pickedDue) else null

val GiveWorkUiState.canSave: Boolean
    get() = text.isNotBlank() &&
        selectedBatchIds.isNotEmpty() &&
        !isSaving &&
        // every chosen file uploaded
        attachments.all { it.fileId != null } &&
        // in choose mode, at least one student must be picked
        (!offersAudience || audience != HomeworkAudience.Chosen || chosenRelationIds.isNotEmpty())
