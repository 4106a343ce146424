package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// Draws a badge row: a title and an optional subtitle stacked on the left,
// with a chip for the badge on the right.
@Composable
internal fun BadgeRow(
    title: String,
    sub: String?,
    badge: String,
    background: Color,
    ink: Color,
) {
    // Top alignment keeps the chip level with the title when a subtitle adds height.
    Row(verticalAlignment = Alignment.Top) {
        // Weight gives the text column only the width the chip leaves, so long titles wrap rather
        // than push the chip out; the end padding keeps an 8dp gap.
        Column(Modifier.weight(1f).padding(end = 8.dp)) {
            Text(title, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
            // Null, empty and whitespace-only subtitles draw nothing, so no blank line is added.
            if (!sub.isNullOrBlank()) {
                Text(sub, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall)
            }
        }
        Chip(badge, background, ink)
    }
}

// A small rounded label in the badge's own colours.
@Composable
private fun Chip(text: String, background: Color, ink: Color) {
    Text(
        text,
        Modifier.clip(RoundedCornerShape(999.dp)).background(background).padding(horizontal = 8.dp, vertical = 2.dp),
        color = ink,
        style = LorrizaAppTheme.textStyles.medium.extraSmall,
    )
}
