package ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.graphics.Color

// Tracks the colour to paint in the bottom strip: the colour of the
// most-recently-registered bottomBarBackground modifier, giving implicit
// stack semantics. When no modifier is registered the colour is null.
//
// Lives in the snapshot system so Compose tracks reads/writes.
class BottomStrip {
    // Y in window coords where the content ends. -1 until it has been set.
    var contentBottom: Float by mutableFloatStateOf(-1f)

    // Last inserted value wins.
    private val bars = mutableStateListOf<Pair<Any, Color>>()
    val color: Color? get() = bars.lastOrNull()?.second
    /**
     * Null unregisters the key. A write happens only when the colour differs, so repeated layout
     * callbacks with the same colour don't invalidate readers of color.
     */
    internal fun set(key: Any, color: Color?) {
        val index = bars.indexOfFirst { it.first == key }
        if (color == null) {
            if (index >= 0) bars.removeAt(index)
        } else if (index < 0) {
            bars.add(key to color)
        } else if (bars[index].second != color) {
            bars[index] = key to color
        }
    }
}
