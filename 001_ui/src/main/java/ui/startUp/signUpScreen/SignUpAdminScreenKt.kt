/*
 * Builds the feature-selection step of admin sign-up from uiState and interActor. A hero and an
 * overlapping card come first, then a fixed list card of rows with no toggle. When showAll is
 * true, an academic and a general section follow, each a bordered column of toggle cards. Each
 * toggle reads its on state from uiState.features and sends taps to interActor.toggleFeature.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_academic_features
import lorriza.composeapp.generated.resources.fs_general_features
import ui.kit.KitHeroWithCard
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitSection
import ui.kit.KitTint
import ui.settings.featureSettings.FeatureToggleCard
import utils.lorrizaBorder

@Composable
internal fun FeaturesStep(
    uiState: SignUpAdminUiState,
    interActor: SignUpAdminInterActor
) {
    // True only when no feature is enabled; it selects the minimal preset chip.
    val minimal = uiState.featuresOn == 0
    // Starts false and survives recreation; the card content gets the MutableState itself, not
    // just its value.
    val showAll = rememberSaveable { mutableStateOf(false) }

    KitHeroWithCard(
        overlap = 36.dp,
        hero = { FeaturesStepContent(uiState, interActor) },
        card = { featuresStepContent(showAll, uiState, minimal, interActor) },
    )

    // Attendance and fees are always on.
    KitListCard(content = ComposableSingletonsSignUpAdminScreen.alwaysOnRows)

    // Reading showAll.value here means this composable recomposes when it changes, adding or
    // removing both sections at once.
    if (showAll.value) {
        // The list order fixes the section order: academic first, then general.
        val groups: List<Pair<StringResource, List<SignUpFeature>>> = listOf(
            Res.string.fs_academic_features to SignUpFeature.academic,
            Res.string.fs_general_features to SignUpFeature.general
        )

        groups.forEach { (titleRes, list) ->

            KitSection(
                stringResource(titleRes)
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .lorrizaBorder()
            ) {
                // A feature missing from uiState.features, or mapped to null, counts as off
                // because of the == true check.
                list.forEachIndexed { index, f ->
                    val on = uiState.features[f] == true

                    // stable lambda per feature row
                    val onToggle = remember(interActor, f) {
                        { interActor.toggleFeature(f) }
                    }
                    FeatureToggleCard(
                        item = f.item(
                            on = on,
                            toggle = onToggle
                        )
                    )
                    // Dividers only go between rows: with three features, indices 0 and 1 get one
                    // and index 2 does not; a one-item list gets none.
                    if (index < list.lastIndex) KitRowDivider()
                }
            }
        }
    }

}

/**
 * Draws one row with the tinted icon leading and a pill trailing, so the row has no toggle.
 */
@Composable
internal fun AlwaysOnRow(
    icon: ImageVector,
    tint: KitTint,
    title: String,
    subtitle: String
) {
    KitRow(
        title = title,
        subtitle = subtitle,
        leading = { alwaysOnRowIcon(icon, tint) },
        trailing = { ComposableSingletonsSignUpAdminScreen.alwaysOnPill() },
    )
}
