/*
 * Renders one reply block for the feature request detail screen, built from nested layouts. An
 * outer padded column holds a clipped, tinted box, and inside that box a column stacks a fixed
 * label, a small gap and the supplied body text.
 */
package ui.featureRequest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.lorriza_team
import ui.theme.LorrizaAppTheme
import utils.mediumShape

// Draws an administrator's reply as a tinted card with a team label
// above the reply text.
@Composable
internal fun AdminResponse(status: String, text: String) {
    // The outer column gives 16dp on each side and 12dp on top, with no bottom padding, so the
    // card stands apart from the content above it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp)
    ) {
        // Clip comes before background so the fill follows mediumShape's outline, and padding
        // comes after it so the 12dp inset falls inside the tinted area.
        Box(
            modifier = Modifier.fillMaxWidth()
                .clip(mediumShape)
                .background(LorrizaAppTheme.colors.primaryContainer)
                .padding(12.dp)
        ) {
            Column {
                // The label always comes from the lorriza_team string resource, whatever text is
                // passed in.
                Text(
                    stringResource(Res.string.lorriza_team),
                    color = LorrizaAppTheme.colors.primary,
                    style = LorrizaAppTheme.textStyles.semiBold.small
                )
                Spacer(Modifier.height(4.dp))
                // The body is shown exactly as passed in, and an empty string still leaves the
                // label and spacer in place.
                Text(
                    text,
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small
                )
            }
        }
    }
}
