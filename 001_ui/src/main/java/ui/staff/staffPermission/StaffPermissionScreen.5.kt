package ui.staff.staffPermission

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.perm_full_on
import ui.kit.KitTalkCard
import ui.kit.KitTints

// Lazy list content of the staff permission screen: the full-access card, then either the
// "full access on" note or the summary, presets, feature list, batch chips and staff chips.
private fun LazyListScope.LazyColumnContent(uiState: StaffPermissionUiState, fullCard: @Composable (() -> Unit), name: String, summary: @Composable (() -> Unit), presets: @Composable (() -> Unit), interActor: StaffPermissionInterActor, t: Terminology) {
    // The full-access card is shown to owners, and to anyone else only while full access is
    // already on.
    if (uiState.isOwner || uiState.fullAccess) {
        item("full") {
            fullCard()
        }
    }
    // With full access on, a single note replaces every per-feature section. Item keys must stay
    // distinct, because Compose lazy lists reject duplicate keys.
    if (uiState.fullAccess) {
        item("full_on") {
            KitTalkCard(listOf(stringResource(Res.string.perm_full_on, name)), tint = KitTints.green)
        }
    } else {
        item("summary") {
            summary()
        }
        item("presets") {
            presets()
        }
        item("features") {
            FeatureList(uiState = uiState, interActor = interActor, name = name)
        }
        item("batches") {
            BatchChips(
                uiState = uiState, interActor = interActor, name = name,
                batchWord = t.batch.lowercase(),
            )
        }
        // With no staff options, the staff item is left out rather than shown empty.
        if (uiState.staffOptions.isNotEmpty()) {
            item("staff") {
                StaffChips(uiState = uiState, interActor = interActor, name = name)
            }
        }
    }
}
