/*
 * Renders the feature settings page as a column with three parts: a top bar with back navigation
 * and an on/off count, a weighted area that lays out the academic and general feature lists, and a
 * bottom sheet for one feature. The list area is given the shared sheet state along with the
 * wide-page flag. On each recomposition, the open sheet's feature is looked up again, and the
 * sheet closes if that feature is no longer listed or is disabled.
 */
package ui.settings.featureSettings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.feature_settings
import lorriza.composeapp.generated.resources.fs_features_on
import ui.common.LorrizaBottomSheetDialog
import ui.kit.KitTopBar
import ui.kit.isWidePage

@Composable
internal fun FeatureSettingsContent(
    interActor: FeatureSettingsInterActor,
    uiState: FeatureSettingsUiState,
    academic: List<FeatureItem>,
    general: List<FeatureItem>,
) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The subtitle fills the fs_features_on string with the enabled count first and the total
        // count second, both taken from uiState.
        KitTopBar(
            title = stringResource(Res.string.feature_settings),
            onBack = interActor::backPress,
            subtitle = stringResource(
                Res.string.fs_features_on,
                uiState.featuresOn,
                uiState.featureCount
            )
        )

        // Feature whose settings sheet is open, or null when none is.
        val sheetFeature = remember { mutableStateOf<FeatureItem?>(null) }

        val wide = isWidePage()
        // weight(1f) gives the list area all the column height left after the top bar.
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter,
        ) { FeatureSettingsBoxContent(wide, academic, general, interActor, sheetFeature) }

        sheetFeature.value?.let { item ->
            // Re-resolve the live feature by key among the listed tiles, so the open sheet reflects
            // toggle changes and a child counts only while its parent is enabled.
            val live = (academic + general).shownTiles().find { it.key == item.key }
            if (live == null || !live.enabled) {
                // The feature is gone or switched off: close its sheet.
                LaunchedEffect(item.key) { sheetFeature.value = null }
            } else {
                // Dismissing sets the state to null, so the next recomposition no longer shows the
                // sheet.
                LorrizaBottomSheetDialog(onDismiss = { sheetFeature.value = null }) {
                    FeatureSettingsItemRow(live)
                }
            }
        }
    }
}
