/*
 * Renders an inbox of student doubts: a top bar with status tabs, optional batch filter chips and
 * a grid of doubt cards, with an answer dialog and an image viewer drawn over it. Everything shown
 * comes from DoubtsInboxUiState and every user action goes out through DoubtsInboxInterActor. The
 * only local state is the dialog's picker flag. The answer dialog appears whenever
 * uiState.answering is non-null, and both Cancel and dismiss close it by calling openAnswer(null).
 */
package ui.doubts

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import imagePicker.GalleryUploadPicker
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.open
import lorriza.composeapp.generated.resources.ops_solved
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.ops_doubts
import lorriza.composeapp.generated.resources.ops_all_batches
import lorriza.composeapp.generated.resources.ops_no_doubts_desc
import lorriza.composeapp.generated.resources.ops_answer
import lorriza.composeapp.generated.resources.ops_edit_answer
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.ops_sending
import lorriza.composeapp.generated.resources.ops_send_mark_solved
import lorriza.composeapp.generated.resources.ops_your_answer
import lorriza.composeapp.generated.resources.ops_uploading_photo
import lorriza.composeapp.generated.resources.ops_attach_photo
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.DisposableEffectOnResume
import ui.common.ImageViewerDialog
import ui.common.LoadingSkeleton
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitChip
import ui.kit.KitRowButton
import ui.kit.KitTopBar
import ui.kit.gridItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.ATTACHMENT_FILE_BASE_URL

@Composable
fun DoubtsInboxScreen(uiState: DoubtsInboxUiState, interActor: DoubtsInboxInterActor) {
    // Calls refresh every time the screen resumes, not only on first composition, so returning to
    // the screen reloads the list.
    DisposableEffectOnResume(onResume = { interActor.refresh() })
    // Pairs each status key with its label, and the list order sets the tab indices: 0 is "open",
    // 1 is "solved", 2 is all. The null key stands for no status filter.
    val statuses = listOf("open" to stringResource(Res.string.open), "solved" to stringResource(Res.string.ops_solved), null to stringResource(Res.string.all))
    ScreenLayout(content = {
        val cols = localListColumns.current
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.ops_doubts),
                onBack = interActor::backPress,
                tabs = {
                    KitBarTabs(
                        tabs = statuses.map { KitBarTab(it.second) },
                        selected = statuses.indexOfFirst { (v, _) -> v == uiState.status }.coerceAtLeast(0),
                        onSelect = { i -> interActor.setStatus(statuses[i].first) },
                    )
                },
            )
            // Shows the batch chips only when there are at least two batches, because with zero or
            // one batch there is nothing to choose between.
            if (uiState.batches.size > 1) Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The all-batches chip counts as selected when batchId is null, and tapping it
                // clears the batch filter by passing null.
                KitChip(text = stringResource(Res.string.ops_all_batches), selected = uiState.batchId == null, onClick = { interActor.setBatch(null) })
                uiState.batches.forEach { b -> KitChip(text = b.batchName, selected = uiState.batchId == b.batchId, onClick = { interActor.setBatch(b.batchId) }) }
            }
            // weight(1f) gives this box whatever height remains after the top bar and the optional
            // chip row.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                when {
                    // Shows the skeleton only while loading with an empty list. During a refresh
                    // the cards already loaded stay on screen.
                    uiState.isLoading && uiState.doubts.isEmpty() -> LoadingSkeleton()
                    // Reached only when not loading and no doubts are present, since the
                    // loading-and-empty case is caught above.
                    uiState.doubts.isEmpty() -> Text(stringResource(Res.string.ops_no_doubts_desc), style = LorrizaAppTheme.textStyles.normal.small, color = LorrizaAppTheme.colors.textColorMedium, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(24.dp))
                    else -> LazyColumn(Modifier.pageWidth(720.dp).fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Keys items by doubtId so cards keep their identity when the list is
                        // refreshed or filtered. When there is more than one column, each card
                        // gets 5dp side padding.
                        gridItems(uiState.doubts, key = { it.doubtId }, columns = cols) { d ->
                            Box(Modifier.padding(horizontal = if (cols > 1) 5.dp else 0.dp)) {
                                DoubtCard(
                                    doubt = d,
                                    showStudent = true,
                                    onImageClick = { fileId -> interActor.viewImage(fileId) },
                                    footer = {
                                        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                                            // Labels the button Answer only when the doubt has
                                            // neither answer text nor an answer image, and Edit
                                            // answer otherwise. Both open the same dialog for this
                                            // doubt.
                                            KitRowButton(if (d.answer == null && d.answerImageFileId == null) stringResource(Res.string.ops_answer) else stringResource(Res.string.ops_edit_answer), onClick = { interActor.openAnswer(d) })
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    })
    // Drawn outside ScreenLayout, so the dialog sits over the whole screen and not inside the list
    // box.
    if (uiState.answering != null) AnswerDialog(uiState, interActor)
    // Opens the viewer for the chosen file id. Dismissing it calls viewImage(null), which is the
    // same call used to open it.
    uiState.viewerImage?.let { fileId -> ImageViewerDialog(fileId = fileId, onDismiss = { interActor.viewImage(null) }) }
}

// UX: answering a doubt = just the answer. Type optional text, attach an optional image,
// then hit Send & mark solved (one tap). The picked image uploads immediately; thumbnail + X preview.
@Composable
private fun AnswerDialog(uiState: DoubtsInboxUiState, interActor: DoubtsInboxInterActor) {
    // Kept in local composition state rather than in uiState, so it resets to false whenever the
    // dialog leaves composition.
    var showPicker by remember { mutableStateOf(false) }
    // Closes the picker before uploading and uses only the first picked image, because the answer
    // holds a single image.
    if (showPicker) GalleryUploadPicker(onSubmit = { imgs -> showPicker = false; imgs.firstOrNull()?.let { interActor.uploadImage(it) } }, onDismiss = { showPicker = false })

    // Send is enabled only when nothing is sending or uploading and there is some content. For
    // example, text "   " with no image leaves it disabled, while empty text with an uploaded
    // image enables it.
    val sendEnabled = !uiState.isSending && !uiState.isUploading && (uiState.answerText.isNotBlank() || uiState.answerImageFileId != null)
    DialogView(
        title = stringResource(Res.string.ops_answer),
        onDismiss = { interActor.openAnswer(null) },
        buttons = listOf(
            DialogButtonOption(type = DialogButtonType.Secondary, text = stringResource(Res.string.cancel), onClick = { interActor.openAnswer(null) }),
            DialogButtonOption(type = DialogButtonType.Primary, text = if (uiState.isSending) stringResource(Res.string.ops_sending) else stringResource(Res.string.ops_send_mark_solved), enabled = sendEnabled, onClick = { interActor.sendAnswer() }),
        ),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Shows the question being answered only when it is non-blank, capped at four lines.
            uiState.answering?.question?.takeIf { it.isNotBlank() }?.let { Text(it, maxLines = 4, style = LorrizaAppTheme.textStyles.normal.small) }
            LorrizaInputField(modifier = Modifier.fillMaxWidth(), label = stringResource(Res.string.ops_your_answer), value = uiState.answerText, onValueChange = interActor::updateAnswer, maxLines = 8)
            // Only one of three rows shows: upload progress, the attached image with its remove
            // button, or the attach button. This stops a second image from being picked while one
            // is attached or uploading.
            when {
                uiState.isUploading -> Text(stringResource(Res.string.ops_uploading_photo), style = LorrizaAppTheme.textStyles.normal.small)
                uiState.answerImageFileId != null -> Box(Modifier.fillMaxWidth()) {
                    // Builds the preview URL by appending the uploaded file id to the attachment
                    // base URL.
                    NetworkImage(Modifier.fillMaxWidth().height(150.dp).clip(RoundedCornerShape(8.dp)), ATTACHMENT_FILE_BASE_URL + uiState.answerImageFileId)
                    IconButton(onClick = interActor::removeImage, modifier = Modifier.align(Alignment.TopEnd)) { Text("✕") }
                }
                else -> TextButton(onClick = { showPicker = true }) { Text(stringResource(Res.string.ops_attach_photo)) }
            }
        }
    }
}
