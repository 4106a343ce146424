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
        // Academic Section
        ElevatedCardSettingsContainer(
            title = stringResource(Res.string.academic),
            onClearClick = null,
            items = academicFeatures
        )
        VerticalSpacer()

        // General Section
        ElevatedCardSettingsContainer(
            title = stringResource(Res.string.settings_features_section_general),
            onClearClick = null,
            items = generalFeatures
        )
    }
}

// ─── Feature descriptors ───────────────────────────────────────────────────────

private data class FeatureItem(
    val title: String,
    val subtitle: String,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    val isLoading: Boolean = false,
    val errorMessage: String? = null
)

@Composable
private fun FeatureRow(item: FeatureItem) {
    /**
     * Loading is checked first, so a row that is both loading and errored shows as loading. The
     * error row receives no checked state or change handler, so it cannot be toggled while
     * errorMessage is set.
     */
    when {
        // The loading suffix is appended to the title, and isChecked is passed as null rather than
        // the stale checked value.
        item.isLoading -> ElevatedCardSettingsItem(
            title = "${item.title} (${stringResource(Res.string.loading)})",
            subtitle = item.subtitle,
            isChecked = null
        )
        item.errorMessage != null -> ElevatedCardSettingsItem(
            title = item.title,
            subtitle = "${item.subtitle}\nFejl: ${item.errorMessage}",
            error = true
        )
        else -> ElevatedCardSettingsItem(
            title = item.title,
            isChecked = item.checked,
            subtitle = item.subtitle,
            onCheckedChange = item.onCheckedChange
        )
    }
}
