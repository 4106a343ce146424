package ui.staff

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.staff_talk_none
import ui.kit.KitTalkCard

/**
 * Built once as a single shared value, so every empty talk list reuses the same item lambda.
 */
object ComposableSingletonsStaffListScreen {
    /** The list item shown when there is nothing to talk about: a single card with the "none" line. */
    val talkNone: @Composable LazyItemScope.() -> Unit = {
        KitTalkCard(listOf(stringResource(Res.string.staff_talk_none)), Modifier.padding(16.dp))
    }
}
