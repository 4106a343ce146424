/*
 * Draws the whiteboard's tool card from a WhiteboardUiState snapshot and sends every tap or drag
 * either to WhiteboardInterActor or to one of the two insert callbacks. The card has four rows:
 * tools with undo/redo/clear, the colour palette, the stroke-width slider and page navigation. No
 * state is held here. Selection highlights, enabled flags, the zoom label and the page counter
 * change only when the caller recomposes with a new uiState. ToolIcon is the shared button that
 * every row uses.
 */
package ui.whiteboard

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.HideImage
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.ZoomOutMap
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.misc_page_of
import lorriza.composeapp.generated.resources.misc_size
import ui.theme.LorrizaAppTheme

/**
 * Image and PDF insertion go to caller-supplied lambdas instead of the interactor, so the caller
 * decides how a file is picked before anything reaches the whiteboard.
 */
@Composable
internal fun ToolPanel(
    uiState: WhiteboardUiState,
    interActor: WhiteboardInterActor,
    onInsertImage: () -> Unit,
    onInsertPdf: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .border(1.dp, LorrizaAppTheme.colors.borderColor, RoundedCornerShape(12.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Top row: tools + undo/redo + clear ───────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Pen and Eraser are the only icons given a selected flag, so together they act as a
            // two-way toggle driven by uiState.tool; the other buttons never show a selected look.
            ToolIcon(Icons.Filled.Edit, selected = uiState.tool == DrawTool.Pen, onClick = { interActor.selectTool(DrawTool.Pen) })
            ToolIcon(Icons.AutoMirrored.Filled.Backspace, selected = uiState.tool == DrawTool.Eraser, onClick = { interActor.selectTool(DrawTool.Eraser) })
            ToolIcon(Icons.Filled.Image, onClick = onInsertImage)
            ToolIcon(Icons.Filled.PictureAsPdf, onClick = onInsertPdf)
            // The remove-background button exists only while a background is set, so the buttons
            // after it shift left when it disappears.
            if (uiState.hasBackground) {
                ToolIcon(Icons.Filled.HideImage, onClick = interActor::removeBackground)
            }
            if (uiState.isZoomed) {
                Spacer(Modifier.width(6.dp))
                // The zoom factor is scaled and truncated, so a zoom of 1.57 reads "157%"; this
                // label and the reset button appear only while isZoomed is true.
                Text(
                    text = "${(uiState.zoom * 100).toInt()}%",
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.medium.small
                )
                ToolIcon(Icons.Filled.ZoomOutMap, onClick = interActor::resetView)
            }
            // This weighted spacer takes all leftover width, pinning undo, redo and clear to the
            // right edge whatever number of left-side buttons is shown.
            Spacer(Modifier.weight(1f))
            // Undo and redo grey out and ignore taps through their enabled flags; clear has no
            // flag and is always tappable.
            ToolIcon(Icons.AutoMirrored.Filled.Undo, enabled = uiState.canUndo, onClick = { interActor.undo() })
            ToolIcon(Icons.AutoMirrored.Filled.Redo, enabled = uiState.canRedo, onClick = { interActor.redo() })
            ToolIcon(Icons.Filled.Delete, onClick = interActor::clearPage)
        }

        Spacer(Modifier.height(6.dp))

        // ── Color palette ────────────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A swatch counts as selected only when its colour matches currentColor and the pen is
            // active, so while erasing no swatch is ringed even though currentColor keeps its
            // value.
            PenPalette.forEach { color ->
                val isSelected = uiState.currentColor == color && uiState.tool == DrawTool.Pen
                // The selected swatch gets a 3dp primary-coloured ring and the others a 1dp border
                // ring. Padding comes first so the 10dp gap stays outside the clipped circle and
                // its tap area.
                Box(
                    modifier = Modifier
                        .padding(end = 10.dp)
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(color)
                        .border(
                            width = if (isSelected) 3.dp else 1.dp,
                            color = if (isSelected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.borderColor,
                            shape = CircleShape
                        )
                        .clickable{ interActor.selectColor(color) }
                )
            }
        }

        Spacer(Modifier.height(2.dp))

        // ── Stroke width slider ──────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(text = stringResource(Res.string.misc_size), color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small )
            // onValueChange fires repeatedly during a drag, so updateStrokeWidth receives every
            // intermediate value. With no steps set, the width can be fractional anywhere from 1
            // to 24.
            Slider(
                value = uiState.strokeWidth,
                onValueChange = { value->
                    interActor.updateStrokeWidth(value)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp, vertical = 0.dp),
                valueRange = 1f..24f
            )
            // The readout truncates instead of rounding, so a width of 7.8 shows "7".
            Text(
                text = uiState.strokeWidth.toInt().toString(),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small
            )
        }

        // ── Pages row ────────────────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // Previous is disabled on the first page, where the index is 0.
            ToolIcon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, enabled = uiState.currentPageIndex > 0, onClick = interActor::prevPage)
            // The counter converts the zero-based index to one-based: index 2 with five pages
            // passes "3" and "5" to the misc_page_of string.
            Text(
                text = stringResource(
                    Res.string.misc_page_of,
                    (uiState.currentPageIndex + 1).toString(),
                    uiState.pages.size.toString()
                ),
                modifier = Modifier.padding(horizontal = 8.dp),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // Next is enabled only while the index is below lastIndex. With one page, lastIndex is
            // 0 and the button stays disabled; an empty list gives -1 and disables it too.
            ToolIcon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                enabled = uiState.currentPageIndex < uiState.pages.lastIndex,
                onClick = interActor::nextPage
            )
            Spacer(Modifier.width(8.dp))
            // Adding a page is always available, with no limit checked here.
            ToolIcon(Icons.Filled.Add, onClick = interActor::addPage)
        }
    }
}

@Composable
private fun ToolIcon(
    icon: ImageVector,
    selected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Modifier order matters here. The clip comes before the background, so the fill follows the
    // rounded corners, and the inner padding comes after clickable, so the padded area around the
    // icon is part of the touch target.
    Box(
        modifier = Modifier
            .padding(end = 2.dp)
            .height(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                when {
                    // The disabled check comes first, so a button that is both selected and
                    // disabled shows the disabled colour, not the selected one.
                    !enabled -> LorrizaAppTheme.colors.disabledButtonColor
                    selected -> LorrizaAppTheme.colors.primaryButtonColor
                    else -> LorrizaAppTheme.colors.secondaryButtonColor
                }
            )
            .border(1.dp, LorrizaAppTheme.colors.borderColor, RoundedCornerShape(8.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // The tint follows the same precedence as the background, disabled then selected then
        // default, so the icon and its box always change together.
        Icon(
            icon,
            contentDescription = null,
            tint = when {
                !enabled -> LorrizaAppTheme.colors.textColorLight
                selected -> LorrizaAppTheme.colors.textColorHigh
                else -> LorrizaAppTheme.colors.primary
            },
            modifier = Modifier.size(20.dp)
        )
    }
}
