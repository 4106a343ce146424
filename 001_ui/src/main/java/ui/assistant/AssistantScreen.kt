/*
 * Renders the assistant chat screen and its greeting block. AssistantScreen ties the screen to the
 * lifecycle owner through lifecycleEffect and keeps one LazyListState. It scrolls that list to its
 * end when the message count or the preparing or handed-to-human flags change, then passes state,
 * interactor and list state to AssistantScreenLocals inside ScreenLayout. Hello shows the greeting
 * and, when asked, four localized starter questions whose text goes to onAsk when tapped.
 */
package ui.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assistant_hello
import lorriza.composeapp.generated.resources.assistant_q1
import lorriza.composeapp.generated.resources.assistant_q2
import lorriza.composeapp.generated.resources.assistant_q3
import lorriza.composeapp.generated.resources.assistant_q4
import lorriza.composeapp.generated.resources.assistant_try
import ui.common.ScreenLayout
import ui.theme.LorrizaAppTheme

@Composable
fun AssistantScreen(uiState: AssistantUiState, interActor: AssistantInterActor) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner: the screen counts as in the foreground while the owner is resumed.
    DisposableEffect(lifecycleOwner) { lifecycleEffect(lifecycleOwner, interActor, this) }
    val list = rememberLazyListState()
    // Counts the extra rows beyond the messages: one for preparing and one for handedToHuman, so
    // the value is 0, 1 or 2.
    val header = (if (uiState.preparing) 1 else 0) + (if (uiState.handedToHuman) 1 else 0)
    // The keys are the message count and both flags, so the effect restarts only when one of them
    // changes. Loading is read inside but is not a key, so a change to loading alone starts no
    // scroll.
    LaunchedEffect(uiState.messages.size, uiState.preparing, uiState.handedToHuman) {
        // Scroll to the last item, but not while a history load is in progress.
        if (!uiState.loading) {
            // Example: 5 messages with preparing set and handedToHuman clear give a header of 1
            // and a target index of 6.
            list.animateScrollToItem(uiState.messages.size + header)
        }
    }
    ScreenLayout {
        AssistantScreenLocals(uiState, interActor, list)
    }
}

@Composable
internal fun Hello(showStarters: Boolean, enabled: Boolean, onAsk: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        AnswerText(stringResource(Res.string.assistant_hello))
        if (showStarters) {
            Text(
                stringResource(Res.string.assistant_try),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // These are resolved on each composition, so onAsk receives the localized question
            // text itself, not a resource id.
            val starters = listOf(
                stringResource(Res.string.assistant_q1),
                stringResource(Res.string.assistant_q2),
                stringResource(Res.string.assistant_q3),
                stringResource(Res.string.assistant_q4)
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Clip comes before background so the fill takes the pill shape. Clickable comes
                // before padding so the padded area is tappable too. When disabled, a plain
                // Modifier is used, so the chip has no click handling at all.
                starters.forEach { q ->
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(percent = 50))
                            .background(LorrizaAppTheme.colors.surface)
                            .then(
                                if (enabled) Modifier.clickable { onAsk(q) } else Modifier
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(q, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
                    }
                }
            }
        }
    }
}

