/*
 * Renders a pending CropState and feeds the user's input back into it. Drag positions are turned
 * from view pixels into bitmap pixels and passed to state.select, and the overlay redraws from
 * state.region. Done, Cancel or dismissing completes the result that the suspended crop call is
 * waiting on.
 */
package imagePicker.cropper.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import imagePicker.cropper.CropState

/**
 * Shows the image to crop; dragging across it selects the region (the whole image at first).
 * Done crops to the region, Cancel or dismissing gives up.
 */
@Composable
fun ImageCropperDialog(state: CropState) {
    // The box size, the overlay scale and the touch mapping below all derive from this bitmap's
    // pixel size.
    val bitmap = state.bitmap
    // Fits the image into 560 x 420 dp, keeping its aspect ratio.
    val dpPerPixel = minOf(560f / bitmap.width, 420f / bitmap.height)
    // Dismissing behaves like Cancel, so the waiting crop call always gets an answer.
    Dialog(onDismissRequest = state::cancel) {
        Column(Modifier.background(Color.White).padding(16.dp)) {
            // Example: a 1120 x 420 bitmap gives dpPerPixel = min(0.5, 1.0) = 0.5, so the box is
            // 560 x 210 dp and keeps the bitmap's aspect ratio.
            Box(Modifier.size((bitmap.width * dpPerPixel).dp, (bitmap.height * dpPerPixel).dp)) {
                Image(bitmap = bitmap, contentDescription = null, modifier = Modifier.matchParentSize())
                // Keyed on the bitmap, so the gesture handler restarts with a fresh mapping if
                // another bitmap is shown.
                Canvas(
                    Modifier.matchParentSize().pointerInput(bitmap) {
                        // View pixels to bitmap pixels.
                        fun toBitmap(p: Offset) = Offset(p.x * bitmap.width / size.width, p.y * bitmap.height / size.height)
                        // Reset on each drag start. Because select takes min and max of both
                        // corners, dragging in any direction gives the same rectangle.
                        var start = Offset.Zero
                        detectDragGestures(
                            onDragStart = { start = toBitmap(it) },
                            onDrag = { change, _ -> state.select(start, toBitmap(change.position)) },
                        )
                    }
                ) {
                    // View pixels per bitmap pixel. The width ratio is also used for height, which
                    // holds because the box keeps the bitmap's aspect ratio.
                    val scale = size.width / bitmap.width
                    // Reading the region state inside the draw block makes every select() redraw
                    // the overlay.
                    val r = state.region
                    val topLeft = Offset(r.left * scale, r.top * scale)
                    val regionSize = Size(r.width * scale, r.height * scale)
                    val bottom = topLeft.y + regionSize.height
                    val right = topLeft.x + regionSize.width
                    // Dims what is cut away and outlines the kept region.
                    val dim = Color.Black.copy(alpha = 0.45f)
                    // The four strips together cover everything outside the region: the full-width
                    // bands above and below, then the left and right pieces at the region's
                    // height.
                    drawRect(dim, Offset.Zero, Size(size.width, topLeft.y))
                    drawRect(dim, Offset(0f, bottom), Size(size.width, size.height - bottom))
                    drawRect(dim, Offset(0f, topLeft.y), Size(topLeft.x, regionSize.height))
                    drawRect(dim, Offset(right, topLeft.y), Size(size.width - right, regionSize.height))
                    // The outline is drawn last, on top of the dimming.
                    drawRect(Color.White, topLeft, regionSize, style = Stroke(width = 2.dp.toPx()))
                }
            }
            // Both buttons only complete the state's result; the crop call clears cropState, which
            // closes the dialog.
            Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = state::cancel) { Text("Cancel") }
                TextButton(onClick = state::done) { Text("Done") }
            }
        }
    }
}
