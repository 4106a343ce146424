/*
 * Builds the header band shared by the admin sign-up steps and the screen for the type step.
 * StepBand renders inside SignInBand, whose back action goes to interActor.back, and draws a
 * four-segment progress bar, the step label, an optional skip button, the title and the subtitle.
 * TypeStep places that band in the hero slot of KitHeroWithCard and puts typeStepContent in the
 * card. Both functions read the same uiState and send every action to the same interActor.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_skip
import lorriza.composeapp.generated.resources.su_step
import lorriza.composeapp.generated.resources.su_type_sub
import lorriza.composeapp.generated.resources.su_type_title
import ui.kit.KitHeroWithCard
import ui.startUp.common.SignInBand
import ui.kit.KitTextButton
import ui.theme.LorrizaAppTheme

/**
 * Step band: the segmented progress bar, “Step n of 4”, the (optional) skip action,
 * the step headline and one-line guide.
 */
@Composable
internal fun StepBand(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor,
    title: String,
    subtitle: String,
    skippable: Boolean = false,
) {
    // One base color is reused at different alphas: 0.18 for unfilled segments, 0.85 for the step
    // label, 0.86 for the subtitle, and full strength for the title.
    val onBand = LorrizaAppTheme.colors.onPrimaryContainer

    SignInBand(onBack = interActor::back) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Converts the zero-based enum ordinal to a one-based step number. For example,
            // ordinal 1 gives step 2, so segments 0 and 1 are filled and the label is formatted
            // with 2 and 4.
            val step = uiState.step.ordinal + 1
            // Segmented progress — one bar per step, the current and earlier steps filled.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The segment count is fixed at 4, and the same 4 is passed to the su_step label,
                // so both must change together.
                repeat(4) { index ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(5.dp)
                            .clip(RoundedCornerShape(50))
                            .background(
                                if (index < step) {
                                    LorrizaAppTheme.colors.primary
                                } else {
                                    onBand.copy(alpha = 0.18f)
                                },
                            ),
                    )
                }
            }
            // The su_step string receives the current step and the total as format arguments.
            Text(
                text = stringResource(Res.string.su_step, step, 4),
                modifier = Modifier.padding(start = 10.dp),
                color = onBand.copy(alpha = 0.85f),
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
            )
            // The skip button appears only when the caller passes skippable; it defaults to false.
            if (skippable) {
                KitTextButton(
                    text = stringResource(Res.string.su_skip),
                    onClick = interActor::skip,
                )
            }
        }
        Text(
            text = title,
            modifier = Modifier.padding(top = 12.dp),
            color = onBand,
            style = LorrizaAppTheme.textStyles.semiBold.extraLarge,
        )
        Text(
            text = subtitle,
            modifier = Modifier.padding(top = 2.dp, bottom = 6.dp),
            color = onBand.copy(alpha = 0.86f),
            style = LorrizaAppTheme.textStyles.normal.small,
        )
    }
}

/**
 * Passes no skippable flag, so this step shows no skip action.
 */
@Composable
internal fun TypeStep(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor,
) {
    // The hero slot holds the step band, and the card slot holds the step's form content, both
    // driven by the same state and interActor.
    KitHeroWithCard(
        hero = {
            StepBand(
                uiState = uiState,
                interActor = interActor,
                title = stringResource(Res.string.su_type_title),
                subtitle = stringResource(Res.string.su_type_sub),
            )
        },
        card = { typeStepContent(uiState, interActor) },
    )
}
