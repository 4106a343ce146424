/*
 * Lets a user choose files or take photos, add a note, tick a consent box and send them, with
 * progress shown while sending. Everything drawn comes from uiState, and every user action becomes
 * a call on interActor. The only local state is takingPhoto. It composes RegisterPhoto, which gets
 * permission, runs the camera and reports back through three callbacks. Below the send button, the
 * screen shows a progress bar instead while uiState.sending is true, and that same flag disables
 * editing, removing and adding.
 */
package ui.student.listhelp

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import imagePicker.AskPermission
import imagePicker.PermissionCallback
import imagePicker.PermissionStatus
import imagePicker.PermissionType
import imagePicker.SharedImage
import imagePicker.isPermissionGranted
import imagePicker.rememberCameraManager
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import platform.isDesktop
import repository.StudentListFile
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.slh_add_more
import lorriza.composeapp.generated.resources.slh_consent
import lorriza.composeapp.generated.resources.slh_files_heading
import lorriza.composeapp.generated.resources.slh_kinds
import lorriza.composeapp.generated.resources.slh_note_hint
import lorriza.composeapp.generated.resources.slh_note_label
import lorriza.composeapp.generated.resources.slh_remove
import lorriza.composeapp.generated.resources.slh_send_button
import lorriza.composeapp.generated.resources.slh_send_talk1
import lorriza.composeapp.generated.resources.slh_send_talk2
import lorriza.composeapp.generated.resources.slh_send_title
import lorriza.composeapp.generated.resources.slh_sending
import lorriza.composeapp.generated.resources.slh_take_photo
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitCheckRow
import ui.kit.KitFilePickBox
import ui.kit.KitFormCard
import ui.kit.KitIconButton
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitPrimaryButton
import ui.kit.KitProgressBar
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitSecondaryButton
import ui.kit.KitTalkCard
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.formatFileSize

/**
 * Stateless apart from takingPhoto: the caller owns uiState and must recompose with a new one
 * after each interActor call for any change to appear.
 */
@Composable
fun StudentListSendScreen(uiState: StudentListSendUiState, interActor: StudentListSendInterActor) {
    // Set true only by the photo button and reset by each of RegisterPhoto's three callbacks.
    // While it is true, the camera flow stays composed.
    var takingPhoto by remember { mutableStateOf(false) }

    ScreenLayout {
        // imePadding shrinks the column by the on-screen keyboard's height, so the scroll area can
        // still reach the note field while typing.
        Column(modifier = Modifier.fillMaxSize().imePadding()) {
            // Callbacks are wrapped in remember keyed on interActor, so the same lambda instance
            // is passed on every recomposition until interActor itself changes.
            KitTopBar(
                title = stringResource(Res.string.slh_send_title),
                onBack = remember(interActor) { interActor::goBack },
            )
            // weight(1f) gives the scrolling area all height left under the top bar. TopCenter
            // then centres the content column, whose width is capped at 720 dp.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                Column(
                    modifier = Modifier
                        .pageWidth(720.dp)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 24.dp),
                ) {
                    // ── step 1: instructions ──
                    KitTalkCard(
                        lines = listOf(
                            stringResource(Res.string.slh_send_talk1),
                            stringResource(Res.string.slh_send_talk2),
                        ),
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp),
                    )

                    // ── step 2: the file box ──
                    KitSection(stringResource(Res.string.slh_files_heading))
                    // With no files, fileError is drawn inside the pick box. With files, it moves
                    // below the list (see 135), so it appears in only one place at a time.
                    Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        if (uiState.files.isEmpty()) {
                            KitFilePickBox(
                                null,
                                0L,
                                kindsHint = stringResource(Res.string.slh_kinds),
                                error = uiState.fileError.orEmpty(),
                                onPick = remember(interActor) { interActor::pickFiles },
                                enabled = !uiState.sending,
                            )
                        }
                    }
                    // Chosen files: one list card, rows separated by dividers.
                    if (uiState.files.isNotEmpty()) {
                        KitListCard {
                            // A divider goes before every row except the first, so three files
                            // give two dividers.
                            uiState.files.forEachIndexed { i, f ->
                                if (i > 0) KitRowDivider()
                                // The remove lambda is keyed on the row index, not the file. It
                                // always removes whatever file currently sits at position i, e.g.
                                // after removing index 0 from [a, b, c], b's row reuses the
                                // index-0 lambda.
                                FileRow(
                                    f = f,
                                    enabled = !uiState.sending,
                                    onRemove = remember(interActor, i) { { interActor.removeFile(i) } },
                                )
                            }
                        }
                        Column(
                            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 10.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            uiState.fileError?.let { ErrorLine(it) }
                            // Hidden while sending or once 10 files are listed. With zero files it
                            // is not reached at all, since the pick box plays that role.
                            if (!uiState.sending && uiState.files.size < 10) {
                                KitSecondaryButton(
                                    text = stringResource(Res.string.slh_add_more),
                                    onClick = remember(interActor) { interActor::pickFiles },
                                )
                            }
                        }
                    }
                    // Photo button: not offered on desktop.
                    if (!isDesktop() && !uiState.sending && uiState.files.size < 10) {
                        // Offered only off desktop, under the same sending and 10-file limits, and
                        // also when no file is chosen yet. It only sets takingPhoto; capture
                        // happens in RegisterPhoto at the end of this function.
                        Box(modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 10.dp)) {
                            KitSecondaryButton(
                                text = stringResource(Res.string.slh_take_photo),
                                onClick = { takingPhoto = true },
                            )
                        }
                    }

                    Column(
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp),
                        verticalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        KitFormCard {
                            // The note is limited to 4 visible lines and is read-only while
                            // sending. Each keystroke goes straight to setNote.
                            LorrizaInputField(
                                label = stringResource(Res.string.slh_note_label),
                                value = uiState.note,
                                onValueChange = remember(interActor) { interActor::setNote },
                                maxLines = 4,
                                enabled = !uiState.sending,
                            )
                            Text(
                                stringResource(Res.string.slh_note_hint),
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                color = LorrizaAppTheme.colors.textColorLight,
                            )
                            // The toggle lambda is keyed on uiState as well, so it sees the
                            // current sending flag. Keyed on interActor alone, it would keep the
                            // first uiState it captured. The row itself stays clickable; clicks
                            // are just ignored while sending.
                            KitCheckRow(
                                label = stringResource(Res.string.slh_consent),
                                checked = uiState.consent,
                                onCheckedChange = remember(uiState, interActor) { { if (!uiState.sending) interActor.toggleConsent() } },
                            )
                            // The consent error sits inside the form card directly under the
                            // checkbox it refers to.
                            uiState.consentError?.let { ErrorLine(it) }
                        }

                        // A failed send is shown as a red talk card above the button or progress
                        // bar.
                        uiState.sendError?.let {
                            KitTalkCard(lines = listOf(it), tint = KitTints.red)
                        }

                        if (uiState.sending) {
                            // Shows a small default fill while the progress is still unknown.
                            Text(
                                stringResource(Res.string.slh_sending),
                                style = LorrizaAppTheme.textStyles.medium.small,
                                color = LorrizaAppTheme.colors.textColorMedium,
                            )
                            // A null progress is drawn as 0.05, a 5% sliver, so the bar is visibly
                            // present before the first real value arrives.
                            KitProgressBar(progress = uiState.progress ?: 0.05f, color = LorrizaAppTheme.colors.primary, modifier = Modifier.fillMaxWidth())
                        } else {
                            // The button is never disabled here. Files, consent and note are not
                            // checked before send is called, and any resulting errors come back
                            // through uiState.
                            KitPrimaryButton(
                                text = stringResource(Res.string.slh_send_button),
                                onClick = remember(interActor) { interActor::send },
                            )
                        }
                    }
                }
            }
        }
    }

    // Camera capture while a photo is being taken.
    if (takingPhoto) {
        // Every callback clears takingPhoto first, which removes RegisterPhoto from composition.
        // onPhoto then hands the bytes to addPhoto, onDenied calls photoFailed, and onCancel only
        // closes.
        RegisterPhoto(
            onPhoto = remember(interActor) { { bytes -> takingPhoto = false; interActor.addPhoto(bytes) } },
            onCancel = remember { { takingPhoto = false } },
            onDenied = remember(interActor) { { takingPhoto = false; interActor.photoFailed() } },
        )
    }
}

/** The file's kind by extension, as an icon + tint. */
@Composable
private fun kindOf(name: String): Pair<ImageVector, KitTint> = when (name.substringAfterLast('.', "").lowercase()) {
    "csv", "xls", "xlsx" -> Icons.Outlined.TableChart to KitTints.green
    "pdf" -> Icons.Outlined.PictureAsPdf to KitTints.red
    "jpg", "jpeg", "png", "heic", "webp" -> Icons.Outlined.Image to KitTints.violet
    else -> Icons.Outlined.Description to KitTints.blue
}

@Composable
private fun FileRow(f: StudentListFile, enabled: Boolean, onRemove: () -> Unit) {
    // The kind comes from the text after the last dot, lowercased. "Marks.XLSX" gives "xlsx" and a
    // green table icon, while "README" has no dot, gives "", and falls to the blue document icon.
    val (glyph, tint) = kindOf(f.name)
    // The remove button exists only when enabled, so no row can be removed while sending.
    KitRow(
        title = f.name,
        subtitle = formatFileSize(f.sizeBytes),
        leading = { KitIconSquare(icon = glyph, tint = tint) },
        trailing = {
            if (enabled) KitIconButton(Icons.Outlined.Close, stringResource(Res.string.slh_remove), onRemove)
        },
    )
}

/**
 * Shared by the file and consent errors so both use the same small error-coloured text.
 */
@Composable
private fun ErrorLine(text: String) {
    Text(text, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.error)
}

/** The camera: asks for permission if needed, then launches the camera. */
@Composable
private fun RegisterPhoto(onPhoto: (ByteArray) -> Unit, onCancel: () -> Unit, onDenied: () -> Unit) {
    // The camera result is handled in a coroutine tied to this composable, so it is cancelled if
    // RegisterPhoto leaves composition first.
    val scope = rememberCoroutineScope()
    val camera = rememberCameraManager { photo: SharedImage? ->
        scope.launch {
            val bytes = photo?.toByteArray()
            // A null photo and a photo whose bytes come back null are both treated as a cancel.
            if (bytes != null) onPhoto(bytes) else onCancel()
        }
    }
    // Read at composition to decide between launching at once and asking first.
    val granted = isPermissionGranted(PermissionType.CAMERA)
    // The dialog is shown only when permission was missing when this composable first ran.
    var ask by remember { mutableStateOf(!granted) }
    // Keyed on Unit, so it runs once on entry. Recompositions do not relaunch the camera, and
    // without permission the launch waits for the callback below.
    LaunchedEffect(Unit) { if (granted) camera.launch() }
    if (ask) {
        AskPermission(
            type = PermissionType.CAMERA,
            callback = object : PermissionCallback {
                override fun onPermissionStatus(permissionType: PermissionType, status: PermissionStatus) {
                    // Cleared before acting so AskPermission leaves composition and the request is
                    // not repeated.
                    ask = false
                    // Any status other than GRANTED is reported as denied, which also ends photo
                    // mode through onDenied.
                    if (status == PermissionStatus.GRANTED) camera.launch() else onDenied()
                }
            },
        )
    }
}
