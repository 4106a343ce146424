package ui.staff.staffPermission

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.full_access
import lorriza.composeapp.generated.resources.perm_full_hint
import ui.kit.KitFormCard
import ui.theme.LorrizaAppTheme

// Full-access permission card: a label with a hint and a switch that toggles access.
@Composable
private fun PermissionFormCard(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    staffName: String
) {
    KitFormCard {
        PermissionFormHeader(uiState, interActor, staffName)
    }
}

@Composable
private fun ColumnScope.PermissionFormHeader(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    staffName: String
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the label column all width the switch leaves, keeping the switch at the
        // row's end edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(Res.string.full_access),
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                color = LorrizaAppTheme.colors.textColorDark
            )
            // The hint is formatted with staffName as its argument.
            Text(
                text = stringResource(Res.string.perm_full_hint, staffName),
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium
            )
        }
        // The lambda is remembered per interActor, so the Switch gets the same callback instance
        // across recompositions and a new one only when interActor changes; the toggle flips the
        // stored value, so the new checked state itself is not passed on.
        Switch(
            checked = uiState.fullAccess,
            onCheckedChange = remember(interActor) { { interActor.toggleFullAccess() } },
            enabled = uiState.isOwner, // Only the owner can change a staff member's access
            colors = SwitchDefaults.colors(checkedThumbColor = LorrizaAppTheme.colors.primary)
        )
    }
}
