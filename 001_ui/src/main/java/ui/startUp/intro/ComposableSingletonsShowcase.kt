/*
 * Renders the dues page with remembered sample state and the shared no-op dues callbacks.
 */
package ui.startUp.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ui.revenue.dues.DuesScreen

@Composable
fun ShowcaseDuesScreen() {
    val state = remember { duesSample() }
    DuesScreen(state, duesActions)
}
