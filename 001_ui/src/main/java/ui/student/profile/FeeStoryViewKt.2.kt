/*
 * Renders a compact pill-shaped label whose soft tint fills the background and whose solid tint
 * colors the text.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

// Draws a small rounded, tinted single-line label with the given text.
@Composable
private fun Pill(
    text: String,
    tint: KitTint,
) {
    // Modifier order matters: clipping first keeps the background inside the 50 percent corner
    // shape, and padding after the background lets the tint fill the space around the text.
    Text(
        text = text,
        modifier =
            Modifier
                .clip(RoundedCornerShape(50))
                .background(tint.soft)
                .padding(horizontal = 9.dp, vertical = 3.dp),
        color = tint.solid,
        maxLines = 1,
        style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
    )
}
