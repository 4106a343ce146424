/*
 * Draws one award badge as a labelled, selectable grid tile, with the item at the given index cast
 * to AwardBadgeDto. Clicking the tile stores its awardBadgeId in the shared selection state.
 */
package ui.awards.common

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

import data.network.dto.AwardBadgeDto

class GiveAwardItemContent(
  private val items: List<Any?>,
  private val selectedState: MutableState<Int?>
) : @Composable LazyGridItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyGridItemScope, index: Int) {
    val badge = items[index] as AwardBadgeDto
    BadgeTile(
      iconId = badge.iconId,
      name = badge.name,
      selected = selectedState.value == badge.awardBadgeId,
      size = 52.dp,
      onClick = {
        selectedState.value = badge.awardBadgeId
      }
    )
  }
}
