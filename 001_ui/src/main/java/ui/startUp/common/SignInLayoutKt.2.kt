/*
 * Renders a titled vertical list of branch cards from the given branches, in list order. Each card
 * shows an image, a name and an address, falling back to the branch code for blank text, and
 * reports the tapped branch's code.
 */
package ui.startUp.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_pick_branch
import ui.common.ProfileImage
import ui.theme.LorrizaAppTheme

// Titled list of institute branches; tapping a row passes the branch code to onPick.
@Composable
internal fun BranchChooser(
    branches: List<InstituteBranch>,
    onPick: (String) -> Unit
) {
    // The 8dp spacing also separates the title from the first card.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(Res.string.auth_pick_branch), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
        // An empty list shows only the title; the click lambda is remembered per onPick and
        // branch, so recomposition keeps the same instance.
        branches.forEach { b ->
            val click = remember(onPick, b) { { onPick(b.code) } }
            // The clip comes before background and clickable, so the fill and the ripple follow
            // the rounded corners; padding comes after clickable, so the padded area is tappable
            // too.
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(LorrizaAppTheme.colors.cardBackgroundColor)
                    .border(1.dp, LorrizaAppTheme.colors.overlayDark10, RoundedCornerShape(14.dp)).clickable(onClick = click).padding(12.dp),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                // A blank image string is passed as null rather than as an empty url.
                ProfileImage(
                    modifier = Modifier.size(40.dp),
                    url = b.image.ifBlank { null },
                )
                // Weight 1f gives this column the width left over, which keeps the chevron at the
                // right edge.
                Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                    // A blank name falls back to the code, so name "" with code "B12" shows "B12".
                    Text(
                        text = b.name.ifBlank { b.code },
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                        maxLines = 2
                    )
                    // The address falls back to the code as well, so a branch with both fields
                    // blank shows its code twice.
                    Text(
                        text = b.address.ifBlank { b.code },
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        maxLines = 2
                    )
                }
                // The chevron is decorative, so it has no content description.
                Icon(Icons.Outlined.ChevronRight, contentDescription = null, tint = LorrizaAppTheme.colors.textColorLight)
            }
        }
    }
}
