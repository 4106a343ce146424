/*
 * Shows a remote image in Compose, with a pulsing fill and an image icon drawn beneath it as a
 * placeholder. A null or blank URL gets only a static fill. With thumbnail set, FileManager file
 * URLs are first rewritten to their /thumb form. A source for which DeadImages.isDead is true
 * skips the loader; otherwise the same source's image action is handed to DeadImages.Watch and to
 * the painter.
 */
package ui.common

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.seiko.imageloader.rememberImageAction
import com.seiko.imageloader.rememberImageActionPainter

import ui.theme.LorrizaAppTheme

private val FILE_MANAGER_URL = Regex("^https?://[^/]+/fileManager/v1/files/[^/?#]+$")

/** The server's downscaled copy of a FileManager image; any other URL is returned unchanged. */
fun thumbnailUrl(url: String): String =
    url.takeIf { FILE_MANAGER_URL.matches(it) }?.let { "$it/thumb" } ?: url

/**
 * Thin wrapper around imageloader's [rememberImageAction] + [rememberImageActionPainter].
 */
@Composable
fun NetworkImage(
    modifier: Modifier = Modifier,
    url: String?,
    contentScale: ContentScale = ContentScale.Crop,
    /** Fetch and decode the server's thumbnail rendition rather than the original. */
    thumbnail: Boolean = false,
) {
    // Whitespace-only URLs count as missing too, and no animation or loader is started for them.
    if (url == null || url.isBlank()) {
        Box(modifier.background(LorrizaAppTheme.colors.overlayDark10))
        return
    }

    // Pulsing placeholder alpha while the image loads.
    val breathe = rememberInfiniteTransition()
    // Alpha runs from 0.55 to 1 over 900 ms, then back, forever.
    val pulse by breathe.animateFloat(
        initialValue = 0.55f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
    )

    BoxWithConstraints(modifier, contentAlignment = Alignment.Center) {
        // Fill plus icon placeholder; it stays under the painter, so a failed fetch
        // still shows it.
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = pulse }
                .background(LorrizaAppTheme.colors.overlayDark10),
        )
        // The icon's side is 28% of the smaller bound, clamped to 14–40 dp; e.g. 100 dp gives 28
        // dp, and 300 dp caps at 40 dp.
        Icon(
            Icons.Outlined.Image,
            contentDescription = null,
            modifier = Modifier.size((minOf(maxWidth, maxHeight) * 0.28f).coerceIn(14.dp, 40.dp)),
            tint = LorrizaAppTheme.colors.textColorLight.copy(alpha = 0.5f),
        )

        // The dead check, the loader and the watch all use this one string, so they stay keyed
        // alike.
        val source = if (thumbnail) thumbnailUrl(url) else url
        // Returning before rememberImageAction leaves only the placeholder and starts no fetch.
        if (DeadImages.isDead(source)) return@BoxWithConstraints

        val imageAction by rememberImageAction(source)
        DeadImages.Watch(source, imageAction)
        val painter = rememberImageActionPainter(
            action = imageAction,
        )

        // Composed last, so it paints over the fill and the icon.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = contentScale,
        )
    }
}
