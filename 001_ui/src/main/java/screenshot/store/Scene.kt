package screenshot.store

import androidx.compose.runtime.Composable
import utils.User

// ----- Scene model -------------------------------------------------------

internal class Scene(
    /** File-name stem, e.g. `"01_Login"`. */
    val name: String,
    val tint: ListingTint,
    /** Marketing headline shown with the scene. */
    val headline: String,
    /** Optional second line. */
    val lift: Lift?,
    /** Scene's active user, or null. */
    val user: User?,
    val screen: @Composable () -> Unit,
)
