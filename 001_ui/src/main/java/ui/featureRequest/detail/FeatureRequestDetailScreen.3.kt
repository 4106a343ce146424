/*
 * Renders one composable card linking a merged feature request to its target and leaves navigation
 * to the caller's onClick.
 */
package ui.featureRequest.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import lorriza.composeapp.generated.resources.merged_into
import lorriza.composeapp.generated.resources.misc_view_original_request
import ui.theme.LorrizaAppTheme
import utils.mediumShape

// Tappable card that shows the "merged into" label and the title of the
// original request, falling back to a generic label when the title is unknown.
@Composable
internal fun MergedInto(title: String?, onClick: () -> Unit) {
    // The outer column only adds screen-edge insets (16dp sides, 12dp top, none at the bottom), so
    // the card sits just below the preceding content.
    Column(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 12.dp)) {
        // Modifier order matters: clip before background rounds the fill, clickable after clip
        // keeps the ripple inside the shape, and padding last insets the text without shrinking
        // the tap area.
        Box(
            modifier = Modifier.fillMaxWidth().clip(mediumShape)
                .background(LorrizaAppTheme.colors.primaryContainer)
                .clickable { onClick() }.padding(12.dp)
        ) {
            Column {
                // The header uses the primary colour in semi-bold so it stands out from the title
                // line.
                Text(
                    text = stringResource(Res.string.merged_into),
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                    color = LorrizaAppTheme.colors.primary,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The fallback applies only when the title is null, so an empty title still
                // renders as blank text.
                Text(
                    text = title ?: stringResource(Res.string.misc_view_original_request),
                    style = LorrizaAppTheme.textStyles.normal.small,
                    color = LorrizaAppTheme.colors.textColorMedium,
                )
            }
        }
    }
}
