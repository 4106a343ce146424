/*
 * Renders one row with two tappable links, terms and conditions and then privacy policy, separated
 * by a dot. Each link passes its screen's route to the caller's navigateTo. The two texts share
 * the width equally through weight 1f. The terms text is end-aligned and the privacy text
 * start-aligned, so both sit against the central dot.
 */
package ui.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.style.TextAlign
import navigation.AppScreens
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.terms_and_conditions
import lorriza.composeapp.generated.resources.privacy_policy
import ui.theme.LorrizaAppTheme

@Composable
fun TermsAndPolicyItem(modifier: Modifier = Modifier, navigateTo: (String) -> Unit) {


    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {


        // The listener is remembered with navigateTo as its key, so it is rebuilt only when a
        // different callback is passed in.
        val termsListener: LinkInteractionListener =
            remember(navigateTo) { LinkInteractionListener { navigateTo(AppScreens.TermsAndConditionsScreen.route) } }

        Text(
            text = buildAnnotatedString {
                    // This span style gives the link its primary colour, overriding the medium
                    // text colour set on the Text for this range.
                    pushStyle(
                        LorrizaAppTheme.textStyles.normal
                            .small
                           .toSpanStyle()
                            .copy(color = LorrizaAppTheme.colors.primary)
                    )
                    // Clicks go to termsListener; the tag only labels the annotation.
                    withLink(LinkAnnotation.Clickable(tag = "Terms & Condition", linkInteractionListener = termsListener,)) { append(stringResource(Res.string.terms_and_conditions))}
                    // Closes the style pushed above so that it covers only the link text.
                    pop()
            },
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.End
        )

        // The horizontal padding sets the gap between the dot and each link.
        Dot(modifier = Modifier.padding(horizontal = LorrizaAppTheme.dimensions.smallPadding))

        // Keyed on navigateTo like termsListener, but it navigates to the privacy policy route.
        val privacyListener: LinkInteractionListener =
            remember(navigateTo) { LinkInteractionListener { navigateTo(AppScreens.PrivacyPolicyScreen.route) } }

        Text(
            text = buildAnnotatedString {
                pushStyle(
                    LorrizaAppTheme.textStyles.normal
                        .small
                        .toSpanStyle()
                        .copy(color = LorrizaAppTheme.colors.primary)
                )
                withLink(LinkAnnotation.Clickable(tag = "Privacy Policy", linkInteractionListener = privacyListener,)) { append(stringResource(Res.string.privacy_policy))}
                pop()
            },
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Start,
        )


    }
}
