package screenshot.store

import androidx.compose.runtime.Composable
import navigation.DetailPane

/** One pane screen to shoot, and the backdrop it's shot on. */
private class PaneScene(
    val name: String,
    val tint: ListingTint,
    val headline: String,
    val screen: @Composable () -> Unit,
    /** The [DetailPane.Page] this scene renders, if any. */
    val pane: DetailPane.Page? = null,
)
