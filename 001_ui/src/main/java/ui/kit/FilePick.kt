/*
 * Renders a file-selection control in one of two states, chosen by whether `fileName` is null,
 * with an optional error line under either state. With no name, a dashed outlined panel shows an
 * upload icon and hint texts. With a name, a row shows the icon and tint from `fileKind`, an
 * extension badge, the name, a formatted size and a change label. The caller owns the picked file:
 * it receives the tap through `onPick` and passes the new name, size and error back in on the next
 * composition.
 */
package ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material.icons.outlined.Slideshow
import androidx.compose.material.icons.outlined.TableChart
import androidx.compose.material.icons.outlined.UploadFile
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.change_file
import lorriza.composeapp.generated.resources.choose_file
import lorriza.composeapp.generated.resources.kit_file_tap_hint

import ui.theme.LorrizaAppTheme

import utils.formatFileSize

// File picker: empty dashed drop zone or selected-file row. Handles only the UI and
// forwards the tap to [onPick].

@Composable
fun KitFilePickBox(
    fileName: String?,
    sizeBytes: Long,
    kindsHint: String,
    error: String,
    onPick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // One shape is shared by both states' clips, so the ripple and row background match the 14.dp
    // radius of the drawn dashed outline.
    val shape = RoundedCornerShape(14.dp)
    val c = LorrizaAppTheme.colors

    Column(modifier.fillMaxWidth()) {
        if (fileName == null) {
            // An empty `error` string means no error; any non-empty text turns the outline to the
            // error color so it agrees with the error line below.
            val dash = if (error.isNotEmpty()) c.error else c.overlayDark20
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    // Dashed rounded outline, cached per outline color.
                    .drawBehind(
                        remember<DrawScope.() -> Unit>(dash) {
                            {
                                // The dash intervals are raw pixels, not dp, so dashes stay 10px
                                // on and 8px off at every density; only the radius and stroke
                                // width scale. The lambda is rebuilt only when the outline color
                                // changes.
                                drawRoundRect(
                                    color = dash,
                                    cornerRadius = CornerRadius(14.dp.toPx()),
                                    style = Stroke(
                                        width = 1.5.dp.toPx(),
                                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f)),
                                    ),
                                )
                            }
                        }
                    )
                    .clip(shape)
                    .clickable(enabled = enabled, onClick = onPick)
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                KitIconSquare(Icons.Outlined.UploadFile, KitTints.blue, size = 48.dp)
                Text(
                    stringResource(Res.string.choose_file),
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = c.primary,
                )
                Text(
                    stringResource(Res.string.kit_file_tap_hint),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = c.textColorMedium,
                )
                // `kindsHint` is shown as given, under the two fixed resource strings.
                Text(
                    kindsHint,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    color = c.textColorLight,
                )
            }
        } else {
            // `fileKind` picks the icon and tint from the extension, and the same tint also fills
            // the badge background below.
            val (icon, tint) = fileKind(fileName)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(shape)
                    .background(c.overlayDark5)
                    .clickable(enabled = enabled, onClick = onPick)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Icon with small extension badge at bottom-center.
                Box(contentAlignment = Alignment.BottomCenter) {
                    KitIconSquare(icon, tint, size = 48.dp)
                    // Badge text example: "report.final.xlsx" gives "XLSX", and "notes.backup"
                    // gives "BACK" after take(4). A name with no dot, or ending in a dot, gives
                    // "", so no badge is drawn.
                    val ext = fileName.substringAfterLast('.', "").uppercase().take(4)
                    if (ext.isNotEmpty()) {
                        Text(
                            ext,
                            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                            color = Color.White,
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(tint.solid)
                                .padding(horizontal = 4.dp),
                        )
                    }
                }
                // weight(1f) gives the name column all leftover width, which keeps the change
                // label pinned to the end. Long names wrap to two lines and then ellipsize.
                Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    Text(
                        fileName,
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                        color = c.textColorDark,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The size line is left out whenever `formatFileSize` returns an empty string.
                    val sizeLabel = formatFileSize(sizeBytes)
                    if (sizeLabel.isNotEmpty()) {
                        Text(
                            sizeLabel,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            color = c.textColorLight,
                        )
                    }
                }
                // The change label has no click handler of its own, so a tap on it reaches the
                // row's clickable. When the box is disabled, the label is hidden entirely.
                if (enabled) {
                    Text(
                        stringResource(Res.string.change_file),
                        style = LorrizaAppTheme.textStyles.semiBold.small,
                        color = c.primary,
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                    )
                }
            }
        }

        // The error line sits outside both branches, so it still shows after a file has been
        // picked.
        if (error.isNotEmpty()) {
            Text(error, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = c.error, modifier = Modifier.padding(start = 4.dp, top = 4.dp))
        }
    }
}

/**
 * Matching is case-insensitive through lowercase(): "Photo.JPG" maps to the image icon with
 * violet. A name with no extension, or an unlisted one, falls to the document icon with teal,
 * which differs from doc/txt only by tint.
 */
@Composable
private fun fileKind(fileName: String): Pair<ImageVector, KitTint> {
    val ext = fileName.substringAfterLast('.', "").lowercase()
    return when (ext) {
        "pdf" -> Icons.Outlined.PictureAsPdf to KitTints.red
        "jpg", "jpeg", "png", "gif", "webp", "heic" -> Icons.Outlined.Image to KitTints.violet
        "doc", "docx", "txt" -> Icons.Outlined.Description to KitTints.blue
        "xls", "xlsx", "csv" -> Icons.Outlined.TableChart to KitTints.green
        "ppt", "pptx" -> Icons.Outlined.Slideshow to KitTints.orange
        else -> Icons.Outlined.Description to KitTints.teal
    }
}
