package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import ui.home.DetailPaneView
import ui.theme.LocalScreenType
import utils.ScreenType

/**
 * Shows the page open in [DetailPane], if any, as the side-peek pane beside a list.
 */
@Composable
fun DetailPaneHost() {
    val page by DetailPane.current.collectAsState()
    page?.let { DetailPaneView(it, desktop = LocalScreenType.current == ScreenType.Desktop) }
}
