package ui.settings.featureSettings

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource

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
