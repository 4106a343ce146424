/*
 * Shows a message dialog that sends either by WhatsApp or by SMS, with an optional image
 * attachment. The caller owns the text, the error and the image bytes, and this code reports every
 * change through callbacks. The only state kept here is a flag that shows the image picker. When
 * the picker returns bytes they go to updateImage, and the caller passes them back in as image.
 * MessageAllAttachment then swaps the "attach" row for a preview with a remove button.
 */
package ui.student

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import imagePicker.ImagePicker
import org.jetbrains.compose.resources.decodeToImageBitmap
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.attach_image
import lorriza.composeapp.generated.resources.ic_close
import lorriza.composeapp.generated.resources.ic_gallery
import lorriza.composeapp.generated.resources.image_is_sent_on_whatsapp_only
import lorriza.composeapp.generated.resources.message
import lorriza.composeapp.generated.resources.remove
import lorriza.composeapp.generated.resources.sms
import lorriza.composeapp.generated.resources.whatsapp
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme

/**
 * Both dialog buttons share onWhatsappClick: the WhatsApp button passes true and the SMS button
 * passes false. messageError goes to the input field unchanged.
 */
@Composable
fun MessageAll(
    message: String,
    messageError: String? = "",
    image: ByteArray? = null,
    onDismiss: () -> Unit,
    updateText: (String) -> Unit,
    updateImage: (ByteArray?) -> Unit,
    onWhatsappClick: (Boolean) -> Unit
) {
    // remember keeps this flag across recompositions. It turns true when the attach row is tapped
    // and false as soon as the picker reports back.
    var showImagePicker by remember { mutableStateOf(false) }
    DialogView(
        title = stringResource(Res.string.message),
        buttons = listOf(
            DialogButtonOption(
                DialogButtonType.Secondary,
                stringResource(Res.string.whatsapp)
            ) { onWhatsappClick(true) },
            DialogButtonOption(DialogButtonType.Primary, stringResource(Res.string.sms)) {
                // The SMS button passes false, so the caller must treat false as "send by SMS".
                onWhatsappClick(false)
            }
        ),
        onDismiss = onDismiss
    ) {
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            label = stringResource(Res.string.message),
            value = message,
            error = messageError,
            maxLines = 6,
            onValueChange = updateText
        )
        // Removing the image sends null to updateImage. The preview only goes away once the caller
        // recomposes this dialog with image set to null.
        MessageAllAttachment(
            image = image,
            onPick = { showImagePicker = true },
            onRemove = { updateImage(null) }
        )
    }
    // ImagePicker is composed only while the flag is set, outside the dialog content. It shows
    // again each time the flag turns true.
    if (showImagePicker) {
        ImagePicker { bytes ->
            showImagePicker = false
            // The flag is cleared before the bytes are checked, so the picker closes even when it
            // returns null. A null result leaves any current attachment in place.
            bytes?.let(updateImage)
        }
    }
}

/** Renders the attach control: a tap-to-pick row when no image is attached, or the chosen image
 *  with a remove (×) button and a note that the image is sent on WhatsApp only. */
@Composable
private fun MessageAllAttachment(image: ByteArray?, onPick: () -> Unit, onRemove: () -> Unit) {
    // With no image, the whole padded row is the tap target for onPick.
    if (image == null) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onPick).padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(Res.drawable.ic_gallery),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = LorrizaAppTheme.colors.primary
            )
            Text(
                text = stringResource(Res.string.attach_image),
                modifier = Modifier.padding(start = 8.dp),
                style = LorrizaAppTheme.textStyles.semiBold.small,
                color = LorrizaAppTheme.colors.primary
            )
        }
    } else {
        // The decode result is remembered against the image argument. ByteArray keys compare by
        // identity, so only a new array triggers a new decode. runCatching turns a failed decode
        // into null.
        val bitmap = remember(image) { runCatching { image.decodeToImageBitmap() }.getOrNull() }
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            Box {
                // When decoding fails, no preview is drawn, but the remove icon and the WhatsApp
                // note still show, so the bytes can still be removed.
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap,
                        contentDescription = null,
                        modifier = Modifier.size(120.dp).clip(RoundedCornerShape(8.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
                // The first padding offsets the red badge 4dp from the corner. The padding after
                // clickable adds 4dp on each side of the 14dp glyph, which gives a 22dp tap
                // target.
                Icon(
                    painter = painterResource(Res.drawable.ic_close),
                    contentDescription = stringResource(Res.string.remove),
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .background(LorrizaAppTheme.colors.error, RoundedCornerShape(12.dp))
                        .clickable(onClick = onRemove)
                        .padding(4.dp)
                        .size(14.dp),
                    tint = LorrizaAppTheme.colors.onError
                )
            }
            // The note appears whenever an image is attached, whichever send button is later
            // pressed.
            Text(
                text = stringResource(Res.string.image_is_sent_on_whatsapp_only),
                modifier = Modifier.padding(top = 6.dp),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium
            )
        }
    }
}
