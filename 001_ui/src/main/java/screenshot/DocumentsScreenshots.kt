package screenshot

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import org.jetbrains.skia.Color
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect
import org.jetbrains.skia.Surface
import ui.settings.documents.DocumentsInterActor
import ui.settings.documents.DocumentsUiState
import ui.settings.documents.FeeReceiptDesignScreen
import ui.settings.documents.previewKey
import utils.documentHelper.DesignFamily
import utils.documentHelper.ReceiptDesign
import utils.documentHelper.ReceiptStyle

/**
 * Renders the "Receipt Design" screen for a set of named scenes, each in light and dark,
 * on a phone size and, for a subset of scenes, on a tablet size.
 *
 * The screen is driven by a [fakeInterActor] and receipt previews are deterministic fake PNGs;
 * the "Failed" scene gives its card a `null` preview.
 */
fun documentsScreenshots() {
    val classic = ReceiptStyle()
    val thermal = ReceiptStyle(design = ReceiptDesign.Thermal80)
    // Both fakes are built once and shared by every scene; a4 is a tall page, and roll is a narrow
    // strip about three times longer than it is wide.
    val a4: ByteArray = fakeReceiptPng(595, 842)
    val roll: ByteArray = fakeReceiptPng(302, 900)

    // each scene is an initial state plus an optional second state applied after a short delay
    val scenes: List<Pair<String, Pair<DocumentsUiState, DocumentsUiState?>>> = listOf(
        "Loading" to (DocumentsUiState(classic, isAdmin = true, canEdit = true) to null),
        "Ready" to (DocumentsUiState(classic, isAdmin = true, canEdit = true, previews = mapOf(previewKey(classic) to a4)) to null),
        "Updating" to (
            DocumentsUiState(classic, isAdmin = true, canEdit = true, previews = mapOf(previewKey(classic) to a4)) to
                DocumentsUiState(classic.copy(showDues = false), isAdmin = true, canEdit = true, previews = mapOf(previewKey(classic) to a4))
            ),
        "Failed" to (DocumentsUiState(classic, isAdmin = true, canEdit = true, previews = mapOf(previewKey(classic) to null)) to null),
        "Thermal" to (DocumentsUiState(thermal, isAdmin = true, canEdit = true, previews = mapOf(previewKey(thermal) to roll)) to null),
        "Families" to (DocumentsUiState(
            classic, family = DesignFamily.Modern, familiesOn = true, isAdmin = true, canEdit = true,
            previews = mapOf(previewKey(classic, DesignFamily.Modern) to a4),
        ) to null),
        // non-admin view
        "Staff" to (DocumentsUiState(classic, isAdmin = false, previews = mapOf(previewKey(classic) to a4)) to null),
    )

    // One proxy serves every render, and each callback it receives returns a default value, so
    // screen actions change nothing.
    val actor = fakeInterActor<DocumentsInterActor>()
    for ((name, states) in scenes) {
        for (dark in listOf(false, true)) {
            for ((size, dims) in listOf("phone" to (380 to 820), "tablet" to (1100 to 760))) {
                // tablet renders only a subset of the scenes
                if (size == "tablet" && name !in setOf("Ready", "Updating", "Families")) continue
                // Files are named like ReceiptDesign_Ready_tablet_dark; 7 scenes in 2 themes on
                // phone plus 3 scenes in 2 themes on tablet give 20 images.
                renderToFile(
                    "ReceiptDesign_${name}_${size}_${if (dark) "dark" else "light"}",
                    "documents", dims.first, dims.second, darkTheme = dark, settleMs = 900L
                ) {
                    // Held in Compose state so the assignment inside LaunchedEffect recomposes the
                    // screen.
                    var state by remember { mutableStateOf(states.first) }
                    LaunchedEffect(Unit) {
                        // switch to the second state, if any, while the first one is still rendered
                        states.second?.let {
                            // The 300 ms wait is below the 900 ms settleMs passed to
                            // renderToFile.
                            delay(300)
                            state = it
                        }
                    }
                    FeeReceiptDesignScreen(state, actor)
                }
            }
        }
    }
}

/** A deterministic "receipt" PNG so the preview composable has an image to decode. */
private fun fakeReceiptPng(w: Int, h: Int): ByteArray {
    val s = Surface.makeRasterN32Premul(w, h)
    val c = s.canvas
    c.clear(Color.WHITE)
    val dark = Paint().apply { color = Color.makeRGB(40, 60, 90) }
    val light = Paint().apply { color = Color.makeRGB(205, 212, 222) }
    val blue = Paint().apply { color = Color.makeRGB(30, 100, 200) }
    // The margin is 8% of the width; for 595 that is 47.6, leaving 499.8 for full-width bars.
    val m = w * 0.08f
    // header
    c.drawRect(Rect.makeXYWH(m, h * 0.04f, w - 2 * m, h * 0.05f), blue)
    // body lines
    var y = h * 0.13f
    // Lines start at 0.13h and step by 0.045h, so after 14 lines the total bar starts at 0.78h and
    // ends at 0.84h, inside the image.
    repeat(14) {
        // Lines 0, 3, 6, 9 and 12 span 90% of the width, and lines 0, 4, 8 and 12 use the dark
        // paint.
        val frac = if (it % 3 == 0) 0.9f else 0.6f
        c.drawRect(Rect.makeXYWH(m, y, (w - 2 * m) * frac, h * 0.012f), if (it % 4 == 0) dark else light)
        y += h * 0.045f
    }
    // total bar
    c.drawRect(Rect.makeXYWH(m, y + h * 0.02f, w - 2 * m, h * 0.06f), dark)
    // A null from encodeToData throws NullPointerException here.
    return s.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)!!.bytes
}
