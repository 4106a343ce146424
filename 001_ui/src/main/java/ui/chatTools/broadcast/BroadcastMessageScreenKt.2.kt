/*
 * Shows one chip per placeholder token, and tapping a chip passes that token's literal text to the
 * interactor's insertPlaceholder. Each caption is the localized name placed into the
 * chat_add_placeholder string.
 */
package ui.chatTools.broadcast

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.Pair
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.chat_add_placeholder
import lorriza.composeapp.generated.resources.placeholder_coins
import lorriza.composeapp.generated.resources.placeholder_gift
import lorriza.composeapp.generated.resources.placeholder_name
import ui.kit.KitChip

/**
 * Chips appear in list order, and the left string of each pair is the exact text inserted.
 */
private val PLACEHOLDERS: List<Pair<String, StringResource>> = listOf(
    "{username}" to Res.string.placeholder_name,
    "{gift}" to Res.string.placeholder_gift,
    "{coins}" to Res.string.placeholder_coins,
)

@Composable
private fun FlowRowScope.PlaceholderChips(interActor: BroadcastMessageInterActor) {
    PLACEHOLDERS.forEach { (token, label) ->
        val caption = stringResource(Res.string.chat_add_placeholder, stringResource(label))
        // Keyed on interActor and token, so recomposition keeps the same lambda until one of them
        // changes.
        val onClick = remember(interActor, token) { { interActor.insertPlaceholder(token) } }
        // Chips never show as selected, so each acts as a plain action button.
        KitChip(label = caption, selected = false, onClick = onClick)
    }
}
