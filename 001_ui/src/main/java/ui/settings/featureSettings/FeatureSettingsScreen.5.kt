/*
 * Builds the feature settings page: a lazy list filled by addFeatureSections from the academic and
 * general lists, a column count and the shared settingsOf state, plus a card row showing one
 * feature's title above its optional extra content.
 */
package ui.settings.featureSettings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

// Lays out the feature settings list; wide layouts use 3 to 5 columns depending on the available width.
@Composable
internal fun BoxWithConstraintsScope.FeatureSettingsBoxContent(
    wide: Boolean,
    academic: List<FeatureItem>,
    general: List<FeatureItem>,
    interActor: FeatureSettingsInterActor,
    settingsOf: MutableState<FeatureItem?>,
) {
    // The count comes from the box's maxWidth, not the 720dp page width: at 700dp, 700/200 = 3.5
    // truncates to 3; at 1200dp, 6 is clamped to 5; narrow layouts always get 2.
    val cols = if (wide) (maxWidth / 200.dp).toInt().coerceIn(3, 5) else 2
    LazyColumn(
        modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
        contentPadding = PaddingValues(bottom = 24.dp),
        content = remember<LazyListScope.() -> Unit>(academic, general, cols, interActor) {
            { addFeatureSections(academic, general, cols, settingsOf, interActor) }
        },
    )
}

@Composable
internal fun FeatureSettingsItemRow(item: FeatureItem) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(vertical = 16.dp),
    ) {
        Text(
            text = item.title,
            modifier = Modifier.padding(start = 16.dp, end = 48.dp, bottom = 12.dp),
            color = LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
        // A null extra draws nothing under the title.
        item.extra?.invoke()
    }
}
