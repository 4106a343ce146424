/*
 * Holds one composable lambda that draws the leave-confirm body text from a string resource, using
 * the theme's medium text colour and its small normal text style.
 */
package ui.quiz.play

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.quiz_leave_body
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsQuizPlayScreenKt {
  /** Body text of the leave confirm. */
  val leaveBody: @Composable () -> Unit = {
    Text(stringResource(Res.string.quiz_leave_body), color = LorrizaAppTheme.colors.textColorMedium,
        style = LorrizaAppTheme.textStyles.normal.small)
  }
}
