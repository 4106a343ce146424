/*
 * Draws one row of an image grid from chat messages. Each entry in items is a row of messages, and
 * the entry at a given index is laid out as equal-width square thumbnails with rounded corners.
 * Tapping a thumbnail sends the full attachment URL to onOpenImage. The class is itself a
 * composable LazyItemScope lambda that takes an index, so it can be passed where a lazy list
 * expects item content.
 */
package ui.chat.chatDetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.seiko.imageloader.rememberImagePainter
import data.localDb.entity.ChatMessageEntity
import ui.theme.LorrizaAppTheme

private class ChatInfoImageRow(
    private val items: List<List<ChatMessageEntity>>,
    private val onOpenImage: (String) -> Unit,
) :
    @Composable LazyItemScope.(Int) -> Unit {
    /**
     * The scope parameter is not used, and index must fall within items or the lookup throws.
     */
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index]
        // A row of three or more images gets no spacers, because repeat with a negative count runs
        // zero times, so all images share the width equally.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            row.forEach { m ->
                val url = m.attachmentUrl.orEmpty()
                // The thumbnail is preferred for display, but the click always passes the full
                // url.
                val thumb = m.attachmentThumbUrl ?: url
                // The transparent placeholder and error painters let the overlay background show
                // through while the image loads or after it fails.
                Image(
                    painter = rememberImagePainter(
                        url = thumb,
                        placeholderPainter = { ColorPainter(Color.Transparent) },
                        errorPainter = { ColorPainter(Color.Transparent) },
                    ),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier =
                        Modifier.weight(1f)
                            .aspectRatio(1f)
                            .clip(RoundedCornerShape(6.dp))
                            .background(LorrizaAppTheme.colors.overlayDark10)
                            .clickable { onOpenImage(url) },
                )
            }
            // Fill short rows so each image keeps a third of the width
            repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}
