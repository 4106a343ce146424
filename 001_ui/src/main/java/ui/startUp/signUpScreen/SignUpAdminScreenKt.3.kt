package ui.startUp.signUpScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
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
import lorriza.composeapp.generated.resources.su_category_dine_approval
import lorriza.composeapp.generated.resources.su_category_immediate_approval
import lorriza.composeapp.generated.resources.su_category_pickup_approval
import lorriza.composeapp.generated.resources.su_skip
import lorriza.composeapp.generated.resources.su_step
import lorriza.composeapp.generated.resources.su_type_sub
import lorriza.composeapp.generated.resources.su_type_title
import lorriza.composeapp.generated.resources.su_venue_category_title
import lorriza.composeapp.generated.resources.su_venue_kind
import ui.kit.KitHeroWithCard
import ui.kit.KitTextButton
import ui.theme.LorrizaAppTheme

/**
 * Step band: the segmented progress bar, “Step n of 4”, the (optional) skip action,
 * the step headline and one-line guide.
 */
@Composable
private fun StepBand(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor,
    title: String,
    subtitle: String,
    skippable: Boolean = false,
) {
    // One colour serves the label, title and subtitle, each at its own alpha: 0.85 for the label,
    // full for the title and 0.86 for the subtitle.
    val onBand = LorrizaAppTheme.colors.onMain

    SignInBand {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The step number is the enum ordinal plus one, so the first step reads "Step 1 of 4".
            // The 4 is written separately here in the bar loop and the label, so the two must
            // change together.
            val step = uiState.step.ordinal + 1
            // Segmented progress — one bar per step, the current and earlier steps filled.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // A bar is filled when its index is below the step number. On step 2, bars 0 and 1
                // are filled and bars 2 and 3 stay faint.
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
                                    // Unfilled bars use the band's text colour at 18% alpha, so
                                    // they follow onMain rather than a separate colour.
                                    onBand.copy(alpha = 0.18f)
                                },
                            ),
                    )
                }
            }
            Text(
                text = stringResource(Res.string.su_step, step, 4),
                modifier = Modifier.padding(start = 10.dp),
                color = onBand.copy(alpha = 0.85f),
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
            )
            if (skippable) {
                KitTextButton(
                    text = stringResource(Res.string.su_skip),
                    onClick = interActor::onSkip,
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

@Composable
private fun ColumnScope.TypeStep(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor,
) {
    // skippable is not passed and defaults to false, so this step never shows the skip action.
    KitHeroWithCard(
        hero = {
            StepBand(
                uiState = uiState,
                interActor = interActor,
                title = stringResource(Res.string.su_type_title),
                subtitle = stringResource(Res.string.su_type_sub),
            )
        },
    ) {
        TypePicker(
            selected = uiState.existingType,
            onSelect = { interActor.onSelectExistingType(it) },
        )

        // Venue branch. The pickup-station path drops the takeaway option.
        Text(
            text = stringResource(Res.string.su_venue_category_title),
            modifier = Modifier.padding(top = 14.dp, bottom = 8.dp),
            color = LorrizaAppTheme.colors.onSurface,
            style = LorrizaAppTheme.textStyles.medium.extraSmall,
        )
        CategoryPicker(
            selected = uiState.venueCategory,
            onSelect = { interActor.onSelectVenueCategory(it) },
            asPickupStation = uiState.existingType == null && uiState.addPickupPointToExisting,
        )
        // Pending-approval notice, worded for the chosen path.
        Text(
            text = stringResource(
                when {
                    // This is the same test that sets asPickupStation above, so the notice matches
                    // the picker. It is checked first, so the pickup wording still wins when
                    // DINE_IN_ONLY is also selected.
                    uiState.existingType == null && uiState.addPickupPointToExisting -> Res.string.su_category_pickup_approval
                    uiState.venueCategory == VenueCategory.DINE_IN_ONLY -> Res.string.su_category_dine_approval
                    else -> Res.string.su_category_immediate_approval
                },
            ),
            modifier = Modifier.padding(top = 6.dp),
            color = LorrizaAppTheme.colors.onBackgroundVariant,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        // Each error sits directly under the picker it belongs to. The category error therefore
        // follows the approval notice, not the kind picker.
        SignUpError(error = uiState.categoryError)

        Text(
            text = stringResource(Res.string.su_venue_kind),
            modifier = Modifier.padding(top = 14.dp, bottom = 8.dp),
            color = LorrizaAppTheme.colors.onSurface,
            style = LorrizaAppTheme.textStyles.medium.extraSmall,
        )
        VenueKindPicker(
            selected = uiState.venueKind,
            onSelect = { interActor.onSelectVenueKind(it) },
        )
        SignUpError(error = uiState.venueKindError)
        // The picker gets the current venueKind, so it recomposes whenever the kind picked just
        // above changes.
        VenueCategoryPicker(
            venueKind = uiState.venueKind,
            selected = uiState.venueCategories,
            onToggle = { interActor.onToggleVenueCategory(it) },
        )
        SignUpError(error = uiState.venueCategoriesError)

        // Venue hierarchy failures show on this step.
        SignUpError(error = uiState.venueTypeError)
    }
}
