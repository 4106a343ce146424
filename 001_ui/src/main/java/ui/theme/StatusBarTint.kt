package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * Stack of currently-mounted status-bar tint declarations.
 *
 * Each [Declare] call registers an entry keyed by the composable's identity.
 * The active tint is the most recently registered entry. When the owning
 * [androidx.compose.runtime.DisposableEffect] disposes, the entry is removed
 * and the next-most-recent tint takes over. Because removal cleans up, it
 * doesn't matter whether a departing screen disposes before or after an
 * arriving screen registers its own entry.
 *
 * Multiple concurrent declarations are legal — last-registered wins.
 */
object StatusBarTint {

    private class Entry(val key: Any, val color: Color)

    private val entries = mutableStateListOf<Entry>()

    fun current(fallback: Color): Color = entries.lastOrNull()?.color ?: fallback

    /**
     * Declare [color] as the status-bar tint while this composable is in
     * composition. The tint is live-recolorable — if [color] changes during
     * the active phase, the entry is updated in place.
     */
    @Composable
    internal fun Declare(color: Color) {
        val key = remember { Any() }
        DisposableEffect(key) {
            entries.add(Entry(key, color))
            onDispose {
                entries.removeAll { it.key === key }
            }
        }
        SideEffect {
            val idx = entries.indexOfFirst { it.key === key }
            if (idx >= 0 && entries[idx].color != color) {
                entries[idx] = Entry(key, color)
            }
        }
    }
}
