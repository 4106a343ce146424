/*
 * Draws a rounded, outlined welcome card with an icon, three text lines and a trailing button. Its
 * modifier chain outlines, clips and handles taps, and the card and the button make the same
 * openDemo(true) call.
 */
package ui.startUp.welcome

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.demo_try_description
import lorriza.composeapp.generated.resources.demo_try_title
import lorriza.composeapp.generated.resources.onb_demo_btn
import lorriza.composeapp.generated.resources.onb_demo_eyebrow
import ui.kit.KitIconSquare
import ui.kit.KitRowButton
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme

// Card row on the welcome screen: a play icon, the demo texts and a button;
// tapping the card or the button opens the demo.
@Composable
internal fun TryDemo(interActor: WelcomeInterActor) {
    // The colour is read before drawBehind so that the draw lambda only uses a value taken during
    // composition.
    val outlineColor= LorrizaAppTheme.colors.overlayDark20
    // Modifier order matters here: the outline is drawn before any padding, so it follows the full
    // row bounds. Clip comes before clickable, so the press ripple stays inside the 12dp corners.
    // The last padding insets only the content, so the tappable area stays full size.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).drawBehind {
        // The stroke is centred on the rect edge, so half of its 1dp width lies outside the row's
        // bounds.
        val stroke = 1.dp.toPx()

        // The 12dp corner radius matches RoundedCornerShape(12.dp), so the outline and the clipped
        // ripple share the same corners.
        drawRoundRect(
            color = outlineColor,
            cornerRadius = CornerRadius(12.dp.toPx()),
            style = Stroke(width = stroke)
        )
    }.clip(RoundedCornerShape(12.dp)).clickable {
        interActor.openDemo(true)
    }.padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {

        KitIconSquare(
            icon = Icons.Outlined.PlayArrow,
            tint = KitTints.blue
        )


        // weight(1f) gives the text column whatever width the icon and button leave, which pushes
        // the button to the row's end.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {


            // The three lines stack top-down: a light small label, a semibold title, then a
            // medium-tone description.
            Text(
                text = stringResource(resource = Res.string.onb_demo_eyebrow),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )

            Text(
                text = stringResource(resource = Res.string.demo_try_title),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )

            Text(
                text = stringResource(resource = Res.string.demo_try_description),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )


        }

        // The button's onClick repeats the card's call, so it opens the demo the same way a card
        // tap does.
        KitRowButton(
            text = stringResource(resource = Res.string.onb_demo_btn),
            onClick = {
                interActor.openDemo(true)
            }
        )

    }

}
