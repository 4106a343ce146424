/*
 * Lets the user pick files, holds them as attachment items in a list the caller owns, uploads each
 * one and shows a card for each with its upload state. A pick opens the platform file dialog off
 * the main thread, drops files over the size limit and reads the rest into memory. Several picks
 * are appended as pending items; when only one attachment is allowed, the user first picks a new
 * base name. Every list change goes through updateAttachments, which updates a local working copy
 * and reports the new list to the caller. Pending items with bytes that come back in the caller's
 * list are marked as uploading and their upload flow is collected in the composable's scope.
 */
package filePicker

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import data.network.DataState
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.name
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.size
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlin.random.Random
import org.jetbrains.compose.resources.stringResource
import repository.FileUploadResponse
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.enter_a_name_for_this_attachment
import lorriza.composeapp.generated.resources.file_name
import lorriza.composeapp.generated.resources.rename_file
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaBorderedButton
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme

// 50 MB
private const val MAX_FILE_SIZE_BYTES = 52_428_800L

/**
 * The caller owns the list: it receives each new list through onAttachmentsChanged and must pass
 * it back in as attachments before new pending items are uploaded or shown. deleteFile is called
 * only for removed items that already have a fileId. allowedExtensions set to null puts no
 * extension filter on the picker. maxAttachments above 1 switches to multi-select without
 * renaming.
 */
@Composable
fun AttachmentPicker(
    modifier: Modifier = Modifier,
    attachments: List<AttachmentItem>,
    onAttachmentsChanged: (List<AttachmentItem>) -> Unit,
    uploadFile: (ByteArray, String, String) -> Flow<DataState<FileUploadResponse>>,
    deleteFile: ((String) -> Unit)? = null,
    maxAttachments: Int = 1,
    allowedExtensions: List<String>? = FileExtensions.ALL,
    onError: ((String) -> Unit)? = null
) {
    val showRenameDialog = remember { mutableStateOf(false) }
    // Holds the single picked file while the rename dialog is open; it is cleared on both confirm
    // and dismiss.
    var pendingFile by remember { mutableStateOf<PickedFile?>(null) }
    var renameText by remember { mutableStateOf("") }
    // Picker calls and upload collection run in this scope, so they are cancelled when the picker
    // leaves the composition.
    val scope = rememberCoroutineScope()
    val isMultiple = maxAttachments > 1

    // Working copy of the list. Several updates made before the caller passes a new list back,
    // such as starting several uploads in one loop, each build on the last result and not on the
    // older attachments parameter.
    val attachmentsState = remember { mutableStateOf(attachments) }

    LaunchedEffect(attachments) {
        attachmentsState.value = attachments
    }

    // Runs each time the caller passes a new list. An item is started only while it is Pending,
    // and uploadAttachment marks it Uploading first, so the re-run caused by that change does not
    // start it a second time. Pending items with empty bytes are never uploaded here.
    LaunchedEffect(attachments) {
        attachments
            .filter { it.uploadState is AttachmentUploadState.Pending && it.bytes.isNotEmpty() }
            .forEach { pending ->
                uploadAttachment(scope, onAttachmentsChanged, attachmentsState, uploadFile, pending)
            }
    }

    // The dialog is composed only while the flag is set and a file is held, so the non-null
    // assertions below read a value this check has just seen.
    if (showRenameDialog.value && pendingFile != null) {
        RenameFileDialog(
            initialName = renameText,
            extension = pendingFile!!.extension,
            onConfirm = { newName ->
                showRenameDialog.value = false
                val file = pendingFile!!
                val attachment = file.toAttachmentItem(name = "$newName.${file.extension}")
                updateAttachments(onAttachmentsChanged, attachmentsState) {
                    // Renaming only happens in single mode, where the add button is shown only
                    // while the list is empty, so the whole list is replaced by the one renamed
                    // item. Its name is the entered base name, a dot and the file's extension; the
                    // extension is shown as fixed text in the dialog.
                    listOf(attachment)
                }
                pendingFile = null
            },
            onDismiss = {
                showRenameDialog.value = false
                pendingFile = null
            }
        )
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Attachment cards
        attachments.forEach { attachment ->
            AttachmentRow(
                currentAttachment = attachment,
                onRemove = {
                    attachment.fileId?.let { fileId ->
                        deleteFile?.invoke(fileId)
                    }
                    updateAttachments(onAttachmentsChanged, attachmentsState) { list ->
                        list.filter { it.id != attachment.id }
                    }
                }
            )
        }

        // Add more button
        if (attachments.size < maxAttachments) {
            // Example: maxAttachments 5 with 2 items gives " + Add more (2/5)". In single mode, or
            // with no items yet, the label is always " + Add Attachment".
            val label = if (isMultiple && attachments.isNotEmpty())
                " + Add more (${attachments.size}/$maxAttachments)"
            else
                " + Add Attachment"
            LorrizaBorderedButton(
                modifier = Modifier.fillMaxWidth(),
                text = label,
                onClick = {
                    val remaining = maxAttachments - attachmentsState.value.size
                    if (remaining <= 0) return@LorrizaBorderedButton
                    scope.launch {
                        try {
                            val files = if (isMultiple) {
                                // A cancelled multi-select returns null and ends the pick here. In
                                // single mode a cancel gives an empty list, which the empty check
                                // below handles.
                                withContext(Dispatchers.Default) { FileKit.openFilePicker(
                                    type = FileKitType.File(allowedExtensions?.toSet()),
                                    mode = FileKitMode.Multiple()
                                ) } ?: return@launch
                            } else {
                                listOfNotNull(
                                    withContext(Dispatchers.Default) { FileKit.openFilePicker(
                                        type = FileKitType.File(allowedExtensions?.toSet()),
                                        mode = FileKitMode.Single
                                    ) }
                                )
                            }

                            // Extra selections beyond the free slots are dropped without notice.
                            // Each file's size is checked before it is read into memory.
                            val pickedFiles = files.take(remaining).mapNotNull { platformFile ->
                                if (platformFile.size() > MAX_FILE_SIZE_BYTES) {
                                    // The check comes before readBytes, so an oversized file is
                                    // never loaded. It is skipped and reported through onError,
                                    // and the other picked files are still processed.
                                    onError?.invoke("${platformFile.name} is too large. Maximum size is 50MB.")
                                    return@mapNotNull null
                                }
                                val bytes = platformFile.readBytes()
                                // Example: "Photo.JPG" gives "jpg". A name with no dot gives an
                                // empty extension.
                                val ext = platformFile.name
                                    .substringAfterLast('.', "")
                                    .lowercase()
                                // sizeBytes is taken from the bytes actually read, not from the
                                // size reported before reading.
                                PickedFile(
                                    fileName = platformFile.name,
                                    mimeType = getMimeType(ext),
                                    bytes = bytes,
                                    sizeBytes = bytes.size.toLong()
                                )
                            }

                            // Covers a cancelled single pick and a pick in which every file was
                            // over the limit; the list and dialog state are left untouched.
                            if (pickedFiles.isEmpty()) return@launch

                            if (isMultiple) {
                                // New items start as Pending. They are uploaded once the caller
                                // passes the new list back in and the upload effect runs.
                                updateAttachments(onAttachmentsChanged, attachmentsState) { list ->
                                    list + pickedFiles.map { it.toAttachmentItem() }
                                }
                            } else {
                                pendingFile = pickedFiles.first()
                                // Only the text after the last dot is stripped. Example:
                                // "report.final.pdf" gives "report.final". A name with no dot is
                                // kept whole.
                                renameText = pickedFiles.first().fileName
                                    .substringBeforeLast('.')
                                showRenameDialog.value = true
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onError?.invoke("Failed to pick file: ${e.message}")
                        }
                    }
                }
            )
        }
    }
}

/**
 * Draws one attachment card. The border and status colours follow the upload state: error colour
 * for Failed, primary colour for Uploaded, neutral otherwise.
 */
@Composable
private fun AttachmentRow(
    currentAttachment: AttachmentItem,
    onRemove: () -> Unit
) {
    val uploadState = currentAttachment.uploadState
    val borderColor = when (uploadState) {
        is AttachmentUploadState.Failed -> LorrizaAppTheme.colors.error
        is AttachmentUploadState.Uploaded -> LorrizaAppTheme.colors.primary
        else -> LorrizaAppTheme.colors.borderColor
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = LorrizaAppTheme.dimensions.buttonHeight)
            .border(
                width = 1.dp,
                color = borderColor,
                shape = RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding)
            )
            .clip(RoundedCornerShape(LorrizaAppTheme.dimensions.mediumPadding))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // File type badge built from the extension
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(LorrizaAppTheme.colors.primary.copy(alpha = 0.1f)),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows up to four upper-case characters after the last dot. Example:
                    // "scan.jpeg" gives "JPEG", "archive.tar.gz" gives "GZ", and a name with no
                    // dot gives "?".
                    Text(
                        "${currentAttachment.fileName.substringAfterLast('.', "?").uppercase().take(4)}",
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.bold.extraSmall
                    )
                }

                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = currentAttachment.fileName,
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.medium.small,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // This when has no else branch, so the build fails if another upload state is
                    // added without a branch here.
                    val statusText = when (uploadState) {
                        is AttachmentUploadState.Pending -> "Waiting to upload..."
                        is AttachmentUploadState.Uploading -> "Uploading..."
                        is AttachmentUploadState.Uploaded -> "Uploaded ✓"
                        is AttachmentUploadState.Failed -> "Failed: ${uploadState.error}"
                    }
                    val statusColor = when (uploadState) {
                        is AttachmentUploadState.Failed -> LorrizaAppTheme.colors.error
                        is AttachmentUploadState.Uploaded -> LorrizaAppTheme.colors.primary
                        else -> LorrizaAppTheme.colors.textColorLight
                    }
                    Text(
                        text = statusText,
                        color = statusColor,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // While an upload runs, the remove button is replaced by the spinner, so an item
            // cannot be removed from its card mid-upload.
            if (uploadState is AttachmentUploadState.Uploading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = LorrizaAppTheme.colors.primary,
                    strokeWidth = 2.dp
                )
            } else {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Remove",
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .clickable { onRemove() }
                        .padding(2.dp),
                    tint = LorrizaAppTheme.colors.textColorMedium
                )
            }
        }
    }
}

@Composable
private fun RenameFileDialog(
    initialName: String,
    extension: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Seeded once from initialName; later changes to initialName are ignored while the dialog
    // stays composed.
    val nameState = remember { mutableStateOf(initialName) }
    val confirmEnabled = nameState.value.isNotBlank()

    DialogView(
        title = stringResource(Res.string.rename_file),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Secondary,
                text = "Cancel",
                onClick = onDismiss
            ),
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = "Confirm",
                enabled = confirmEnabled,
                onClick = { if (nameState.value.isNotBlank()) onConfirm(nameState.value) }
            )
        ),
        onDismiss = onDismiss
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = stringResource(Res.string.enter_a_name_for_this_attachment),
                modifier = Modifier.padding(bottom = 12.dp),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                LorrizaInputField(
                    modifier = Modifier.weight(1f),
                    label = stringResource(Res.string.file_name),
                    value = nameState.value,
                    onValueChange = { nameState.value = it }
                )
                Text(
                    text = ".$extension",
                    modifier = Modifier.padding(start = 8.dp),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.medium.regular
                )
            }
        }
    }
}

// ── Helpers ────────────────────────────────────────────────────────────────

/**
 * Creates a pending [AttachmentItem] from a [PickedFile].
 * [name] defaults to [PickedFile.fileName] but can be overridden (e.g. after rename).
 * A random [AttachmentItem.id] is generated for each item.
 */
private fun PickedFile.toAttachmentItem(name: String = fileName) = AttachmentItem(
    id = Random.nextLong().toString(),
    fileName = name,
    originalFileName = fileName,
    mimeType = mimeType,
    bytes = bytes,
    sizeBytes = sizeBytes,
    uploadState = AttachmentUploadState.Pending
)

/**
 * Applies [transform] to the current working attachments list and notifies
 * the parent via [onAttachmentsChanged] in one step.
 */
internal fun updateAttachments(
    onAttachmentsChanged: (List<AttachmentItem>) -> Unit,
    attachmentsState: MutableState<List<AttachmentItem>>,
    transform: (List<AttachmentItem>) -> List<AttachmentItem>
) {
    // Reads the working copy, not the caller's parameter, so back-to-back calls chain their
    // transforms.
    val current = attachmentsState.value
    val next = transform(current)
    // The state is written before the callback, so an update triggered from inside
    // onAttachmentsChanged already sees the new list.
    attachmentsState.value = next
    onAttachmentsChanged(next)
}

/**
 * Marks [attachment] as [AttachmentUploadState.Uploading] then collects the
 * upload flow from [uploadFile] and forwards results to [onAttachmentsChanged].
 */
private fun uploadAttachment(
    scope: CoroutineScope,
    onAttachmentsChanged: (List<AttachmentItem>) -> Unit,
    attachmentsState: MutableState<List<AttachmentItem>>,
    uploadFile: (ByteArray, String, String) -> Flow<DataState<FileUploadResponse>>,
    attachment: AttachmentItem
) {
    // Marks the item as Uploading at once, before the coroutine starts, so the upload effect's
    // next run skips it.
    updateAttachments(onAttachmentsChanged, attachmentsState) { list ->
        list.map { a ->
            if (a.id == attachment.id) a.copy(uploadState = AttachmentUploadState.Uploading)
            else a
        }
    }
    // If the item was removed before a result arrives, no id matches and the list is left as it
    // is, so the item is not brought back.
    scope.launch {
        // The bytes, name and MIME type are taken from the item as it was when the upload started.
        // Collection stops when the picker's scope is cancelled.
        uploadFile(attachment.bytes, attachment.fileName, attachment.mimeType)
            .collect(AttachmentUploadCollector(attachment, onAttachmentsChanged, attachmentsState))
    }
}
