/*
 * Draws a fixed-size circular badge that shows an integer centered inside a thin outline, with its
 * colors and text style taken from the app theme.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import ui.theme.LorrizaAppTheme

// The numbered circle badge that is drawn inside a job row.
@Composable
private fun JobRowBadge(n: Int) {
    // Clipping to CircleShape before the border keeps the 1.5 dp outline on the same circle, and
    // the centered alignment places the label in the middle.
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .border(1.5.dp, LorrizaAppTheme.colors.overlayDark20, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        // The number is shown through toString, so 7 appears as "7" and -2 as "-2".
        Text(
            text = n.toString(),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
    }
}
