/*
 * Holds three fixed composable lambdas for the fitness test section. One is an add icon in the
 * theme's primary color, one is a delete-confirmation message, and one is an 18 dp delete icon in
 * the theme's error color. Each lambda resolves its string resource when it is composed.
 */
package ui.student.profile.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.are_you_sure_you_want_to_delete_this_fitne
import lorriza.composeapp.generated.resources.core_add_fitness_test
import lorriza.composeapp.generated.resources.delete
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsFitnessTestSection {
  /**
   * Uses the default icon size, unlike the delete icon below. The content description gives screen
   * readers a label for an icon that has no text.
   */
  internal val addFitnessTestIcon: @Composable () -> Unit = {
      Icon(
        imageVector = Icons.Default.Add,
        contentDescription = stringResource(Res.string.core_add_fitness_test),
        tint = LorrizaAppTheme.colors.primary,
      )
  }

  /**
   * Only renders the message and takes no callbacks, so any confirm or cancel actions must come
   * from where it is used.
   */
  internal val deleteFitnessTestConfirmationText: @Composable () -> Unit = {
      Text(
        text = stringResource(Res.string.are_you_sure_you_want_to_delete_this_fitne),
      )
  }

  /**
   * The error tint marks a destructive action. The smaller 18 dp size sets it apart from the add
   * icon.
   */
  internal val deleteFitnessTestIcon: @Composable () -> Unit = {
      Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = stringResource(
            resource = Res.string.delete,
        ),
        modifier = Modifier.size(
            size = 18.dp,
        ),
        tint = LorrizaAppTheme.colors.error,
      )
  }
}
