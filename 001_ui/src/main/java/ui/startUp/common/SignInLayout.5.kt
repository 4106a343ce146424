/*
 * Draws a rounded institute card: a profile image, the name, an optional address, and a tappable
 * link that calls onChange, with a KitSpinner wrapped in KitPopIn at the end of the row. The card
 * holds no state. changeBranch only picks which of two string resources the link shows.
 */
package ui.startUp.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.auth_change_branch
import lorriza.composeapp.generated.resources.auth_change_code
import ui.common.ProfileImage
import ui.kit.KitPopIn
import ui.kit.KitSpinner
import ui.theme.LorrizaAppTheme

@Composable
internal fun InstituteCard(
    name: String,
    address: String,
    image: String,
    changeBranch: Boolean = false,
    onChange: () -> Unit
) {
    // The name uses this colour as is, and the address uses it at 82% alpha, so both match the
    // container background.
    val on = LorrizaAppTheme.colors.onPrimaryContainer
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.primaryContainer)
            .padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfileImage(
            modifier = Modifier.size(48.dp),
            url = image.takeIf { it.isNotBlank() }
        )

        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                name,
                color = on,
                maxLines = 2,
                style = LorrizaAppTheme.textStyles.semiBold.regular
            )

            // A blank address draws no line at all, so the card gets shorter instead of leaving a
            // gap.
            if (address.isNotBlank()) {
                Text(
                    address,
                    color = on.copy(alpha = 0.82f),
                    maxLines = 2,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }

            Text(
                stringResource(if (changeBranch) Res.string.auth_change_branch else Res.string.auth_change_code),
                modifier = Modifier
                    .padding(top = 2.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .clickable(onClick = onChange)
                    .padding(vertical = 2.dp),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
            )
        }
        // The spinner is placed after the text column in every case, with a delayMillis of 120
        // passed to KitPopIn.
        KitPopIn(delayMillis = 120) {
            KitSpinner()
        }
    }
}
