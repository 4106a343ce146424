/*
 * Renders a student's list of doubts and the dialog for asking a new one, drawing everything from
 * an immutable StudentDoubtsUiState and sending every user action to StudentDoubtsInterActor.
 * StudentDoubtsScreen chooses between a loading skeleton, an empty state and a grid of doubt
 * cards. It then layers two overlays on top, chosen by uiState flags: the ask dialog while showAsk
 * is set, and a full-screen image viewer while viewerImage is non-null. AskDoubtDialog keeps only
 * the picker's visibility as local state. All form values come from uiState and change through
 * updateAsk, uploadImage and removeImage.
 */
package ui.doubts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.ui.unit.dp
import imagePicker.GalleryUploadPicker
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.batch
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.ops_ask_doubt
import lorriza.composeapp.generated.resources.ops_my_doubts
import lorriza.composeapp.generated.resources.ops_sending
import lorriza.composeapp.generated.resources.ops_stuck_desc
import lorriza.composeapp.generated.resources.ops_stuck_title
import lorriza.composeapp.generated.resources.ops_uploading_photo
import lorriza.composeapp.generated.resources.ops_your_doubt
import lorriza.composeapp.generated.resources.send
import lorriza.composeapp.generated.resources.subject_optional
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.DisposableEffectOnResume
import ui.common.EmptyState
import ui.common.Fab
import ui.common.ImageViewerDialog
import ui.common.LoadingSkeleton
import ui.common.NetworkImage
import ui.common.ScreenLayout
import ui.common.LorrizaDropDown
import ui.common.LorrizaInputField
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.ATTACHMENT_FILE_BASE_URL
import utils.p_Md

@Composable
fun StudentDoubtsScreen(uiState: StudentDoubtsUiState, interActor: StudentDoubtsInterActor) {
    // Loading is not done here; the block only asks the interactor to refresh, and the new data
    // comes back through uiState.
    DisposableEffectOnResume { interActor.refresh() }

    ScreenLayout (
        fab = {
            if (uiState.batches.isNotEmpty()) {
                Fab(onClick = { interActor.openAsk(true) })
            }
        }
    ) {
        // Column count comes from the composition local, so the same list lays out as one or
        // several columns depending on the surrounding layout.
        val cols = LocalListColumns.current

        Column(Modifier.fillMaxSize()) {
            KitTopBar(stringResource(Res.string.ops_my_doubts), onBack = interActor::backPress)

            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                when {
                    // The skeleton shows only while loading with nothing cached. A refresh that
                    // runs while doubts are already listed keeps the list on screen instead of
                    // blanking it.
                    uiState.isLoading && uiState.doubts.isEmpty() -> LoadingSkeleton()
                    // Reached only when not loading, or when loading has finished with no doubts,
                    // so the empty message never shows during a first load.
                    uiState.doubts.isEmpty() -> {
                        EmptyState(
                            title = stringResource(Res.string.ops_stuck_title),
                            description = stringResource(Res.string.ops_stuck_desc)
                        )
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier.pageWidth(720.dp).fillMaxSize().p_Md(),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Keying by doubtId keeps each card's identity stable when a refresh
                            // reorders or inserts doubts. The 5dp side padding is applied only in
                            // multi-column layouts, to separate neighbouring cards.
                            gridItems(uiState.doubts, key = { it.doubtId }, columns = cols) { d ->
                                Box(modifier = Modifier.padding(horizontal = if (cols > 1) 5.dp else 0.dp))
                                {
                                    DoubtCard(
                                        doubt = d,
                                        false,
                                        onImageClick = { fileId -> interActor.viewImage(fileId) },
                                        footer = {
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.End,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                // Status is compared as a raw string. A solved doubt
                                                // can be reopened, and an open doubt can be
                                                // withdrawn only while answeredAt is still null.
                                                // Because the two conditions require different
                                                // statuses, at most one button shows, and any other
                                                // status shows none.
                                                if (d.status == "solved") {
                                                    TextButton(onClick = { interActor.reopen(d) }) {}
                                                }
                                                if (d.status == "open" && d.answeredAt == null) {
                                                    TextButton(onClick = { interActor.withdraw(d) }) {}
                                                }
                                            }
                                        }
                                    )
                                }
                            }
                            item { }
                        }
                    }
                }
            }
        }
    }

    // Ask doubt dialog.
    if (uiState.showAsk) {
        // The dialog stays composed while showAsk is true. The fab opens it with openAsk(true),
        // and cancel or an outside dismiss close it with openAsk(false).
        AskDoubtDialog(uiState, interActor)
    }

    // Full-screen viewer for a tapped doubt image.
    uiState.viewerImage?.let { img ->
        ImageViewerDialog(fileId = img, onDismiss = { interActor.viewImage(null) })
    }
}

/**
 * All field values live in uiState and every edit round-trips through updateAsk. Only the picker's
 * visibility is remembered locally, so it resets whenever the dialog leaves composition.
 */
@Composable
private fun AskDoubtDialog(uiState: StudentDoubtsUiState, interActor: StudentDoubtsInterActor) {
    var showPicker by remember { mutableStateOf(false) }
    if (showPicker) {
        // Submitting hides the picker before uploading, and only the first chosen image is sent.
        // An empty selection just closes the picker.
        GalleryUploadPicker(
            onSubmit = {
                showPicker = false
                it.firstOrNull()?.let { img -> interActor.uploadImage(img) }
            },
            onDismiss = { showPicker = false }
        )
    }
    DialogView(
        title = stringResource(Res.string.ops_ask_doubt),
        buttons = listOf(
            DialogButtonOption(
                DialogButtonType.Secondary,
                stringResource(Res.string.cancel),
                onClick = { interActor.openAsk(false) }
            ),
            DialogButtonOption(
                DialogButtonType.Primary,
                if (uiState.isSending) stringResource(Res.string.ops_sending) else stringResource(
                    Res.string.send
                ),
                !uiState.isSending && !uiState.isUploading && (uiState.askQuestion.isNotBlank() || uiState.askImageFileId != null),
                onClick = { interActor.send() },
            )
        ),
        onDismiss = { interActor.openAsk(false) }
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Each batch is a pair of id (first) and display label (second). The selector appears
            // only when there are two or more batches to choose between.
            if (uiState.batches.size > 1) {
                val labels = uiState.batches.map { it.second }
                // indexOfFirst yields -1 when askBatchId matches no batch, for example when it is
                // still null. Coercing to 0 then shows the first batch as selected.
                val selected =
                    uiState.batches.indexOfFirst { it.first == uiState.askBatchId }
                        .coerceAtLeast(0)
                LorrizaDropDown(
                    list = labels,
                    label = stringResource(Res.string.batch),
                    modifier = Modifier.fillMaxWidth(),
                    initialSelectionIndex = selected,
                    onOptionSelected = { interActor.updateAsk(batchId = uiState.batches[it].first) }
                )
            }
            LorrizaInputField(
                value = uiState.askSubject,
                onValueChange = { interActor.updateAsk(subject = it) },
                label = stringResource(Res.string.subject_optional),
                maxLines = 1,
                modifier = Modifier.fillMaxWidth()
            )
            LorrizaInputField(
                value = uiState.askQuestion,
                onValueChange = { interActor.updateAsk(question = it) },
                label = stringResource(Res.string.ops_your_doubt),
                maxLines = 6,
                modifier = Modifier.fillMaxWidth()
            )
            // An upload in progress takes precedence over any existing preview. Otherwise an
            // attached image is previewed, and with neither the pick button is shown.
            if (uiState.isUploading) {
                Text(
                    stringResource(Res.string.ops_uploading_photo),
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            } else if (uiState.askImageFileId != null) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    NetworkImage(
                        url = ATTACHMENT_FILE_BASE_URL + uiState.askImageFileId,
                        modifier = Modifier.fillMaxWidth().height(150.dp)
                            .clip(RoundedCornerShape(8.dp))
                    )
                    IconButton(
                        onClick = interActor::removeImage,
                        modifier = Modifier.align(Alignment.TopEnd)
                    ) { }
                }
            } else {
                TextButton(onClick = { showPicker = true }) { }
            }
        }
    }
}
