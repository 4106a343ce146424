/*
 * Adds the feature settings to a lazy list. For the academic group and then the general group, it
 * adds a header that counts the active tiles, then rows of tiles sized to a given column count. A
 * reset button comes last. The rows and the sheet share the settingsOf state: a tile writes its
 * item into it to open that item's settings.
 */
package ui.settings.featureSettings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fs_academic_features
import lorriza.composeapp.generated.resources.fs_general_features
import lorriza.composeapp.generated.resources.fs_reset_defaults
import lorriza.composeapp.generated.resources.fs_section_on_count
import ui.kit.KitSecondaryButton
import ui.kit.KitSection
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth

// These helpers build the settings list: the section headers,
// the keys and rows of the feature tiles, and the reset button.

@Composable
private fun LazyItemScope.FeatureSectionHeader(
    title: StringResource,
    group: List<FeatureItem>
) {
    // Only top-level items that are enabled and have no lockedReason count. For example, three
    // items where one is enabled but locked and one is enabled and free give 1 of 3.
    val count = group.count { it.enabled && it.lockedReason == null }
    KitSection(
        title = stringResource(title),
        actionLabel = stringResource(Res.string.fs_section_on_count, count, group.size)
    )
}

/**
 * The key joins the keys of the row's tiles, so tiles a and b give "f_a|b". A row with the same
 * tiles keeps the same key.
 */
private fun tileRowKey(line: List<FeatureItem>): String =
    "f_" + line.joinToString("|") { it.key }

@Composable
private fun LazyItemScope.ResetDefaultsButton(interActor: FeatureSettingsInterActor) {
    Box(
        modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        KitSecondaryButton(
            text = stringResource(Res.string.fs_reset_defaults),
            onClick = remember(interActor) { interActor::resetToDefaults }
        )
    }
}

/** The tiles as listed: a child tile right after its parent, but only while the parent is enabled. */
internal fun List<FeatureItem>.shownTiles(): List<FeatureItem> =
    flatMap { listOfNotNull(it, it.child?.takeIf { _ -> it.enabled }) }

internal fun LazyListScope.addFeatureSections(
    academic: List<FeatureItem>,
    general: List<FeatureItem>,
    cols: Int,
    settingsOf: MutableState<FeatureItem?>,
    interActor: FeatureSettingsInterActor
) {
    listOf(
        Res.string.fs_academic_features to academic,
        Res.string.fs_general_features to general
    ).forEach { (title, group) ->
        item(key = "h_$title") { FeatureSectionHeader(title, group) }
        val tiles = group.shownTiles()
        // chunked makes rows of cols tiles, with a shorter last row, so 5 tiles at 2 columns give
        // rows of 2, 2 and 1. chunked throws when cols is zero or less.
        items(tiles.chunked(cols), key = ::tileRowKey) { row -> FeatureTileRow(row, cols, settingsOf) }
    }
    item(key = "reset") { ResetDefaultsButton(interActor) }
}

/** One line of feature tiles, [cols] wide; a tile with its own settings opens them in the sheet. */
@Composable
private fun FeatureTileRow(line: List<FeatureItem>, cols: Int, settingsOf: MutableState<FeatureItem?>) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        line.forEach { item ->
            FeatureTile(item, Modifier.weight(1f), onSettings = item.extra?.let { { settingsOf.value = item } })
        }
        // Spacers fill a short row so its tiles keep the width of tiles in full rows. With 3
        // columns and 1 tile, two spacers are added.
        repeat(cols - line.size) { Spacer(Modifier.weight(1f)) }
    }
}
