/*
 * Lets the user pick images and passes their bytes to onSubmit, or calls onDismiss when nothing
 * comes back. On desktop a multi-file image dialog opens once and each file is compressed off the
 * main thread. On other platforms, camera or gallery starts at once when source is given, and
 * otherwise a selection dialog comes first. Launches go through boolean flags that the next
 * composition consumes: it either starts the manager or asks for permission, and callBack sets the
 * flag again on grant or shows the rationale dialog on denial.
 */
package imagePicker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import io.github.vinceglb.filekit.readBytes

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.compose.resources.stringResource

import platform.PlatformType
import platform.compressImageBytes
import platform.platformType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.permission_required
import lorriza.composeapp.generated.resources.select_photos

import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType

@Composable
fun GalleryUploadPicker(
    onSubmit: (List<ByteArray>) -> Unit,
    onDismiss: () -> Unit,
    source: PickerSource? = null,
) {
    val scope = rememberCoroutineScope()
    val title = stringResource(Res.string.select_photos)
    var launchCamera by remember { mutableStateOf(false) }
    var launchGallery by remember { mutableStateOf(false) }
    var permissionRationalDialog by remember { mutableStateOf(false) }
    var launched by remember { mutableStateOf(false) }
    var shouldLaunchSettings by remember { mutableStateOf(false) }

    if (shouldLaunchSettings) {
        // Cleared before launchSettings runs so later recompositions do not reopen settings.
        shouldLaunchSettings = false
        launchSettings()
    }

    // A grant re-sets the matching flag so the permission check below runs again; any other status
    // shows the rationale dialog.
    val callBack = object : PermissionCallback {
        override fun onPermissionStatus(permissionType: PermissionType, status: PermissionStatus) {
            when (status) {
                PermissionStatus.GRANTED -> {
                    when (permissionType) {
                        PermissionType.CAMERA -> launchCamera = true
                        PermissionType.GALLERY -> launchGallery = true
                    }
                }
                else -> {
                    permissionRationalDialog = true
                }
            }
        }
    }

    // An empty selection counts as cancelling and ends in onDismiss.
    val handleGalleryResult = remember(onSubmit, onDismiss) {
        { images: List<ByteArray> -> 
            if (images.isNotEmpty()) {
                onSubmit(images)
            } else {
                onDismiss()
            }
        }
    }

    val galleryManager = rememberMultiGalleryManager(handleGalleryResult)

    // A null image or a null byte conversion both end in onDismiss; a result becomes a one-element
    // list.
    val handleCameraResult = remember(onSubmit, onDismiss) {
        { sharedImage: SharedImage? ->
            sharedImage?.toByteArray()?.let { 
                onSubmit(listOf(it))
            } ?: onDismiss()
        }
    }

    val cameraManager = rememberCameraManager(handleCameraResult)

    if (launchGallery) {
        if (isPermissionGranted(PermissionType.GALLERY)) {
            galleryManager.launch()
        } else {
            AskPermission(PermissionType.GALLERY, callBack)
        }
        // Cleared in the same composition so each flag set leads to one launch or permission
        // request.
        launchGallery = false
    }

    if (launchCamera) {
        if (isPermissionGranted(PermissionType.CAMERA)) {
            cameraManager.launch()
        } else {
            AskPermission(PermissionType.CAMERA, callBack)
        }
        launchCamera = false
    }

    // Settings only closes the dialog and opens settings, while Cancel and the dismiss lambda also
    // call onDismiss.
    if (permissionRationalDialog) {
        ConfirmationDialog(
            DialogType.Regular,
            stringResource(Res.string.permission_required),
            "Please grant permission to access your photos.",
            null,
            listOf(
                DialogButtonOption(DialogButtonType.Primary, "Settings", onClick = {
                    permissionRationalDialog = false
                    shouldLaunchSettings = true
                }),
                DialogButtonOption(DialogButtonType.Secondary, "Cancel", onClick = {
                    permissionRationalDialog = false
                    onDismiss()
                }),
            ),
            {
                permissionRationalDialog = false
                onDismiss()
            },
        )
    }

    if (platformType == PlatformType.DESKTOP) {
        // launched is remembered, so the desktop dialog opens at most once while this composable
        // stays in composition.
        if (!launched) {
            launched = true
            LaunchedEffect(Unit) {
                // Once launched is true, this branch leaves composition and the effect's own
                // coroutine is cancelled, so the work runs in scope instead.
                scope.launch {
                    val files = withContext(Dispatchers.Default) {
                        FileKit.openFilePicker(type = FileKitType.Image, mode = FileKitMode.Multiple())
                    }
                    val results = withContext(Dispatchers.Default) {
                        // A cancelled dialog yields null files, giving an empty list and then
                        // onDismiss.
                        files?.map { file ->
                            compressImageBytes(file.readBytes())
                        } ?: emptyList()
                    }
                    if (results.isNotEmpty()) {
                        onSubmit(results)
                    } else {
                        onDismiss()
                    }
                }
            }
        }
    } else {
        if (source != null) {
            // This only sets a flag, and the flag blocks above perform the launch on the next
            // composition.
            LaunchedEffect(Unit) {
                if (source == PickerSource.Camera) {
                    launchCamera = true
                } else {
                    launchGallery = true
                }
            }
        } else {
            // Either option sets a flag and follows the same permission path as a given source.
            SelectionOptionDialog(
                onDismiss = onDismiss,
                onCamera = { launchCamera = true },
                onGallery = { launchGallery = true }
            )
        }
    }
}
