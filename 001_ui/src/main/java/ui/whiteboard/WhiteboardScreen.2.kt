/*
 * Lays out a whiteboard area: a drawing canvas that fills the remaining height, a round toggle
 * button overlaid at its top-end corner, and a tool panel below it that can be shown or hidden.
 * Image and PDF imports call suspend functions on interActor inside a coroutine scope tied to this
 * composition. While uiState.isImporting is true, a loading dialog is shown alongside the layout.
 * recordLayer is handed unchanged to DrawingCanvas.
 */
package ui.whiteboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.ChevronUp
import compose.icons.feathericons.Menu
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.opening_document
import ui.settings.components.RefreshingDataDialog
import ui.theme.LorrizaAppTheme
import utils.p_Sm

/** Reusable whiteboard content: drawing canvas + tool panel. */
@Composable
fun WhiteboardContent(
    uiState: WhiteboardUiState,
    interActor: WhiteboardInterActor,
    modifier: Modifier = Modifier,
    recordLayer: GraphicsLayer? = null
) {
    // Coroutines launched here are cancelled when this composable leaves the composition, so a
    // pending import stops with it.
    val scope = rememberCoroutineScope()
    // The tools start out visible; remember keeps this flag across recompositions only.
    var showTools by remember { mutableStateOf(true) }

    // Wrapping launch in a plain function lets non-suspending click callbacks start the import.
    fun insertImage() {
        scope.launch { interActor.importImage() }
    }

    fun insertPdf() {
        scope.launch { interActor.importPdf() }
    }

    Column(
        modifier = modifier.p_Sm(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this box all height not taken by the spacer and panel, so hiding the
        // tools enlarges the canvas.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            DrawingCanvas(
                uiState,
                interActor,
                modifier = Modifier.fillMaxSize(),
                recordLayer = recordLayer
            )
            // Being declared after the canvas inside the Box, the button draws on top of it and
            // gets taps first.
            IconButton(
                onClick = { showTools = !showTools },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(36.dp)
                    .background(LorrizaAppTheme.colors.overlayDark30, CircleShape)
            ) {
                // ChevronUp shows while the tools are visible and Menu while they are hidden.
                Icon(
                    imageVector = if (showTools) FeatherIcons.ChevronUp else FeatherIcons.Menu,
                    contentDescription = "Toggle Tools",
                    tint = LorrizaAppTheme.colors.darkPrimaryText
                )
            }
        }
        if (showTools) {
            Spacer(Modifier.height(8.dp))
            // Keying remember on scope and interActor keeps the same function references across
            // recompositions until either key changes.
            val onInsertImage = remember(scope, interActor) { ::insertImage }
            val onInsertPdf = remember(scope, interActor) { ::insertPdf }
            ToolPanel(uiState, interActor, onInsertImage, onInsertPdf)
        }
    }

    // The dialog stays up for as long as isImporting remains true and has no dismiss handling
    // here.
    if (uiState.isImporting) {
        RefreshingDataDialog(stringResource(Res.string.opening_document), "loading.json")
    }
}
