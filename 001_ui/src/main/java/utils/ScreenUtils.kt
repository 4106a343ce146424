/*
 * detectScreenType places an empty Layout whose measure policy stores the parent's maximum width
 * and height, in dp, into state. That state change recomposes the caller, and the remembered
 * result turns the width into a ScreenType. Before the first measure pass the size is (-1, -1), so
 * the first composition always returns Mobile.
 */
package utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity

@Composable
fun detectScreenType(): ScreenType {
    var screenSize by remember { mutableStateOf(Pair(-1, -1)) }
    val density = LocalDensity.current
    val measurePolicy = remember(density) {
        MeasurePolicy { _, constraints ->
            val width = with(density) { constraints.maxWidth.toDp().value }
            val height = with(density) { constraints.maxHeight.toDp().value }
            screenSize = Pair(width.toInt(), height.toInt())
            layout(0, 0) { }
        }
    }
    Layout(content = {}, measurePolicy = measurePolicy)
    return remember(screenSize) {
        val width = screenSize.first
        when {
            // For example, a parent width of 1080 px at density 2.625 is about 411 dp, which gives
            // Mobile.
            width >= 840 -> ScreenType.Desktop
            width in 600..839 -> ScreenType.Tablet
            else -> ScreenType.Mobile
        }
    }
}
