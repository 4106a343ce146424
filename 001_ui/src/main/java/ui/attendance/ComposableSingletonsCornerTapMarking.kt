package ui.attendance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Empty composable slot contents used by the corner-tap marking UI. */
object ComposableSingletonsCornerTapMarking {

    /**
     * Kept as one shared instance, so every use passes the same empty lambda instead of a new one.
     */
    internal val rowLambda: @Composable() (RowScope.() -> Unit) = {}

    internal val columnLambda: @Composable() (ColumnScope.() -> Unit) = {}
}
