/*
 * Shows a dialog with a title, one button, and a rounded 200-dp box holding an animation above a
 * message. DialogView receives the title, the button list and a dismiss handler, and takes the
 * body as trailing content. The caller supplies the message text and the single onClick callback.
 * The dialog holds no state of its own.
 */
package ui.settings.deleteAccount.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.deleting_account
import lorriza.composeapp.generated.resources.log_out
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LottieLoader
import ui.theme.LorrizaAppTheme

@Composable
fun DeleteResponseDialog(onClick: () -> Unit, msg: String) {
    // Only one button is built, and the same onClick is also passed as onDismiss, so the caller
    // cannot tell a button tap from a dismissal.
    val buttons = listOf(
        DialogButtonOption(
            type = DialogButtonType.Primary,
            text = stringResource(Res.string.log_out),
            onClick = onClick
        )
    )
    DialogView(
        title = stringResource(Res.string.deleting_account),
        buttons = buttons,
        onDismiss = onClick
    ) {
        // The background is drawn with the rounded shape, and the clip applied after it trims the
        // later content, such as the animation, to the same 12-dp corners.
        Column(
            modifier = Modifier
                .width(200.dp)
                .height(200.dp)
                .background(
                    LorrizaAppTheme.colors.activityBackgroundColor,
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 150-dp animation centred in the 200-dp box leaves 25 dp on each side.
            LottieLoader(Modifier.size(150.dp), "account_delete.json")
        }

        Spacer(modifier = Modifier.height(16.dp))
        // The message spans the full width, with 8 dp of vertical padding and no horizontal
        // padding.
        Text(
            text = msg,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            color = LorrizaAppTheme.colors.primary,
            style = LorrizaAppTheme.textStyles.medium.regular,
        )
    }
}
