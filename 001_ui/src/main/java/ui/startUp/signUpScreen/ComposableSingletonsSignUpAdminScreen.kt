/*
 * Holds fixed composable pieces of the admin sign-up screen as object fields, so each lambda is
 * created once and reused on every recomposition. The pieces are two always-on feature rows, a
 * green always-on pill, a 24 dp spacer, and a sign-in band that gets that spacer as its second
 * argument.
 */
package ui.startUp.signUpScreen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.su_always_on
import lorriza.composeapp.generated.resources.su_att
import lorriza.composeapp.generated.resources.su_att_sub
import lorriza.composeapp.generated.resources.su_fees
import lorriza.composeapp.generated.resources.su_fees_desc
import ui.kit.KitPill
import ui.kit.KitRowDivider
import ui.kit.KitTints
import ui.kit.currencyIcon
import ui.startUp.common.SignInBand

internal object ComposableSingletonsSignUpAdminScreen {
  /**
   * Attendance comes before fees, and the single divider sits only between the two rows, not after
   * the last one.
   */
  val alwaysOnRows: @Composable ColumnScope.() -> Unit = f@{
    AlwaysOnRow(icon = Icons.AutoMirrored.Outlined.FactCheck, tint = KitTints.green, title = stringResource(Res.string.su_att), subtitle = stringResource(Res.string.su_att_sub))
    KitRowDivider()
    AlwaysOnRow(icon = currencyIcon, tint = KitTints.blue, title = stringResource(Res.string.su_fees), subtitle = stringResource(Res.string.su_fees_desc))
  }

  val alwaysOnPill: @Composable () -> Unit = f@{
    KitPill(
      text = stringResource(Res.string.su_always_on),
      tint = KitTints.green,
    )
  }

  val bandSpacer: @Composable ColumnScope.() -> Unit = f@{
    Spacer(modifier = Modifier.height(24.dp))
  }

  /**
   * The band receives null first and the shared spacer second; bandSpacer is read each time this
   * lambda runs, not when the object is built.
   */
  val spacerSignInBand: @Composable ColumnScope.() -> Unit = f@{
    SignInBand(
      null,
      ComposableSingletonsSignUpAdminScreen.bandSpacer,
    )
  }
}
