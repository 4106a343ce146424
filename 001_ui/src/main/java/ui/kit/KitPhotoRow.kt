package ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import imagePicker.ImagePicker
import ui.common.NetworkImage
import ui.theme.LorrizaAppTheme

/** A picture (or its initial) with its label and hint; a tap picks a new one. */
@Composable
fun KitPhotoRow(
    imageUrl: String,
    uploading: Boolean,
    instituteName: String,
    label: String,
    hint: String,
    shape: Shape,
    onPick: (ByteArray) -> Unit,
) {
    var picking by remember { mutableStateOf(false) }
    Row(
        Modifier.fillMaxWidth().clickable(enabled = !uploading) { picking = true },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(Modifier.size(64.dp).clip(shape).background(LorrizaAppTheme.colors.primaryContainer), contentAlignment = Alignment.Center) {
            when {
                uploading -> CircularProgressIndicator(Modifier.size(24.dp), color = LorrizaAppTheme.colors.primary)
                imageUrl.isNotBlank() -> NetworkImage(modifier = Modifier.fillMaxSize(), url = imageUrl)
                else -> Text(instituteName.take(1).uppercase(), color = LorrizaAppTheme.colors.onPrimaryContainer, style = LorrizaAppTheme.textStyles.bold.large)
            }
        }
        Column(Modifier.weight(1f)) {
            Text(label, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small)
            Text(hint, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
        }
    }
    if (picking) {
        ImagePicker(losslessPng = true) { bytes ->
            picking = false
            if (bytes != null) onPick(bytes)
        }
    }
}
