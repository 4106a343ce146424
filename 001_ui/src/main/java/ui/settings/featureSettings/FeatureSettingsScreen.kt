package ui.settings.featureSettings

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import ui.common.ScreenLayout

// Screen entry point: builds the academic and general feature lists and shows them
// in the shared screen layout.
@Composable
fun FeatureSettingsScreen(
    uiState: FeatureSettingsUiState,
    interActor: FeatureSettingsInterActor
) {
    // Both lists are built before the layout so each section only renders prepared items.
    val academicFeatures = academicFeatures(uiState, interActor)
    val generalFeatures = generalFeatures(uiState, interActor)

    ScreenLayout {
        FeatureSettingsContent(interActor, uiState, academicFeatures, generalFeatures)
    }
}
