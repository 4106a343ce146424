package ui.settings.idCardDesign

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import utils.IdCardDesign

/**
 * Draws the tile at a lazy-list index, marked selected when it equals selected.
 */
internal class DesignRowItem(
    val items: List<IdCardDesign>,
    val width: Dp,
    val selected: IdCardDesign,
    val staff: Boolean,
    val onOpen: (IdCardDesign) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items, or this throws.
        val d = items[index]
        // The click callback is kept across recompositions while onOpen and d stay the same.
        val onClick = remember(onOpen, d) { { onOpen(d) } }
        DesignTile(d, width, d == selected, staff, onClick)
    }
}
