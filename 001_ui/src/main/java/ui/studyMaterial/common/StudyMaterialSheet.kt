/*
 * Renders the add/edit study-material dialog entirely from a StudyMaterialUiState snapshot and
 * sends every user action (file pick, typing, batch toggles, save, delete, dismiss) to
 * StudyMaterialInterActor. The sheet holds no editable state of its own. Flags in the state decide
 * which buttons appear, whether the file picker is open, whether upload progress shows, and which
 * field errors display. The only value it remembers locally is the set of batch ids selected at
 * first composition, and that set is used only to order the chip list.
 */
package ui.studyMaterial.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import filePicker.FileExtensions
import filePicker.FilePicker

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all_students
import lorriza.composeapp.generated.resources.choose_file
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.description
import lorriza.composeapp.generated.resources.ic_fee_category
import lorriza.composeapp.generated.resources.ic_receipt
import lorriza.composeapp.generated.resources.kit_file_kinds_docs_photos
import lorriza.composeapp.generated.resources.n_of_m_selected
import lorriza.composeapp.generated.resources.no_batches_found
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.saving
import lorriza.composeapp.generated.resources.search_batches
import lorriza.composeapp.generated.resources.share_with
import lorriza.composeapp.generated.resources.share_with_hint
import lorriza.composeapp.generated.resources.study_material_add
import lorriza.composeapp.generated.resources.study_material_edit
import lorriza.composeapp.generated.resources.subject_optional
import lorriza.composeapp.generated.resources.title
import lorriza.composeapp.generated.resources.uploading_percent

import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaFilterChip
import ui.common.LorrizaInputField
import ui.kit.KitFilePickBox
import ui.studyMaterial.StudyMaterialInterActor
import ui.studyMaterial.StudyMaterialUiState
import ui.theme.LorrizaAppTheme
import ui.theme.light

import utils.mediumShape
import utils.p_t_Sm
import utils.p_y_Sm

/**
 * Add / edit study-material sheet: file picker, title, optional subject + description, and a
 * "Share with" chip row (empty = all students). The delete action is shown only when
 * [StudyMaterialUiState.canDelete] allows it.
 */
@Composable
fun StudyMaterialSheet(
    uiState: StudyMaterialUiState,
    interActor: StudyMaterialInterActor
) {
    // The picker is composed only while isPickerOpen is true, and its result goes straight to
    // onFilePicked. Nothing in this composable clears the flag, so closing the picker depends on
    // the interactor updating state.
    if (uiState.isPickerOpen) {
        FilePicker(
            extensions = FileExtensions.ALL,
            title = stringResource(Res.string.choose_file),
            onResult = interActor::onFilePicked
        )
    }

    // An editingId of 0 marks a new entry. Any other value is the id of the material being edited,
    // and that same id is passed to deleteVerify.
    val title = if (uiState.editingId == 0) {
        stringResource(Res.string.study_material_add)
    } else {
        stringResource(Res.string.study_material_edit)
    }

    DialogView(
        title = title,
        buttons = listOf(
            if (uiState.editingId != 0 && uiState.canDelete) {
                // Delete needs both an existing item (non-zero editingId) and canDelete. A new
                // entry never offers delete, even when canDelete is true.
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.delete),
                    onClick = { interActor.deleteVerify(uiState.editingId) }
                )
            } else {
                // Unavailable buttons become null and filterNotNull drops them. The dialog can
                // therefore show zero, one or two buttons, with delete placed before save when
                // both appear.
                null
            },
            if (uiState.canAdd) {
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = if (uiState.isSaving) {
                        // While isSaving is true, the primary button reads "saving" and is
                        // disabled. This blocks a second save call until the state clears the
                        // flag.
                        stringResource(Res.string.saving)
                    } else {
                        stringResource(Res.string.save)
                    },
                    enabled = !uiState.isSaving,
                    onClick = interActor::save
                )
            } else {
                null
            }
        ).filterNotNull(),
        onDismiss = interActor::dismissSheet,
    ) {
        // The pick box is disabled during saving, so the chosen file cannot change mid-upload. The
        // "50 MB" text is only a fixed argument to the hint string; no size check happens here.
        KitFilePickBox(
            fileName = uiState.pickedFileName,
            sizeBytes = uiState.pickedFileSize,
            kindsHint = stringResource(
                Res.string.kit_file_kinds_docs_photos,
                "50 MB"
            ),
            error = uiState.fileError,
            onPick = interActor::openFilePicker,
            modifier = Modifier.p_y_Sm(),
            enabled = !uiState.isSaving
        )

        // The progress row appears only while saving and once progress rises above zero.
        // uploadProgress is treated as a 0–1 fraction. For example, 0.425 times 100 is 42.5, and
        // toInt truncates it to show "42%".
        if (uiState.isSaving && uiState.uploadProgress > 0f) {
            Text(
                text = stringResource(
                    Res.string.uploading_percent,
                    "${(uiState.uploadProgress * 100).toInt()}%"
                ),
                modifier = Modifier.fillMaxWidth().p_t_Sm(),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
            LinearProgressIndicator(
                progress = uiState.uploadProgress,
                modifier = Modifier.fillMaxWidth().p_y_Sm().clip(mediumShape),
                color = LorrizaAppTheme.colors.primary,
                backgroundColor = LorrizaAppTheme.colors.overlayDark10
            )
        }

        // Only the title field receives an error from state. The subject and description fields
        // never show validation errors.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.title),
            value = uiState.title,
            error = uiState.titleError,
            leadingIcon = Res.drawable.ic_receipt,
            maxLines = 1,
            onValueChange = interActor::updateTitle
        )

        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.subject_optional),
            value = uiState.subject,
            leadingIcon = Res.drawable.ic_fee_category,
            maxLines = 1,
            onValueChange = interActor::updateSubject
        )

        // The description grows up to three lines, while title and subject are held to one.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.description),
            value = uiState.description,
            maxLines = 3,
            onValueChange = interActor::updateDescription
        )

        Text(
            text = stringResource(Res.string.share_with),
            modifier = Modifier.fillMaxWidth().p_t_Sm(),
            style = LorrizaAppTheme.textStyles.semiBold.small.light
        )

        // Batch search and the selection counter appear only for large batch lists.
        val searchVisible = uiState.batches.size > BATCH_SEARCH_THRESHOLD

        // An empty selection means the material goes to all students. In that case the hint
        // switches to the "all students" text in the primary colour and semi-bold style.
        val noneSelected = uiState.selectedBatchIds.isEmpty()
        Text(
            text = if (noneSelected) {
                stringResource(Res.string.all_students)
            } else {
                stringResource(Res.string.share_with_hint)
            },
            modifier = Modifier.fillMaxWidth(),
            color = if (noneSelected) LorrizaAppTheme.colors.primary else Color.Unspecified,
            style = if (noneSelected) {
                LorrizaAppTheme.textStyles.semiBold.extraSmall
            } else {
                LorrizaAppTheme.textStyles.normal.extraSmall.light
            }
        )

        // The search field appears only when there are more than 8 batches, so 9 batches show it
        // and 8 do not.
        if (searchVisible) {
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                label = stringResource(Res.string.search_batches),
                value = uiState.batchQuery,
                maxLines = 1,
                onValueChange = interActor::updateBatchQuery
            )
        }

        // Selection counter, shown only with the search box and a non-empty selection.
        if (searchVisible && uiState.selectedBatchIds.isNotEmpty()) {
            // The counts are passed as strings to the format. For example, 3 selected out of 12
            // batches gives "3" and "12".
            Text(
                text = stringResource(
                    Res.string.n_of_m_selected,
                    uiState.selectedBatchIds.size.toString(),
                    uiState.batches.size.toString()
                ),
                modifier = Modifier.fillMaxWidth(),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.light
            )
        }

        // Only batches matching the query are shown; batches selected when the sheet opened
        // are listed first.
        val initiallySelected = remember { uiState.selectedBatchIds }
        // The query filter applies even when the search field is hidden. A blank query trims to an
        // empty string, which every name contains, so all batches pass. Because remember has no
        // keys, initiallySelected stays fixed after first composition, and toggling chips later
        // does not reorder them. sortedByDescending on a Boolean puts true first, and the sort is
        // stable. For example, A, B, C with only C initially selected become C, A, B.
        val shown = uiState.batches
            .filter { it.batchName.contains(uiState.batchQuery.trim(), ignoreCase = true) }
            .sortedByDescending { it.batchId in initiallySelected }

        // The list is empty when no batch name contains the trimmed query, or when there are no
        // batches at all.
        if (shown.isEmpty()) {
            Text(
                text = stringResource(Res.string.no_batches_found),
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.light
            )
        } else {
            FlowRow(
                modifier = Modifier.fillMaxWidth()
                    .then(if (searchVisible) {
                        // With search visible, the chip area is capped at 180dp and scrolls
                        // vertically. Otherwise the row grows to fit every chip, which is at most
                        // 8.
                        Modifier.heightIn(max = 180.dp)
                            .verticalScroll(rememberScrollState())
                    } else {
                        Modifier
                    })
                    .p_y_Sm(),
                horizontalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.smallPadding),
                verticalArrangement = Arrangement.spacedBy(LorrizaAppTheme.dimensions.smallPadding)
            ) {
                // A chip's selected look reads the live selectedBatchIds, unlike the ordering,
                // which uses the first-composition snapshot. Each chip toggles only its own
                // batchId through the interactor.
                shown.forEach { batch ->
                    LorrizaFilterChip(
                        text = batch.batchName,
                        selected = batch.batchId in uiState.selectedBatchIds,
                        onClick = { interActor.toggleBatch(batch.batchId) }
                    )
                }
            }
        }
    }
}

/** Batch counts above this show search + selection counter (see [StudyMaterialSheet]). */
private const val BATCH_SEARCH_THRESHOLD = 8
