package ui.notices.composer

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.readBytes

/**
 * Picker accepts one pdf file; cancelling yields null and returns without uploading.
 */
private suspend fun pickAndUploadAttachment(actor: NoticeComposerInterActor) {
    val picked = FileKit.openFilePicker(
        type = FileKitType.File(listOf("pdf")),
        mode = FileKitMode.Single,
    ) ?: return
    // The whole file is read into memory before upload.
    actor.uploadAttachment(picked.readBytes(), picked.name)
}
