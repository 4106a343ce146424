/*
 * Builds one listing image for each kiosk PNG. Frames are read from the KIOSK_SHOTS directory in
 * file-name order, and the top KIOSK_STATUS_PX rows are removed on a Skia canvas. Each result goes
 * through renderToFile in the listing_kiosk group. The headline comes from KIOSK_HEADLINES, keyed
 * by the file name without its extension, and the tint is chosen by the frame's position.
 */
package screenshot.store

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import java.io.File
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.Image as SkiaImage
import screenshot.renderToFile

/**
 * Kiosk *listing* shots.
 *
 * [kioskListingScreenshots] reads the kiosk's own rendered frames from `KIOSK_SHOTS`,
 * crops the status bar off each one and places it on a listing backdrop.
 */

private val KIOSK_HEADLINES = mapOf(
    "01_Home" to "Students mark their\nown attendance",
    "02_Camera" to "Look at the camera —\ndone in a second",
    "03_Success" to "Checked in.\nParents told instantly",
    "04_Fallback" to "No face match?\nUse QR or password",
    "05_Admin" to "Today's check-ins\nat a glance",
    "06_Enrollment" to "Add every face\nin minutes",
    "07_Settings" to "Face, QR code or password\n— you choose",
    "08_Login" to "Sign in once with\nyour Lorriza account",
)

@Suppress("CognitiveComplexMethod", "LongMethod", "NestedBlockDepth")
fun kioskListingScreenshots() {
    // Throws IllegalStateException when KIOSK_SHOTS is unset, before any file is read.
    val shotsDir = checkNotNull(System.getenv("KIOSK_SHOTS")) { "KIOSK_SHOTS not set" }
    val sourceDir = File(shotsDir)
    // Height in pixels of the status bar to crop off the top of each frame.
    val statusPx = (System.getenv("KIOSK_STATUS_PX") ?: "0").toInt()

    val tints = ListingTint.entries
    // Only .png files are taken, and name sorting lets the 01_, 02_ prefixes fix both order and
    // tint. listFiles returns null for a missing directory, so the !! throws there.
    val shots = sourceDir
        .listFiles { f -> f.extension == "png" }!!
        .sortedBy { it.name }

    shots.forEachIndexed { i, file ->
        val name = file.nameWithoutExtension

        // Re-decode and crop the status bar off the top.
        val full = org.jetbrains.skia.Image
            .makeFromEncoded(file.readBytes())
        val bmp = org.jetbrains.skia.Bitmap()
            .apply {
                // The target bitmap is the frame minus the cropped rows; for example, a 1080x2400
                // frame with statusPx 63 gives a 1080x2337 bitmap.
                allocN32Pixels(full.width, full.height - statusPx)
            }
        // The source rect starts statusPx rows down and matches the target size, so pixels shift
        // up without scaling.
        org.jetbrains.skia
            .Canvas(bmp)
            .drawImageRect(
                full,
                org.jetbrains.skia.Rect
                    .makeXYWH(
                        0f,
                        statusPx.toFloat(),
                        full.width.toFloat(),
                        (full.height - statusPx).toFloat(),
                    ),
                org.jetbrains.skia.Rect
                    .makeWH(full.width.toFloat(), (full.height - statusPx).toFloat()),
            )
        val cropped = bmp.asComposeImageBitmapCompat()

        // 384dp × 2.8125 = 1080 px wide, and 683dp × 2.8125 ≈ 1921 px tall.
        renderToFile(
            name = name,
            group = "listing_kiosk",
            widthDp = 384,
            heightDp = 683,
            scale = 2.8125f,
            settleMs = 300L,
        ) {
            // With three tints, the fourth shot (i = 3) is back on Sky, and a name missing from
            // KIOSK_HEADLINES becomes its own headline.
            PhoneListing(
                tints[i % tints.size],
                KIOSK_HEADLINES[name] ?: name,
                null,
                "8:45",
            ) {
                // FillWidth scales the frame to the listing width while keeping its aspect ratio.
                androidx.compose.foundation.Image(
                    bitmap = cropped,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth(),
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.FillWidth,
                )
            }
        }
    }

    println("kiosk listing screenshots done")
}

/**
 * Wraps the bitmap in a Skia Image so it can become a Compose ImageBitmap.
 */
private fun Bitmap.asComposeImageBitmapCompat(): ImageBitmap =
    SkiaImage.makeFromBitmap(this).toComposeImageBitmap()
