/*
 * Renders a one-line note: an info icon tinted by the given tone, with small dark text beside it.
 */
package ui.student.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate

/**
 * Only the icon's tint depends on tone; the text always uses the theme's dark text color.
 */
@Composable
internal fun Note(text: String, tone: NoteTone) {
    // Because this when is an expression, it must cover every NoteTone value, so a new tone needs
    // a branch here to compile.
    val color = when (tone) {
        NoteTone.Red -> red.solid
        NoteTone.Amber -> ShortEdge
        NoteTone.Info -> ui.theme.LorrizaAppTheme.colors.textColorLight
    }
    // Top alignment keeps the icon level with the first line when the text wraps.
    Row(verticalAlignment = Alignment.Top) {
        // The null contentDescription makes accessibility services skip the icon, and the 2.dp top
        // padding nudges it toward the first line of text.
        Icon(
            imageVector = Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier.padding(top = 2.dp).size(14.dp),
            tint = color
        )
        // The 7.dp start padding is the gap between the icon and the text.
        Text(
            text = text,
            style = ui.theme.LorrizaAppTheme.textStyles.normal.small,
            color = ui.theme.LorrizaAppTheme.colors.textColorDark,
            modifier = Modifier.padding(start = 7.dp)
        )
    }
}

