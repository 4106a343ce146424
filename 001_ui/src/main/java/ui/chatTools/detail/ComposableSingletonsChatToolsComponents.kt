/*
 * Holds composable lambdas for chat tool controls: close and delete icons, two button labels and a
 * no-votes list row. Each one reads its text from string resources and its color from
 * LorrizaAppTheme only when a caller invokes it during composition. Storing them as object
 * properties means every caller receives the same lambda instance.
 */
package ui.chatTools.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_discard_recording
import lorriza.composeapp.generated.resources.chat_end_poll
import lorriza.composeapp.generated.resources.chat_manage
import lorriza.composeapp.generated.resources.chat_no_votes
import lorriza.composeapp.generated.resources.chat_remove_option
import lorriza.composeapp.generated.resources.chat_unpin
import ui.theme.LorrizaAppTheme

/**
 * Internal, so only this module can reference these lambdas; the annotation silences two lint
 * rules for the object.
 */
@Suppress("ktlint:standard:property-naming", "MatchingDeclarationName")
internal object ComposableSingletonsChatToolsComponents {
    // Composable lambdas created once and shared by the chat tool components.
    internal val unpinIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(Res.string.chat_unpin),
            modifier = Modifier.size(18.dp),
            tint = LorrizaAppTheme.colors.textColorLight,
        )
    }
    /**
     * Tinted with the error color and given no size modifier, so it keeps Icon's default size,
     * unlike the two 18.dp close icons.
     */
    internal val discardRecordingIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = stringResource(Res.string.chat_discard_recording),
            tint = LorrizaAppTheme.colors.error,
        )
    }
    /**
     * The RowScope receiver lets this be passed straight in as the content slot of a Row-based
     * material button.
     */
    internal val manageButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(Res.string.chat_manage),
            color = LorrizaAppTheme.colors.primary,
        )
    }
    /**
     * The LazyItemScope receiver lets a lazy list's item builder take this directly as an entry.
     */
    internal val noVotesItem: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            text = stringResource(Res.string.chat_no_votes),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            fontSize = 13.sp,
        )
    }
    /**
     * The error color sets this label apart from the primary-colored manage label.
     */
    internal val endPollButtonText: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(Res.string.chat_end_poll),
            color = LorrizaAppTheme.colors.error,
        )
    }
    /**
     * This matches unpinIcon except for its content description, so accessibility services
     * announce a different action.
     */
    internal val removeOptionIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = stringResource(Res.string.chat_remove_option),
            modifier = Modifier.size(18.dp),
            tint = LorrizaAppTheme.colors.textColorLight,
        )
    }
}
