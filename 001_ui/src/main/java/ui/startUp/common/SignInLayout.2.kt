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
 * Full-width header band with a slowly drifting blob drawn behind it.
 * Shows an optional back button above the header content.
 */
@Composable
fun SignInBand(
    onBack: (() -> Unit)?,
    content: @Composable ColumnScope.() -> Unit
) {
    val colors = LorrizaAppTheme.colors
    val onBand = colors.onPrimaryContainer

    // Slowly drifting blob behind the band, reversing every 6 seconds.
    val transition = rememberInfiniteTransition()
    val drift = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 6_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    // The background colour is much fainter on a dark theme (8% against 50% opacity) so the blobs
    // stay subtle.
    val blobColor = colors.background.copy(alpha = if (colors.isDark) 0.08f else 0.5f)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Reading drift.value only inside drawBehind means each animation frame redraws
                // the band without recomposing its content.
                val d = drift.value
                // The radius is 60% of the shorter side, so a 400×200 band gets 120-pixel blobs.
                // These can spill past the band's edges.
                val blob = size.minDimension * 0.6f
                fun blobAt(fx: Float, fy: Float) {
                    drawCircle(
                        color = blobColor,
                        radius = blob,
                        center = Offset(size.width * fx, size.height * fy)
                    )
                }
                // The two blobs cross the band diagonally in opposite directions. At d = 0 the
                // centres sit at (5%, 10%) and (90%, 75%) of the band; at d = 1 they sit at (95%,
                // 90%) and (5%, 5%).
                blobAt(0.05f + d * 0.9f, 0.1f + d * 0.8f)
                blobAt(0.9f - d * 0.85f, 0.75f - d * 0.7f)
            },
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        if (onBack != null) {
            Box(
                modifier = Modifier
                    .padding(start = 0.dp)
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                    contentDescription = null,
                    tint = onBand
                )
            }
        }
        content()
    }
}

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
    sheetService.present(
        identifier = identifier,
        state = controller,
        onFinish = { result ->
            if (!cont.isActive) return@present
            val choice = (result as? SheetResult.Selection)?.id
            if (choice == null) {
                // Any result that is not a Selection, such as a plain dismissal, counts as no
                // choice.
                cont.resume(null)
                return@present
            }
            pmLauncherForScope.launch {
                val file = pmGetMedia().pickImageTo(
                    source = if (choice == "camera") CoilMediaSource.Camera
                        else CoilMediaSource.Gallery,
                    toFile = false,
                    mode = fileReadMode,
                )
                // The media pick runs in another coroutine, so the caller may have been cancelled
                // or resumed before it returns. A continuation must not be resumed twice.
                if (!cont.isActive) return@launch
                // If the picker returns no file, the caller gets null, the same result as a
                // dismissed sheet.
                cont.resume(file?.getBytes(ext))
            }
        },
    )
    // Cancelling the caller closes the sheet by its identifier. Any later onFinish then finds the
    // continuation inactive and does nothing.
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
    // The isActive guard keeps a late finish after cancellation from resuming the continuation.
    sheetService.present(
        identifier = identifier,
        state = controller,
        onFinish = { if (cont.isActive) cont.resume(it) },
    )
    cont.invokeOnCancellation { sheetService.dismiss(identifier) }
}
