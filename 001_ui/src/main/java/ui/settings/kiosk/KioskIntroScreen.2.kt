/*
 * Draws a full-width section whose backdrop fades from a translucent primary-container tint at the
 * top to transparent at the bottom, with a two-line text header above a rounded, bordered card
 * that stacks caller content in a column. The gradient belongs to the outer column, so it spans
 * both the header and the card area.
 */
package ui.settings.kiosk

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme
import utils.mediumShape

/**
 * Header band tinted with the primary container colour, showing a label and a title,
 * followed by a bordered card that hosts [card].
 */
@Composable
internal fun HeroBand(
    label: String,
    title: String,
    card: @Composable ColumnScope.() -> Unit,
) {
    val band = LorrizaAppTheme.colors.primaryContainer
    Column(
        Modifier.fillMaxWidth().drawBehind {
            // endY is the measured height of the outer column, so the fade stretches with the
            // content: alpha is 0.55 at the top, about 0.275 halfway down, and 0 at the bottom.
            drawRect(
                brush = Brush.verticalGradient(
                    colors = listOf(band.copy(alpha = 0.55f), band.copy(alpha = 0f)),
                    startY = 0f,
                    endY = size.height,
                )
            )
        },
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(
                text = label,
                color = LorrizaAppTheme.colors.onPrimaryContainer.copy(alpha = .85f),
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
            )
            Text(
                text = title,
                color = LorrizaAppTheme.colors.onPrimaryContainer,
                style = LorrizaAppTheme.textStyles.semiBold.large,
            )
        }
        // Modifier order matters here: clip comes before background so the fill follows the
        // rounded corners, the border is drawn over that fill, and the last padding insets the
        // content inside the border.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(mediumShape)
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .border(1.dp, LorrizaAppTheme.colors.overlayDark10, mediumShape)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Children of card get 14.dp between them.
            card()
        }
    }
}
