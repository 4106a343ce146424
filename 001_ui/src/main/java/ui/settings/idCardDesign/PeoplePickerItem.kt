/*
 * A lazy-list item renderer that is itself a composable function value, so one instance can be
 * handed to a lazy list as item content and called with each row index. Each call reads the (id,
 * name, summary) triple at that index and draws a full-width tappable row. All rows share the
 * caller's MutableState of chosen ids: they read it to draw and replace it on tap, so every row
 * reading it recomposes.
 */
package ui.settings.idCardDesign

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

/**
 * Item row of the people picker list: a checkbox icon showing whether the
 * person is chosen, followed by the name and an optional one-line summary.
 * Tapping the row toggles the person in the chosen set.
 */
private class PeoplePickerItem(
    private val items: List<Triple<Int, String, String>>,
    private val chosen: MutableState<Set<Int>>,
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws.
        val (id, name, summary) = items[index]
        // Keyed on id so the lambda is rebuilt only when the row shows a different person; it
        // reads chosen.value at tap time, not at creation.
        val toggle = remember(id) {
            {
                // A new set replaces the old one so the state sees a change, e.g. {3, 5} with id 5
                // gives {3}, and with id 7 gives {3, 5, 7}.
                chosen.value = if (chosen.value.contains(id)) chosen.value - id else chosen.value + id
            }
        }
        // The clip comes before clickable so the tap ripple takes the rounded shape, and the
        // padding comes after it so the padded area also takes taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = toggle)
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val isChecked = chosen.value.contains(id)
            Icon(
                imageVector = if (isChecked) Icons.Outlined.CheckBox
                else Icons.Outlined.CheckBoxOutlineBlank,
                contentDescription = null,
                tint = if (isChecked) LorrizaAppTheme.colors.primary
                else LorrizaAppTheme.colors.textColorLight,
            )
            Column(
                modifier = Modifier.padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.regular
                )
                // Empty or whitespace-only summaries leave the row with the name alone.
                if (summary.isNotBlank()) {
                    Text(
                        text = summary,
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        maxLines = 1
                    )
                }
            }
        }
    }
}
