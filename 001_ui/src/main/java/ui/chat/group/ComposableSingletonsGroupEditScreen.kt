/*
 * Holds three fixed composable lambdas for the group edit screen: two lazy-list items that each
 * show one localized hint line, and a renderer for a single member row. Each reads its text
 * through stringResource and its colors and text styles from LorrizaAppTheme. None of them
 * captures outside values, so the same instance can be reused wherever it is passed.
 */
package ui.chat.group

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import repository.ChatGroupMemberDto
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_group_admin_always
import lorriza.composeapp.generated.resources.chat_group_maker
import lorriza.composeapp.generated.resources.chat_try_different_name
import ui.common.ProfileImage
import ui.kit.KitRow
import ui.theme.LorrizaAppTheme

internal object `ComposableSingletons$GroupEditScreenKt` {
    /**
     * Full-width note in light text and the extra-small style, padded 20dp on the sides and 8dp
     * vertically; as a LazyItemScope extension it is meant to be used as a lazy list item.
     */
    internal val `lambda$-2088768472`: @Composable LazyItemScope.() -> Unit = {
        val text = stringResource(Res.string.chat_group_admin_always)
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall
        )
    }

    /**
     * Centered message in medium text with 24dp padding on every side.
     */
    internal val `lambda$1699589388`: @Composable LazyItemScope.() -> Unit = {
        val text = stringResource(Res.string.chat_try_different_name)
        val small = LorrizaAppTheme.textStyles.normal.small
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            color = LorrizaAppTheme.colors.textColorMedium,
            textAlign = TextAlign.Center,
            style = small
        )
    }

    /**
     * Row for one group member with a 40dp profile picture; when isCreator is true the subtitle is
     * the creator label, otherwise it is typeLabel of the member's userType, so a creator's type
     * is not shown.
     */
    internal val `lambda$1727258584`: @Composable (ChatGroupMemberDto) -> Unit = @Composable { m ->
        KitRow(
            name = m.name,
            subtitle = if (m.isCreator) stringResource(Res.string.chat_group_maker) else typeLabel(m.userType),
            leading = { ProfileImage(Modifier.size(40.dp), m.pic) },
        )
    }
}
