package ui.theme

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateMapOf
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
    private val bars = mutableStateMapOf<Any, Color>()
    val color: Color? get() = bars.values.lastOrNull()
    /**
     * Null unregisters the key. A write happens only when the colour differs, so repeated layout
     * callbacks with the same colour don't invalidate readers of color.
     */
    internal fun set(key: Any, color: Color?) {
        if (color == null) {
            bars.remove(key)
        } else if (bars[key] != color) {
            bars[key] = color
        }
    }
}
