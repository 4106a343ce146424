/*
 * Keeps two composable lambdas as properties of one object, so every use of either shares the same
 * lambda instance.
 */
package ui.search

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.runtime.Composable
import ui.kit.KitIconSquare
import ui.kit.KitTints

internal object SearchScreenSingletons {
    // Groups icon in a blue square
    val groupsIcon: @Composable () -> Unit = {
        KitIconSquare(Icons.Outlined.Groups, KitTints.blue)
    }

    // Renders nothing
    val empty: @Composable () -> Unit = {}
}
