/*
 * Draws a product picture in a box filled with the kit's soft orange. A centered shopping-bag icon
 * is always drawn, and a non-blank URL adds a cropped image loaded from it on top, filling the
 * box.
 */
package ui.product

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.seiko.imageloader.rememberImagePainter
import ui.kit.KitTints

@Composable
fun ProductImage(
    modifier: Modifier = Modifier,
    url: String?
) {
    val tint = KitTints.orange

    BoxWithConstraints(
        modifier = modifier.background(tint.soft),
        contentAlignment = Alignment.Center
    ) {
        // Placeholder icon, scaled to the shorter side; covered by the image once a URL is present
        val iconSize = (minOf(maxWidth, maxHeight).value * 0.42f).dp
        Icon(
            Icons.Outlined.ShoppingBag,
            null,
            modifier = Modifier.size(iconSize),
            tint = tint.solid
        )
        // A null, empty or whitespace-only URL skips the image, leaving only the icon on the
        // tinted background.
        if (!url.isNullOrBlank()) {
            // Declared after the icon so it is drawn above it; Crop keeps the aspect ratio and
            // trims any overflow.
            Image(
                painter = rememberImagePainter(url),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
