/*
 * Renders the welcome-screen block for starting a new institute. It shows a school icon beside a
 * title, a free-trial pill and a hint, then a type marquee, a create button and a centred member
 * hint. The layout reads only string resources and theme styles and keeps no state. Its one action
 * is passed to the interactor's createInstitute. Because it extends ColumnScope, it can only be
 * called inside a Column.
 */
package ui.startUp.welcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CardGiftcard
import androidx.compose.material.icons.outlined.School
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.onb_create
import lorriza.composeapp.generated.resources.onb_free_trial
import lorriza.composeapp.generated.resources.onb_start_hint
import lorriza.composeapp.generated.resources.onb_start_title
import lorriza.composeapp.generated.resources.welcome_member_hint
import ui.kit.KitIconSquare
import ui.kit.KitPill
import ui.kit.KitPrimaryButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

@Composable
internal fun ColumnScope.NewInstitute(
    interActor: WelcomeInterActor,
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            KitIconSquare(
                icon = Icons.Outlined.School,
                tint = KitTints.amber,
            )
            // The weight gives this text column all the row width left after the icon, so long
            // strings wrap here instead of pushing the icon off screen.
            Column(
                modifier = Modifier.weight(1f).padding(start = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        modifier = Modifier.weight(1f,false),
                        text = stringResource(Res.string.onb_start_title),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                    Spacer(Modifier.width(6.dp))
                    KitPill(stringResource(Res.string.onb_free_trial),
                        KitTints.green, Icons.Outlined.CardGiftcard)
                }
                Text(
                    text = stringResource(Res.string.onb_start_hint),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
        }

        TypeMarquee()

        // The click only forwards to the interactor, so any navigation or creation logic lives
        // outside this layout.
        KitPrimaryButton(
            stringResource(Res.string.onb_create),
            onClick = { interActor.createInstitute() }
        )

        Text(
            text = stringResource(Res.string.welcome_member_hint),
            modifier = Modifier.fillMaxWidth(),
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
