/*
 * Lays out one profile-tab line as a left column of a theme-colored title and optional subtitle,
 * with a value text in a caller-chosen color beside it.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// A row with a title, an optional subtitle and a value.

@Composable
internal fun AmountRow(
    title: String,
    sub: String?,
    value: String,
    color: Color
){
    Row(
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ){
        // Weight 1f gives this column all width the value text leaves, pushing the value to the
        // right edge; end padding keeps 8dp between them.
        Column(
            Modifier.weight(1f).padding(end = 8.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ){
            Text(
                title, color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.normal.small
            )
            // A null, empty or whitespace-only subtitle adds no second line, so sub = "  " shows
            // the title alone.
            if (sub != null && sub.isNotBlank()){
                Text(
                    sub, color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
        }
        // Only this text uses the passed color.
        Text(
            value, color = color, style = LorrizaAppTheme.textStyles.medium.small
        )
    }
}
