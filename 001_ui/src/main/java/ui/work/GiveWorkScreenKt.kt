package ui.work

import androidx.compose.runtime.Composable
import filePicker.AttachmentPicker
import filePicker.FileExtensions
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.work_given_on
import ui.kit.KitChip
import ui.kit.KitLabelled
import ui.kit.KitTalkCard
import ui.kit.dayLabel

/** The give-work form body: kind switch, talk card, batch, audience, text, subject, attachment and date controls. */
@Composable
internal fun giveWorkFields(state: GiveWorkUiState, editing: Boolean, interActor: GiveWorkInterActor, homework: Boolean) {
    // One kind leaves nothing to switch, and editing keeps the kind fixed.
    if (state.kinds.size > 1 && !editing) KindSwitch(state, interActor)
    if (!editing) KitTalkCard(talk(state))
    // Hold the class/batch fields until the teacher has both kinds and batches.
    val hasScope = state.kinds.isNotEmpty() && state.batches.isNotEmpty()
    // Editing skips the scope check, so existing work stays editable even with empty kinds or
    // batches.
    if (editing || hasScope) {
        // Batch chips appear only for new work, so editing can't change the batch.
        if (!editing) BatchChips(state, interActor)
        if (state.offersAudience) AudienceChips(state, interActor)
        WorkText(state, interActor)
        if (state.subjects.isNotEmpty()) SubjectChips(state, interActor)
        // Up to five files of any supported type.
        AttachmentPicker(
            attachments = state.attachments,
            onAttachmentsChanged = UpdateAttachmentsAction(interActor),
            uploadFile = UploadFileAction(interActor),
            deleteFile = DeleteFileAction(interActor),
            maxAttachments = 5,
            allowedExtensions = FileExtensions.ALL
        )
        // Only homework has a due date.
        if (homework) DueChips(state, interActor)
        // Unlike the due date, the given-on date shows for every kind.
        KitLabelled(label = stringResource(Res.string.work_given_on)) {
            // "Work given on" date chip opens the shared picker.
            KitChip(
                dayLabel(state.workDate).replaceFirstChar { it.uppercase() },
                true,
                onClick = { interActor.pickWorkDate(true) }
            )
        }
    }
}
