/*
 * Renders a compact one-line action label whose colours come from a caller-supplied tint and whose
 * text style comes from the app theme.
 */
package ui.student.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

/** Rounded, tappable single-line label drawn in the tint's soft and solid colours. */
@Composable
internal fun ActionPill(text: String, tint: KitTint, onClick: () -> Unit) {
    val small = LorrizaAppTheme.textStyles.semiBold.small
    val solid = tint.solid
    // With maxLines = 1, text wider than the pill is cut to one line ending in an ellipsis.
    val ellipsis = TextOverflow.Ellipsis
    // Clip comes first so the background and click ripple stay within the shape, whose 50 percent
    // corners give fully round ends; padding comes after clickable so the padded area is also
    // tappable.
    Text(
        text,
        Modifier
            .clip(RoundedCornerShape(50))
            .background(tint.soft)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
        color = solid,
        overflow = ellipsis,
        maxLines = 1,
        style = small,
    )
}
