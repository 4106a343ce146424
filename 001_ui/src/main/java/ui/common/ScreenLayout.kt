package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.kit.LocalFormColumns
import ui.kit.LocalInPane
import ui.kit.LocalInTab
import ui.kit.LocalListColumns
import ui.kit.listColumnsFor
import ui.theme.LocalScreenDimension
import ui.theme.LocalScreenType
import ui.theme.LorrizaAppTheme
import utils.ScreenType

/**
 * Wraps a screen with an optional top bar and a floating action slot; capWidth applies only on
 * Mobile, and form only on wider screens.
 */
@Composable
fun ScreenLayout(
    topBar: @Composable () -> Unit = { },
    fab: @Composable () -> Unit = { },
    capWidth: Boolean = true,
    form: Boolean = false,
    content: @Composable () -> Unit = {},
) {

    val screenDimensions = LocalScreenDimension.current
    val screenType = LocalScreenType.current
    // Tablet and desktop both take the wide branch; only Mobile gets the phone layout.
    val isWide = screenType != ScreenType.Mobile

    if (!isWide) {
        // Phones / narrow windows.
        val fullWidth = !capWidth
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            topBar()

            // With the cap, the box fills at most 1200dp and the parent Column centres it; without
            // it, it spans the full width.
            Box(
                modifier = (if (fullWidth) Modifier else Modifier.widthIn(max = 1200.dp))
                    .fillMaxSize(),
            ) {
                content()
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(screenDimensions.largePadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    fab()
                }
            }
        }
    } else {
        // Tablet / desktop — pick a list column count from the real
        // content-area width (this Box excludes the sidebar) and provide
        // it to the screens via LocalListColumns. Inside a tab-rail host or a
        // pane the parent already supplied it, so leave it untouched here.
        val inPane = LocalInPane.current
        val inTab = LocalInTab.current
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            topBar()
            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                // Outside tabs and panes, size columns from the content width,
                // capped at 1200dp; otherwise keep the value the parent provided.
                val cols = if (!inTab && !inPane) {
                    // A 1600dp content area is sized as if it were 1200dp, so the column count
                    // stops growing past that width.
                    listColumnsFor(maxWidth.coerceAtMost(1200.dp))
                } else {
                    LocalListColumns.current
                }
                // A stacked/settings form only widens to 2 columns once the *real*
                // content area is wide enough — gated on maxWidth, never the screen
                // width, so the left sidebar (and a tab-rail rail) don't shrink it
                // into 2 cramped columns. Master-detail panes stay single-column.
                val formCols = if (form && !inPane) (if (maxWidth >= 700.dp) 2 else 1) else 1
                // Only content sees these values; the fab row below sits outside the provider and
                // reads whatever the caller supplied.
                CompositionLocalProvider(
                    LocalListColumns provides cols,
                    LocalFormColumns provides formCols,
                ) {
                    content()
                }
                // Declared after content so it draws on top of it, pinned to the bottom-end
                // corner.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(screenDimensions.largePadding),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    fab()
                }
            }
        }
    }
}


@Composable
fun ResponsiveLayout(
    mainContent: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    screenType: ScreenType = LorrizaAppTheme.screenType,
    mainWeight: Float = 1f,
    secondaryWeight: Float = 1f,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top
) {
    // Only Desktop goes side by side; tablets stack like phones. The weights apply only here, and
    // each arrangement parameter applies to one branch only.
    if (screenType == ScreenType.Desktop) {
        // Large screen: side-by-side layout
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = horizontalArrangement
        ) {
            // Weights split the row width; mainWeight 2f with secondaryWeight 1f gives main two
            // thirds. Compose rejects a weight of zero or less.
            Box(Modifier.weight(mainWeight)) {
                mainContent()
            }
            Box(Modifier.weight(secondaryWeight)) {
                secondaryContent()
            }
        }
    } else {
        // Small/Compact screen: top-to-bottom layout
        Column(
            modifier = modifier,
            verticalArrangement = verticalArrangement,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(Modifier.fillMaxWidth()) {
                mainContent()
            }
            Box(Modifier.fillMaxWidth()) {
                secondaryContent()
            }
        }
    }
}
