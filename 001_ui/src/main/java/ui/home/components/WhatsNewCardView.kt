/*
 * Draws a tappable card announcing what a given app version brought. It shows an icon and the
 * localized "what's new" text joined to the version name. The whole card calls the given callback
 * when tapped.
 */
package ui.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NewReleases
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.whats_new
import org.jetbrains.compose.resources.stringResource
import ui.theme.LorrizaAppTheme
import utils.mediumShape

/** Card telling that [versionName] brought news; a tap opens them. */
@Composable
fun WhatsNewCardView(
    versionName: String,
    modifier: Modifier = Modifier,
    onSeeWhatsNew: () -> Unit,
) {
    // The card is clipped before the background and the clickable are applied, so both keep the
    // rounded shape, and padding comes after the clickable so the padded area is tappable too.
    Row(
        modifier.clip(mediumShape).background(LorrizaAppTheme.colors.primaryContainer)
            .clickable(onClick = onSeeWhatsNew).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The icon has no content description because the text beside it carries the meaning.
        Icon(Icons.Outlined.NewReleases, null, tint = LorrizaAppTheme.colors.onPrimaryContainer)
        Text(
            "${stringResource(Res.string.whats_new)} · $versionName",
            color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
    }
}
