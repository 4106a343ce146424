/*
 * Turns callback-based bottom sheets into suspend functions, so a caller can await the user's
 * answer in sequence. Each function builds a SheetController whose content dismisses it with a
 * SheetResult. It then presents the controller through sheetService under the caller's identifier
 * and resumes the suspended coroutine from onFinish. The image picker adds a second step: after a
 * Selection, it launches a media pick on pmLauncherForScope and resumes only when that pick
 * finishes. Cancelling the awaiting coroutine dismisses the sheet by the same identifier.
 */
package ui.startUp.common

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import ui.theme.LorrizaAppTheme

/**
 * Lets the user pick an image from the camera or from storage and returns its bytes,
 * or null when the sheet is dismissed without a choice or nothing is picked.
 */
suspend fun showImagePickerSheet(
    identifier: String,
    fileReadMode: FileReadMode,
    ext: String,
): ByteArray? = suspendCancellableCoroutine { cont ->
    val controller = SheetController(
        content = {
            PickerChoiceSheet(
                title = "Upload Image",
                subtitle = "Choose how you want to provide your image",
                choices = listOf(
                    PickerChoice(
                        text = "Take photo with camera",
                        isError = false,
                        onClick = { dismiss(SheetResult.Selection("camera")) },
                    ),
                    PickerChoice(
                        text = "Choose file from storage",
                        isError = false,
                        onClick = { dismiss(SheetResult.Selection("file")) },
                    ),
                ),
            )
        },
    )
    // onFinish can run after the caller was cancelled, so the isActive check keeps the
    // continuation from being resumed when it is no longer waiting.
    sheetService.present(
        identifier = identifier,
        state = controller,
        onFinish = { result ->
            if (!cont.isActive) return@present
            val choice = (result as? SheetResult.Selection)?.id
            if (choice == null) {
                // Any result that is not a Selection, such as a dismissal without tapping a
                // choice, ends the picker with null and starts no media pick.
                cont.resume(null)
                return@present
            }
            pmLauncherForScope.launch {
                // The id "camera" maps to the camera source, and any other id maps to the gallery;
                // here the only other id is "file".
                val file = pmGetMedia().pickImageTo(
                    source = if (choice == "camera") CoilMediaSource.Camera
                        else CoilMediaSource.Gallery,
                    toFile = false,
                    mode = fileReadMode,
                )
                // The caller may have been cancelled while the picker was open, so activity is
                // checked again before resuming.
                if (!cont.isActive) return@launch
                // A null file from the pick resumes with null; otherwise the picked file's bytes,
                // read with the given ext, are returned.
                cont.resume(file?.getBytes(ext))
            }
        },
    )
    // If the caller is cancelled, the sheet is dismissed. Any onFinish that follows then meets the
    // isActive guard and does nothing.
    cont.invokeOnCancellation { sheetService.dismiss(identifier) }
}

/** Shows a confirm/cancel sheet and returns the user's answer. */
suspend fun showConfirmSheet(
    identifier: String,
    title: String? = null,
    message: String? = null,
    confirmLabel: String? = null,
    cancelLabel: String? = null,
): SheetResult = suspendCancellableCoroutine { cont ->
    val controller = SheetController(
        content = {
            ConfirmSheetContent(
                title = title,
                message = message,
                confirmLabel = confirmLabel,
                cancelLabel = cancelLabel,
                onConfirm = { dismiss(SheetResult.Confirmed) },
                onCancel = { dismiss(SheetResult.Cancelled) },
            )
        },
    )
    // The SheetResult reaches the caller unchanged, so any result the service reports on close is
    // returned as is.
    sheetService.present(
        identifier = identifier,
        state = controller,
        onFinish = { if (cont.isActive) cont.resume(it) },
    )
    // Cancelling the waiting caller closes the sheet it opened, so no orphaned sheet stays on
    // screen.
    cont.invokeOnCancellation { sheetService.dismiss(identifier) }
}
