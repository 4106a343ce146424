package ui.notices.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import ui.theme.LorrizaAppTheme

/** Edit icon, tinted with the theme's light text color. */
val editIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Edit, contentDescription = stringResource(Res.string.edit),
        modifier = Modifier.size(20.dp), tint = LorrizaAppTheme.colors.textColorLight)
}

/** Delete icon, tinted with the theme's error color. */
val deleteIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Delete, contentDescription = stringResource(Res.string.delete),
        modifier = Modifier.size(20.dp), tint = LorrizaAppTheme.colors.error)
}
