/*
 * Shows a dialog where the user gives a signature either by picking an image or by drawing on a
 * pad, and passes the result to onImage as bytes. The pick button only sets a local flag, which
 * opens ImagePicker beside the dialog. Drawn signatures are turned into PNG bytes inside the
 * SignPicker callback.
 */
package ui.adminProfile.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import imagePicker.ImagePicker
import org.jetbrains.compose.resources.stringResource
import platform.imageBitmapToByteArray
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.draw_sign_below
import lorriza.composeapp.generated.resources.misc_pick_image
import lorriza.composeapp.generated.resources.pick_or_draw_sign
import ui.common.BaseDialogView
import ui.common.DialogTitle
import ui.common.SignPicker
import ui.common.LorrizaBorderedButton
import ui.common.rememberSignatureState
import ui.theme.LorrizaAppTheme
import utils.p_Md
import utils.p_t_Md
import utils.p_x_Md
import utils.lorrizaBorder

@Composable
fun SignPickerDialog(onDismiss: () -> Unit, onImage: (bytes: ByteArray) -> Unit) {
    // Remembered so the flag survives recomposition; while it is true, ImagePicker is shown.
    var showImagePicker by remember { mutableStateOf(false) }
    BaseDialogView(PaddingValues(0.dp), onDismissRequest = { onDismiss() }) {
        DialogTitle(PaddingValues(LorrizaAppTheme.dimensions.mediumPadding), stringResource(Res.string.pick_or_draw_sign)) { onDismiss() }
        LorrizaBorderedButton(
            Modifier.fillMaxWidth().p_Md(),
            stringResource(Res.string.misc_pick_image),
            tint = LorrizaAppTheme.colors.primary
        ) {
            showImagePicker = true
        }
        Text(stringResource(Res.string.draw_sign_below), Modifier.p_x_Md().p_t_Md())
        // A null bitmap from SignPicker is ignored, so onImage fires only when a bitmap is
        // delivered, encoded as lossless PNG.
        SignPicker({ it?.let { onImage(imageBitmapToByteArray(it, losslessPng = true)) } }, Modifier.fillMaxWidth().p_Md().height(250.dp).lorrizaBorder().background(Color.White),
            signatureColor = Color(0xFF0D2A5C), signatureThickness = 4.dp, state = rememberSignatureState()) { }
    }
    if (showImagePicker) ImagePicker(true) {
        // The flag is cleared first so the picker closes whatever it returns.
        showImagePicker = false
        // A null result closes the whole dialog through onDismiss rather than going back to it.
        if (it != null) onImage(it) else onDismiss()
    }
}
