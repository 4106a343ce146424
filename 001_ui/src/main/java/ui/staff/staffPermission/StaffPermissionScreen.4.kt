package ui.staff.staffPermission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Apps
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import data.domain.model.Terminology
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.only_permissions_you_have
import lorriza.composeapp.generated.resources.perm_nothing
import lorriza.composeapp.generated.resources.perm_preset_hint
import lorriza.composeapp.generated.resources.perm_start_from
import lorriza.composeapp.generated.resources.perm_stat_features
import ui.kit.KitChip
import ui.kit.KitStat
import ui.kit.KitStatTiles
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.staff.staffPermission.model.PermissionPreset
import ui.staff.staffPermission.model.PermissionRules
import ui.theme.LorrizaAppTheme

@Composable
private fun permissionSummary(uiState: StaffPermissionUiState, t: Terminology, name: String) {
    val shown = PermissionRules.shown(uiState.featureConfig)
    // The tile reads on over shown.size, e.g. 3 enabled of 8 shown gives "3/8".
    val on = PermissionRules.seeCount(uiState.permission.permissions, uiState.featureConfig)
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // With zero features enabled the tiles are hidden and the card shows perm_nothing instead.
        if (on > 0) {
            KitStatTiles(
                listOf(
                    KitStat(Icons.Outlined.Apps, "$on/${shown.size}", stringResource(Res.string.perm_stat_features), KitTints.Blue),
                    KitStat(Icons.Outlined.Groups, "${uiState.allowedBatchIds.size}", t.batches, KitTints.Violet),
                )
            )
        }
        KitTalkCard(
            buildList {
                if (on == 0) add(stringResource(Res.string.perm_nothing, name))
                // A non-null grantable adds the only_permissions_you_have notice, whatever the
                // count.
                if (uiState.grantable != null) add(stringResource(Res.string.only_permissions_you_have))
            }
        )
    }
}

@Composable
private fun FlowRowScope.presetChips(on: PermissionPreset, interActor: StaffPermissionInterActor) {
    // Chips appear in enum declaration order.
    PermissionPreset.entries.forEach { p ->
        val name = presetName(p)
        val selected = on == p
        // Keying remember on interActor and p keeps the same onClick lambda across recompositions,
        // so KitChip is not handed a new callback every frame.
        val onClick = remember(interActor, p) { { interActor.applyPreset(p) } }
        KitChip(label = name, selected = selected, onClick = onClick)
    }
}

@Composable
private fun permissionDetails(uiState: StaffPermissionUiState, interActor: StaffPermissionInterActor) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = stringResource(Res.string.perm_start_from),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.medium.small,
        )

        // Derived from the current permissions on every recomposition, so the highlighted chip
        // follows manual edits. matching returns a non-null preset, so exactly one chip is always
        // selected.
        val selectedPreset = PermissionRules.matching(uiState.permission.permissions)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            presetChips(selectedPreset, interActor)
        }
        Text(
            text = stringResource(Res.string.perm_preset_hint),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}
