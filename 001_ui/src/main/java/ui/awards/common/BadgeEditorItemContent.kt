/*
 * Draws one BadgeDesign from the item list as a selectable grid tile, with the item at the given
 * index cast to BadgeDesign. When editing is allowed, a click selects the tile's icon and may
 * update the shared name state.
 */
package ui.awards.common

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

class BadgeEditorItemContent(
  private val items: List<Any?>,
  private val canEdit: Boolean,
  private val design: BadgeDesign?,
  private val iconIdState: MutableState<Int?>,
  private val nameState: MutableState<String>
) : @Composable LazyGridItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyGridItemScope, index: Int) {
    val d = items[index] as BadgeDesign
    BadgeTile(
      iconId = d.iconId,
      name = null,
      selected = iconIdState.value == d.iconId,
      size = 48.dp,
      onClick = {
        if (canEdit) {
          // Replace the name only when it is empty or still one of the previous design's defaults
          if (nameState.value.isNotBlank()) {
            if (design?.names.orEmpty().contains(nameState.value)) {
              // Example: a name of "Star" that appears in the previous design's names becomes the
              // new design's first name, while a custom name is kept.
              nameState.value = d.names.first()
            }
          } else {
            nameState.value = d.names.first()
          }
          iconIdState.value = d.iconId
        }
      }
    )
  }
}
