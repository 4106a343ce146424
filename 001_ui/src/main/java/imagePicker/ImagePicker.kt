/*
 * Lets the user pick an image and crop it, then hands the cropped image to onSubmit as bytes. On
 * desktop a single-image file picker opens directly; on other platforms a dialog offers camera or
 * gallery. Every source yields an ImageBitmap that handleImage passes to the cropper, whose
 * Success result is encoded off the main thread. Camera and gallery launches are driven by boolean
 * state flags that composition reads and clears, with permission checks and a rationale dialog in
 * between. A non-null cropState hides the selection dialog and shows the crop dialog instead.
 */
package imagePicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import imagePicker.cropper.CropError
import imagePicker.cropper.CropResult
import imagePicker.cropper.ImageCropper
import imagePicker.cropper.crop
import imagePicker.cropper.rememberImageCropper
import imagePicker.cropper.ui.ImageCropperDialog
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.readBytes
import io.github.vinceglb.filekit.dialogs.FileKitMode
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import platform.PlatformType
import platform.getPlatformType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.camera
import lorriza.composeapp.generated.resources.gallery
import lorriza.composeapp.generated.resources.ic_camera
import lorriza.composeapp.generated.resources.ic_gallery
import lorriza.composeapp.generated.resources.permission_required
import lorriza.composeapp.generated.resources.select_a_file
import lorriza.composeapp.generated.resources.select_image_picker_option
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.theme.LocalScreenDimension
import ui.theme.LorrizaAppTheme

/**
 * losslessPng is only forwarded to cropResultToBytes in the Success branch. onSubmit gets the
 * encoded crop, or null when the selection dialog is dismissed or, on desktop, when the picker is
 * cancelled or the file bytes cannot be read.
 */
@Composable
fun ImagePicker(losslessPng: Boolean = false, onSubmit: (ByteArray?) -> Unit) {
    val coroutineScope = rememberCoroutineScope()
    // A separate scope runs handleImage, while coroutineScope runs bitmap conversion and the
    // desktop file picker; both are tied to this composition.
    val scope = rememberCoroutineScope()
    val selectMessage = stringResource(Res.string.select_a_file)
    val imageCropper = rememberImageCropper()
    // cropState decides what is shown below: while it is non-null the cropper dialog is shown and
    // the desktop picker and selection dialog are held back.
    val cropState = imageCropper.cropState

    // Callbacks only set these flags; the actual launch happens on the next composition, which
    // reads the flag, acts once and clears it.
    var launchCamera by remember { mutableStateOf(false) }
    var launchGallery by remember { mutableStateOf(false) }
    var launchSetting by remember { mutableStateOf(false) }
    var permissionRationalDialog by remember { mutableStateOf(false) }
    // Guards the desktop branch so that recompositions during a pick or crop do not open a second
    // file picker.
    var isImageProcessing by remember { mutableStateOf(false) }

    // Crops the picked bitmap and hands the encoded bytes to onSubmit
    fun handleImage(
        scope: CoroutineScope,
        imageCropper: ImageCropper,
        uri: ImageBitmap
    ) {
        scope.launch {
            // Each failure or cancel branch resets isImageProcessing, so on desktop the picker can
            // open again once cropState is back to null.
            when (val result = imageCropper.crop(bitmap = uri)) {
                CropError.LoadingError -> {
                    isImageProcessing = false
                    print("Error: LoadingError")
                    return@launch
                }

                CropError.SavingError -> {
                    isImageProcessing = false
                    print("Error: SavingError")
                    return@launch
                }

                CropResult.Cancelled -> {
                    isImageProcessing = false
                    print("Error: Canceled")
                    return@launch
                }

                is CropResult.Success -> {
                    // Encoding runs on Dispatchers.Default so the compression work stays off the
                    // main thread; onSubmit is then called back on the launching scope.
                    val imageByteArray = withContext(Dispatchers.Default) {
                        cropResultToBytes(result, losslessPng = losslessPng)
                    }
                    onSubmit(imageByteArray)
                }
            }
        }
    }

    // A granted status sets the matching launch flag again, so the next composition retries the
    // launch and now passes isPermissionGranted; any other status opens the rationale dialog.
    val callBack1 = object : PermissionCallback {
        override fun onPermissionStatus(permissionType: PermissionType, status: PermissionStatus) {
            if (status == PermissionStatus.GRANTED) {
                when (permissionType) {
                    PermissionType.CAMERA -> launchCamera = true
                    PermissionType.GALLERY -> launchGallery = true
                }
            } else permissionRationalDialog = true
        }
    }

    // The captured image can be null, for example when the camera is closed without a photo; the
    // safe-call chain then skips cropping entirely.
    val cameraManager = rememberCameraManager {
        coroutineScope.launch {
            it?.toImageBitmap()?.let { bitmap ->
                handleImage(scope, imageCropper, bitmap)
            }
        }
    }

    // Same flow as the camera: a null or unconvertible image is dropped, otherwise it goes to the
    // cropper.
    val galleryManager = rememberGalleryManager { image ->
        coroutineScope.launch {
            image?.toImageBitmap()?.let { bitmap ->
                handleImage(scope, imageCropper, bitmap)
            }
        }
    }

    // When permission is already held, the gallery opens straight away; otherwise AskPermission is
    // composed and reports back through callBack1. The flag is cleared in the same pass so one
    // request causes one launch.
    if (launchGallery) {
        if (isPermissionGranted(PermissionType.GALLERY)) {
            galleryManager.launch()
        } else {
            AskPermission(
                PermissionType.GALLERY,
                callBack1
            )
        }
        launchGallery = false

    }

    if (launchCamera) {
        if (isPermissionGranted(PermissionType.CAMERA)) {
            cameraManager.launch()
        } else {
            AskPermission(
                PermissionType.CAMERA,
                callBack1
            )
        }
        launchCamera = false
    }
    // Set by the rationale dialog's Settings button; settings open once and the flag is cleared.
    if (launchSetting) {
        launchSettings()
        launchSetting = false
    }
    if (permissionRationalDialog) {
        // Both buttons and dismissal clear the flag; only Settings also schedules the settings
        // launch.
        ConfirmationDialog(
            type = DialogType.Regular,
            title= stringResource(Res.string.permission_required),
            message = "To set your profile picture, please grant this permission. " +
                    "You can manage permissions in your device settings.",
            icon = null,
            buttons =  listOf(
                DialogButtonOption(DialogButtonType.Primary,"Settings", onClick = {
                    permissionRationalDialog = false
                    launchSetting = true
                }),
                DialogButtonOption(DialogButtonType.Secondary,"Cancel", onClick = {
                    permissionRationalDialog = false
                })
            ),
            onDismiss = {
                permissionRationalDialog = false
            }
        )

    }
    // Desktop skips the camera and gallery choice. isImageProcessing is set before the coroutine
    // starts, so a recomposition while the picker is open does not pass this check again.
    if (getPlatformType() == PlatformType.DESKTOP) {
        if(!isImageProcessing && cropState == null) {
            isImageProcessing = true
            coroutineScope.launch {
                val file = withContext(Dispatchers.Default) {
                    // openFilePicker returns null when the user cancels, which ends the flow with
                    // onSubmit(null).
                    FileKit.openFilePicker(mode = FileKitMode.Single, type = FileKitType.Image)
                } ?: run {
                    isImageProcessing = false
                    onSubmit(null); return@launch
                }
                // A file whose bytes read as null also ends with onSubmit(null); otherwise the
                // bytes are decoded to an ImageBitmap and cropped.
                file.readBytes()?.let { byteArray ->
                    isImageProcessing = true
                    handleImage(
                        scope,
                        imageCropper,
                        byteArray.decodeToImageBitmap()
                    )
                } ?: run {
                    isImageProcessing = false
                    onSubmit(null)
                    return@launch
                }

            }
        }
    } else {
        // The selection dialog is only composed while no crop is active, so the cropper dialog is
        // shown on its own.
        if(cropState == null){
            SelectionOptionDialog(
                onDismiss = {
                    onSubmit(null)
                },
                onCamera = {
                    launchCamera = true
                },
                onGallery = {
                    launchGallery = true
                })
        }
    }

    if (cropState != null) {
        ImageCropperDialog(
            state = cropState
        )
    }

}

/**
 * Has no footer buttons; the two option rows are the only actions, and dismissing the dialog goes
 * to onDismiss.
 */
@Composable
fun SelectionOptionDialog(
    onDismiss: () -> Unit,
    onCamera: () -> Unit,
    onGallery: () -> Unit
) {
    DialogView(
        type = DialogType.Regular,
        title = stringResource(resource = Res.string.select_image_picker_option),
        buttons = emptyList(),
        onDismiss = { onDismiss() },
        content = {
            ImageSelectionOptionItem(
                label = stringResource(Res.string.camera),
                icon = Res.drawable.ic_camera,
                onClick = { onCamera() }
            )
            ImageSelectionOptionItem(
                label = stringResource(Res.string.gallery),
                icon = Res.drawable.ic_gallery,
                onClick = { onGallery() }
            )
        }

    )
}

/**
 * One tappable row with an icon and a label, using sizes from LocalScreenDimension and colours
 * from the app theme.
 */
@Composable
fun ImageSelectionOptionItem(
    modifier: Modifier = Modifier,
    label: String,
    icon: DrawableResource,
    onClick: () -> Unit
) {
    val dimensions = LocalScreenDimension.current

    Row(
        modifier = modifier.fillMaxWidth()
            .clickable {
                onClick()
            }
            .padding(dimensions.mediumPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier
                .padding(dimensions.smallPadding)
                .size(dimensions.regularIconSize),
            tint = LorrizaAppTheme.colors.primary,
        )

        Text(
            modifier = Modifier.padding(dimensions.smallPadding),
            text = label,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
            color = LorrizaAppTheme.colors.textColorMedium,
        )
    }
}
