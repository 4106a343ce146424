package ui.staff.staffPermission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import data.domain.model.PermissionHolder
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.perm_student_personal_hint
import ui.kit.KitChip
import ui.staff.staffPermission.model.Access
import ui.staff.staffPermission.model.PermissionFeature
import ui.staff.staffPermission.model.PermissionRules
import ui.theme.LorrizaAppTheme

// This part of the staff permission screen lays out the feature rows and, for each
// feature, its label and the access chips that can be toggled.
@Composable
private fun ColumnScope.featureListContent(
    uiState: StaffPermissionUiState,
    perRow: Int,
    mine: PermissionHolder?,
    holder: PermissionHolder,
    actor: StaffPermissionInterActor,
) {
    val cfg = uiState.featureConfig
    // chunked needs perRow of at least 1, or it throws. For example, 5 shown features with perRow
    // 2 give rows of 2, 2 and 1.
    val groups = PermissionRules.shown(cfg).chunked(perRow)
    groups.forEachIndexed { gi, group ->
        // Thin divider between consecutive rows (skipped above the first).
        if (gi > 0) Divider(color = LorrizaAppTheme.colors.overlayDark10)

        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            group.forEach { feature: PermissionFeature ->
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier = Modifier.weight(1f).padding(end = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(feature.label),
                            color = LorrizaAppTheme.colors.textColorDark,
                            maxLines = 2,
                            style = LorrizaAppTheme.textStyles.medium.regular,
                        )
                        // Only this feature key gets the extra hint line under its label.
                        if (feature.key == "studentPersonalInfo") {
                            Text(
                                text = stringResource(
                                    Res.string.perm_student_personal_hint,
                                ),
                                color = LorrizaAppTheme.colors.textColorLight,
                                maxLines = 2,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            )
                        }
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Features marked seeOnly offer only the See chip, so no other access can
                        // be toggled on them.
                        val visibleAccesses = if (feature.seeOnly) {
                            listOf(Access.See)
                        } else {
                            Access.entries
                        }

                        visibleAccesses.forEach { access ->
                            val allowed = mine == null || PermissionRules.has(mine, feature, access)
                            // The selected state always comes from holder, even when the chip is
                            // dimmed.
                            KitChip(
                                text = access.accessName(),
                                selected = PermissionRules.has(holder, feature, access),
                                modifier = Modifier.alpha(if (allowed) 1f else 0.4f),
                            ) { if (allowed) actor.toggleAccess(feature.key, access) }
                        }
                    }
                }
            }
            // Fills a short last row with weighted spacers so its features keep the same width as
            // those in full rows. For example, with 5 features and perRow 3, the second row gets
            // one spacer.
            repeat(perRow - group.size) { Spacer(Modifier.weight(1f)) }
        }
    }
}
