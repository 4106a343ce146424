/*
 * Sets DetailPane.tab, first closing the pane if another tab shows.
 */
package ui.home

import navigation.DetailPane
import ui.home.model.HomeTab

internal suspend fun selectDetailTab(tab: HomeTab) {
    if (DetailPane.tab != null && DetailPane.tab != tab) DetailPane.close()
    DetailPane.tab = tab
}
