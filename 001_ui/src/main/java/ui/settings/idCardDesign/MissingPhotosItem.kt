/*
 * Builds a lazy-list item renderer that shows one missing-photo entry's name as a full-width,
 * rounded, clickable text row and reports that entry's id through onOpen.
 */
package ui.settings.idCardDesign

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/**
 * The returned lambda looks up missingPhotos by index, so the index must be in range. The click
 * handler is remembered on onOpen and id, so it is rebuilt only when one of them changes.
 */
internal fun MissingPhotosItem(
    missingPhotos: List<Pair<Int, String>>,
    onOpen: (Int) -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val (id, name) = missingPhotos[index]
    Text(
        text = name,
        style = LorrizaAppTheme.textStyles.medium.regular,
        color = LorrizaAppTheme.colors.primary,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = remember(onOpen, id) {
                { onOpen(id) }
            })
            .padding(vertical = 12.dp)
    )
}
