/*
 * Holds one shared lazy-list item lambda that adds a fixed 16dp vertical gap. It is stored once,
 * so every read returns the same lambda instance.
 */
package ui.onlineLecture.studentLectureList

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {

    internal object StudentLectureListScreenKt {

        val spacerItem: @Composable LazyItemScope.() -> Unit =
            { Spacer(modifier = Modifier.height(16.dp)) }
    }
}
