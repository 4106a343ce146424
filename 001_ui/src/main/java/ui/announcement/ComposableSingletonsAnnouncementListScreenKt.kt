/*
 * Holds ready-made composable lambdas for announcement and poll actions: edit, delete, view who
 * voted, add or remove a poll option, and add or remove an image. Each one reads its label from
 * the string resources at composition time, and some also read a color from LorrizaAppTheme.
 * Because they are stored as vals on an object, every caller reuses the same lambda instance.
 */
package ui.announcement

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_announcement_image
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.edit
import lorriza.composeapp.generated.resources.notices_add_option
import lorriza.composeapp.generated.resources.notices_remove_option
import lorriza.composeapp.generated.resources.notices_view_who_voted
import lorriza.composeapp.generated.resources.remove_image
import ui.theme.LorrizaAppTheme
import ui.theme.primary

object ComposableSingletonsAnnouncementListScreenKt {
    /**
     * This is the only lambda here tinted with textColorLight.
     */
    internal val editIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Edit, contentDescription = stringResource(Res.string.edit), tint = LorrizaAppTheme.colors.textColorLight) }

    /**
     * Same content as deletePollIcon, so announcement and poll delete actions can be referenced
     * separately while looking identical.
     */
    internal val deleteAnnouncementIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Delete, contentDescription = stringResource(Res.string.delete), tint = LorrizaAppTheme.colors.error) }

    internal val deletePollIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Delete, contentDescription = stringResource(Res.string.delete), tint = LorrizaAppTheme.colors.error) }

    /**
     * The RowScope receiver means this can only be passed where row-scoped content is expected,
     * such as a Material button's content slot.
     */
    internal val viewWhoVotedText: @Composable RowScope.() -> Unit = { Text(text = stringResource(Res.string.notices_view_who_voted), style = LorrizaAppTheme.textStyles.medium.small.primary) }

    /**
     * With no tint given, Icon falls back to the surrounding content color.
     */
    internal val removeOptionIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(Res.string.notices_remove_option)) }

    internal val addIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(Res.string.notices_add_option)) }

    /**
     * Reuses the Close glyph with the error tint shared by the delete icons.
     */
    internal val removeImageIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(Res.string.remove_image), tint = LorrizaAppTheme.colors.error) }

    /**
     * Same glyph and default tint as addIcon; only the content description differs.
     */
    internal val addImageIcon: @Composable () -> Unit = { Icon(imageVector = Icons.Default.Add, contentDescription = stringResource(Res.string.add_announcement_image)) }
}
