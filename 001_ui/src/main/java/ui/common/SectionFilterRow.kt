package ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import data.domain.model.Section
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.no_section

/** Int encoding of a filter: -1 = All, -2 = Unassigned, anything else = Section id. */
internal fun SectionFilter.toCode(): Int = when (this) {
    SectionFilter.All -> -1
    SectionFilter.Unassigned -> -2
    is SectionFilter.Section -> sectionId
}

/**
 * Inverse of toCode. Any other value becomes a Section without checking that it exists, so pass
 * the result through orAllIfSectionMissing. Section ids -1 and -2 decode as All and Unassigned, so
 * ids must avoid them to round-trip.
 */
internal fun Int.toSectionFilter(): SectionFilter = when (this) {
    -2 -> SectionFilter.Unassigned
    -1 -> SectionFilter.All
    else -> SectionFilter.Section(this)
}

/** Returns [this] if it refers to an existing section in [sections], otherwise
 *  [SectionFilter.All]. All and Unassigned are always returned unchanged. */
internal fun SectionFilter.orAllIfSectionMissing(sections: List<Section>): SectionFilter = when (this) {
    SectionFilter.All -> SectionFilter.All
    SectionFilter.Unassigned -> SectionFilter.Unassigned
    is SectionFilter.Section ->
        if (sections.any { it.sectionId == sectionId }) this else SectionFilter.All
}

/** Row of [LorrizaFilterChip]s for the section filter.
 *  Always starts with "All", lists every section, and — when
 *  [showUnassigned] is true — appends "No section". */
@Composable
internal fun SectionFilterRow(
    sections: List<Section>,
    selected: SectionFilter,
    showUnassigned: Boolean,
    onSelect: (SectionFilter) -> Unit,
    modifier: Modifier = Modifier,
) {
    LorrizaFilterChipRow(modifier = modifier) {
        // Remembered so the chip gets the same lambda across recompositions until onSelect
        // changes.
        val onSelectAll = remember(onSelect) { { onSelect(SectionFilter.All) } }
        LorrizaFilterChip(
            text = stringResource(Res.string.all),
            selected = selected == SectionFilter.All,
            onClick = onSelectAll,
        )
        for (section in sections) {
            // Keyed on section as well as onSelect, because remember inside the loop is tracked by
            // position. Reordering the list must rebuild the lambda with the right id.
            val onSelectSection = remember(onSelect, section) {
                { onSelect(SectionFilter.Section(section.sectionId)) }
            }
            LorrizaFilterChip(
                text = section.name,
                selected = selected == SectionFilter.Section(section.sectionId),
                onClick = onSelectSection,
            )
        }
        // If selected is Unassigned while this is false, no chip shows as selected.
        if (showUnassigned) {
            val onSelectUnassigned = remember(onSelect) { { onSelect(SectionFilter.Unassigned) } }
            LorrizaFilterChip(
                text = stringResource(Res.string.no_section),
                selected = selected == SectionFilter.Unassigned,
                onClick = onSelectUnassigned,
            )
        }
    }
}
