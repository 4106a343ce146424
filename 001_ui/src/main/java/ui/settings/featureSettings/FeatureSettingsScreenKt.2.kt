/*
 * Two composables render the bodies of feature-settings sections, and both route user actions only
 * through the FeatureSettingsInterActor passed in. The academic block shows one indented text
 * button that opens marks patterns; the general block hands its state and interactor straight to
 * StaffPaidLeaveSettings.
 */
package ui.settings.featureSettings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.sr_manage_patterns
import ui.kit.KitTextButton

// Content blocks for the academic and general feature sections.
@Composable
internal fun academicFeaturesContent(
    interActor: FeatureSettingsInterActor
) {
    // Padding of 56 dp at the start and 4 dp at the bottom offsets the button from the section's
    // left edge.
    Box(
        modifier = Modifier
            .padding(start = 56.dp, bottom = 4.dp),
        contentAlignment = Alignment.TopStart,
        content = {
            KitTextButton(
                text = stringResource(
                    resource = Res.string.sr_manage_patterns
                ),
                // The function reference itself is cached, not its result
                onClick = remember(interActor) {
                    // Keyed on interActor, so a new reference is built only when a different
                    // interactor instance arrives.
                    interActor::openMarksPatterns
                }
            )
        }
    )
}

@Composable
private fun generalFeaturesContent(
    uiState: FeatureSettingsUiState,
    interActor: FeatureSettingsInterActor
) {
    // The state and interactor pass through unchanged, so this block adds no layout of its own.
    StaffPaidLeaveSettings(
        uiState = uiState,
        interActor = interActor
    )
}
