/*
 * Pairs a route with the composable that draws its back stack entry.
 */
package navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

data class Screen(
    val route: String,
    val content: @Composable (NavBackStackEntry) -> Unit
)
