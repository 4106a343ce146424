package ui.insights

import androidx.compose.runtime.Composable

/** Layout scope for the Insights screen: [card] and [wide] add content to the surrounding layout. */
internal interface InsightsScope {
    fun card(content: @Composable () -> Unit)
    fun wide(content: @Composable () -> Unit)
}
