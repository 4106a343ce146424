package ui.staff.staffPermission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.perm_save
import lorriza.composeapp.generated.resources.prof_no_changes
import lorriza.composeapp.generated.resources.prof_not_saved
import lorriza.composeapp.generated.resources.prof_try_again
import ui.kit.KitPrimaryButton
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

// Footer with the save status text and the save button.
@Composable
private fun Footer(
    uiState: StaffPermissionUiState,
    interActor: StaffPermissionInterActor,
    name: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .bottomBarBackground(backgroundColor = LorrizaAppTheme.colors.cardBackgroundColor)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A blank error shows only the generic message; otherwise the detail is appended in
        // parentheses, e.g. "timeout" gives "<message> (timeout)".
        uiState.saveError?.let { err ->
            Text(
                text = stringResource(Res.string.prof_not_saved) +
                    if (err.isBlank()) "" else " ($err)",
                color = LorrizaAppTheme.colors.error,
                style = LorrizaAppTheme.textStyles.medium.small,
            )
        }
        // Enabled only when there are changes and no save is running; a save error alone does not
        // enable it.
        KitPrimaryButton(
            text = when {
                // Order matters: saving wins over a leftover error, and an error wins over the
                // plain save label.
                uiState.isSaving -> stringResource(Res.string.add_saving)
                uiState.saveError != null -> stringResource(Res.string.prof_try_again)
                uiState.changed -> stringResource(Res.string.perm_save, name)
                else -> stringResource(Res.string.prof_no_changes)
            },
            enabled = uiState.changed && !uiState.isSaving,
            onClick = interActor::savePermissions,
        )
    }
}
