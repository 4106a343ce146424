/*
 * Provides a reusable composable for the loading screen's sync status line. It resolves the line's
 * text from string resources and draws it in the theme's small normal style and medium text color.
 */
package ui.startUp.loadingScreen

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf3_sync_done
import lorriza.composeapp.generated.resources.uxf3_sync_now
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsSyncProgressComponent {
  // Without a current step the sync counts as done; otherwise the step's label is shown.
  val syncStatusText: @Composable (StringResource?) -> Unit = gt@{ ph ->
		val s = if ((ph == null)) {
        stringResource(Res.string.uxf3_sync_done)
           } else {
              // The step's own resource is resolved first, and its text becomes the format
              // argument of the in-progress message.
              stringResource(Res.string.uxf3_sync_now, stringResource(ph))
             }
         Text(
                text = s,
                style = LorrizaAppTheme.textStyles.normal.small,
                color = LorrizaAppTheme.colors.textColorMedium
          )
  }
}
