/*
 * Records each composable block passed to card or wide in call order, paired with a flag that is
 * true only for wide.
 */
package ui.insights

import androidx.compose.runtime.Composable
import kotlin.Pair

internal class CollectedInsights : InsightsScope {
    val parts = mutableListOf<Pair<Boolean, @Composable () -> Unit>>() // (wide, block)
    override fun card(content: @Composable () -> Unit) { parts += false to content }
    override fun wide(content: @Composable () -> Unit) { parts += true to content }
}
