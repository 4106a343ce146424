/*
 * Small Compose helpers for the assistant screen plus one plain text function.
 * AssistantScreenLocals wraps the screen content in a composition local that carries the state's
 * rich answers. The other helpers draw starter chips, a tinted icon square, and a composer box
 * with a placeholder, and readableLine drops leading markdown heading or quote markers.
 */
package ui.assistant

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.type_a_message
import ui.kit.KitChip
import ui.kit.KitIconSquare
import ui.kit.KitTint
import ui.theme.LorrizaAppTheme

@Composable
internal fun AssistantScreenLocals(
    uiState: AssistantUiState,
    interActor: AssistantInterActor,
    list: LazyListState,
) {
    // Content below reads rich answers from LocalRichAnswers, so it only sees them when composed
    // inside this provider.
    CompositionLocalProvider(LocalRichAnswers provides uiState.richAnswers) {
        AssistantScreenContent(uiState, interActor, list)
    }
}

@Composable
private fun FlowRowScope.HelloItems(starters: List<String>, enabled: Boolean, onAsk: (String) -> Unit) {
    // Chips stay visible when disabled, and a click is ignored unless enabled is true.
    starters.forEach { q ->
        KitChip(q, false, onClick = { if (enabled) onAsk(q) })
    }
}

@Composable
internal fun ScreenCardIcon(look: Pair<ImageVector, KitTint>) {
    KitIconSquare(look.first, look.second)
}

// Strips a leading markdown heading or quote marker from a line.
internal fun readableLine(line: String): CharSequence {
    val t = line.trimStart()
    return when {
        // Example: "  ## Title" becomes "Title".
        t.startsWith("#") -> t.trimStart('#').trimStart()
        // Only "> " followed by a space counts as a quote; other lines come back unchanged, with
        // their original indentation.
        t.startsWith("> ") -> t.drop(2)
        else -> line
    }
}

@Composable
private fun ComposerContent(text: String, content: @Composable () -> Unit) {
    Box(contentAlignment = Alignment.TopStart) {
        // The placeholder is composed before content in the same Box, so content is drawn on top
        // and the hint shows only while text is empty.
        if (text.isEmpty()) {
            Text(
                text = stringResource(Res.string.type_a_message),
                color = LorrizaAppTheme.colors.textColorLight,
                fontSize = 16.sp,
                maxLines = 1,
            )
        }
        content()
    }
}
