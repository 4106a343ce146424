/*
 * Holds two composable icon lambdas, edit and delete, in a single object, so each use shares one
 * lambda instance rather than creating a new one.
 */
package ui.chatTools.settings

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsChatSettingsScreenKt {
    /**
     * Edit icon tinted with the theme's light text color, with its content description read from
     * the edit string resource during composition.
     */
    internal val editIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = stringResource(Res.string.edit),
            tint = LorrizaAppTheme.colors.textColorLight
        )
    }

    /**
     * Delete icon tinted with the theme's error color, labelled from the delete string resource.
     */
    internal val deleteIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(Res.string.delete),
            tint = LorrizaAppTheme.colors.error
        )
    }
}
