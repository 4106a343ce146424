/*
 * Two composables that let the user pick an image and pass its bytes to the caller through
 * onImage. Each keeps a local flag that is set when the shown image is clicked, and while it is
 * true the ImagePicker is composed. The picker's callback clears the flag and forwards only
 * non-null bytes. While imageUploadDialog is true, both swap the image for a Lottie animation, so
 * the click target is gone until the caller sets it back to false. The first shows a small shaped
 * avatar, while the second shows a logo in a dashed box with a drawable fallback.
 */
package ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.seiko.imageloader.rememberImagePainter
import imagePicker.ImagePicker
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.change_image
import lorriza.composeapp.generated.resources.ic_camera
import lorriza.composeapp.generated.resources.ic_signature
import ui.adminProfile.common.drawDashedBorder
import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.ScreenType

/**
 * The caller owns both image and imageUploadDialog, and this composable only reports a picked
 * image through onImage. Showing the new image depends on the caller passing an updated image
 * string.
 */
@Composable
fun AddProfileImage(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    image:String,
    shape: Shape = CircleShape,
    imageUploadDialog: Boolean,
    onImage: (ByteArray) -> Unit
) {
    // The flag is remembered, so it survives recomposition but starts false again if this
    // composable leaves the tree. Setting it to true composes the picker at the bottom.
    var showImagePicker by remember { mutableStateOf(false) }
    val screenDimensions = LocalScreenDimension.current
    val screenType = LocalScreenType.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Giving the text weight(1f) makes it take the leftover width, so the image column keeps
        // its own size at the row's end.
        InfoText(
            title = title,
            description = description,
            modifier = Modifier.weight(1f)
        )
        Column(
            horizontalAlignment = Alignment.CenterHorizontally, // Align text below the image
            verticalArrangement = Arrangement.Top
        ) {
            // While an upload is shown, the avatar and its click handler are absent, so no second
            // pick can start mid-upload.
            if (imageUploadDialog){
                LottieLoader(modifier = Modifier.size(60.dp), fileName = "image_upload.json")
            }else{
                ProfileImage(
                    shape = shape,
                    modifier = Modifier
                        .size(56.dp)
                        .clickable { showImagePicker = true },
                    url = image,
                )
            }
            // The desktop hint is an Icon and Text with no click handler. Only the image itself
            // opens the picker.
            if (screenType == ScreenType.Desktop) {
                Row(
                    modifier = Modifier
                        .padding(top = screenDimensions.smallPadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(screenDimensions.smallIconSize),
                        painter = painterResource(resource = Res.drawable.ic_camera),
                        contentDescription = ""
                    )
                    Text(
                        text = stringResource(Res.string.change_image),
                        modifier = Modifier.padding(start = screenDimensions.smallPadding),
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.normal.regular
                    )
                }
            }
        }
    }
    // The picker is composed outside the Row and only while the flag is true. Clearing the flag
    // first removes it on the next composition whether or not bytes came back. A null result only
    // closes it and never calls onImage.
    if (showImagePicker) {
        ImagePicker { imageBytes ->
            showImagePicker = false
            if (imageBytes != null) {
                onImage(imageBytes)
            }
        }
    }
}

@Composable
fun AddInstituteLogoImage(
    defaultImage:DrawableResource = Res.drawable.ic_signature,
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    image: String,
    imageUploadDialog:Boolean,
    onImage: (ByteArray) -> Unit
) {
    // This flag works the same way as the avatar's: clicking the logo sets it, and the picker
    // callback below clears it.
    var showImagePicker by remember { mutableStateOf(false) }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // While uploading, the dashed box and the clickable logo are replaced, which blocks
            // another pick until the caller clears imageUploadDialog.
            if (imageUploadDialog) {
                // Show loading indicator
                LottieLoader(modifier = Modifier.size(60.dp), fileName = "image_upload.json")
            } else {
                // Show logo
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .drawDashedBorder(
                            1f,
                            LorrizaAppTheme.colors.textColorMedium,
                            12.dp
                        )
                        .p_Md(),
                    contentAlignment = Alignment.Center
                ) {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The painter loads from the image string. The defaultImage drawable is
                        // shown both while loading and when loading fails, so the box always shows
                        // a logo.
                        val logoPainter = rememberImagePainter(
                            image,
                            placeholderPainter = { painterResource(defaultImage) },
                            errorPainter = { painterResource(defaultImage) }
                        )
                        // The text and the logo each get weight(1f), which splits the row width
                        // evenly. ContentScale.Fit keeps the logo's aspect ratio inside its half.
                        InfoText(modifier = Modifier.weight(1f),title = title, description =description )
                        Image(
                            painter = logoPainter,
                            contentDescription = null,
                            modifier = Modifier
                                .weight(1f)
                                .clickable { showImagePicker = true },
                            contentScale = ContentScale.Fit
                        )
                    }
                }

            }

        }
    }

    if (showImagePicker) {
        // Unlike the avatar picker, this one passes losslessPng = true. The bytes given to onImage
        // come from the picker with that flag set.
        ImagePicker(
            losslessPng = true
        ) { imageBytes ->
            showImagePicker = false
            if (imageBytes != null) {
                onImage(imageBytes)
            }
        }
    }
}
