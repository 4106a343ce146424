/*
 * Provides shared composable lambdas for the chat detail screen: the overflow menu icon and menu
 * texts, a centered loading row, selection-mode actions, a failed-send retry and discard pair, and
 * composer icons for reply cancel, saved replies and attachments. Each is a val on one object, so
 * the screen passes the same instance on every call. All labels and colors are looked up from
 * stringResource and LorrizaAppTheme when the lambda runs, so they track the current locale and
 * theme.
 */
package ui.chat.chatDetail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_attach
import lorriza.composeapp.generated.resources.chat_cancel_reply
import lorriza.composeapp.generated.resources.chat_chat_info
import lorriza.composeapp.generated.resources.chat_delete_conversation
import lorriza.composeapp.generated.resources.chat_discard
import lorriza.composeapp.generated.resources.chat_exit_selection
import lorriza.composeapp.generated.resources.chat_more_actions
import lorriza.composeapp.generated.resources.chat_more_options
import lorriza.composeapp.generated.resources.chat_retry
import lorriza.composeapp.generated.resources.chat_saved_replies
import lorriza.composeapp.generated.resources.chat_student_replies_menu
import lorriza.composeapp.generated.resources.copy
import lorriza.composeapp.generated.resources.delete
import ui.theme.LorrizaAppTheme

internal object ComposableSingletonsChatDetailScreen {

    /**
     * This has the same MoreVert glyph as moreActionsIcon but a different spoken label, so the two
     * are told apart only by accessibility text.
     */
    val moreOptionsIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.MoreVert, contentDescription = stringResource(Res.string.chat_more_options), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    /**
     * A RowScope receiver restricts these texts to slots that provide a RowScope. All three use
     * the small normal style and differ only in text and color.
     */
    val chatInfoMenuItem: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(Res.string.chat_chat_info), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
    }

    val studentRepliesMenuItem: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(Res.string.chat_student_replies_menu), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
    }

    /**
     * This is the only menu text drawn in the theme's error color, which sets the destructive
     * choice apart from the other two.
     */
    val deleteConversationMenuItem: @Composable (RowScope.() -> Unit) = {
        Text(stringResource(Res.string.chat_delete_conversation), color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.normal.small)
    }

    /**
     * The full-width Box centers a 20 dp spinner horizontally with a 2 dp stroke, and the 8 dp
     * vertical padding keeps it clear of neighboring rows.
     */
    val loadingItem: @Composable (LazyItemScope.() -> Unit) = {
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = LorrizaAppTheme.colors.primary,
                strokeWidth = 2.dp,
            )
        }
    }

    /**
     * Exit, copy and delete form the selection toolbar set. Only delete is tinted with the error
     * color.
     */
    val exitSelectionIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = stringResource(Res.string.chat_exit_selection), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    val copyIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.ContentCopy, contentDescription = stringResource(Res.string.copy), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Delete, contentDescription = stringResource(Res.string.delete), tint = LorrizaAppTheme.colors.error)
    }

    val moreActionsIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.MoreVert, contentDescription = stringResource(Res.string.chat_more_actions), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    /**
     * Retry uses the error color, while discard below uses the lighter text color, so the two
     * controls are drawn differently.
     */
    val retryIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Refresh, contentDescription = stringResource(Res.string.chat_retry), tint = LorrizaAppTheme.colors.error)
    }

    val discardIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = stringResource(Res.string.chat_discard), tint = LorrizaAppTheme.colors.textColorLight)
    }

    /**
     * The cancel-reply icon uses medium text color, unlike the light-tinted saved-replies and
     * attach icons that follow it.
     */
    val cancelReplyIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = stringResource(Res.string.chat_cancel_reply), tint = LorrizaAppTheme.colors.textColorMedium)
    }

    /**
     * Saved replies and attach share textColorLight, so the input-area icons look softer than the
     * toolbar icons.
     */
    val savedRepliesIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Bolt, contentDescription = stringResource(Res.string.chat_saved_replies), tint = LorrizaAppTheme.colors.textColorLight)
    }

    val attachIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.AttachFile, contentDescription = stringResource(Res.string.chat_attach), tint = LorrizaAppTheme.colors.textColorLight)
    }
}
