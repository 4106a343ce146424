/*
 * Design-time previews of the assistant's user message, its reply message and the greeting. Each
 * is drawn inside AppWithColorScheme with fixed sample data and no-op callbacks.
 */
package ui.assistant

import androidx.compose.runtime.Composable
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun UserMessagePreview() {
    AppWithColorScheme {
        val message = AssistantMessage(
            fromUser = true,
            text = "How do I fix error EGO08?"
        )
        UserMessage(message)
    }
}

@Preview
@Composable
private fun AssistantMessagePreview() {
    AppWithColorScheme {
        // This sample sets remedies and matchedSymptom so the preview shows those parts of the
        // message.
        val message = AssistantMessage(
            fromUser = false,
            text = "This typically means the charger connection is loose. Try pressing the connector firmly until it clicks, then restart the charger.",
            remedies = listOf(Remedy("Mowers", "https://shop.example/mowers")),
            matchedSymptom = true
        )
        // onRemedyClick does nothing here, since a preview has nowhere to open a remedy.
        AssistantMessage(message, onRemedyClick = { _, _ -> })
    }
}

@Preview
@Composable
private fun HelloPreview() {
    AppWithColorScheme {
        // showStarters and enabled are both true, so the greeting shows its starters in their
        // enabled state.
        Hello(showStarters = true, enabled = true, onAsk = {})
    }
}
