/*
 * Draws the home screen's tab navigation in two forms: a vertical side rail for wide layouts and a
 * bottom bar for narrow ones. Both walk the snapshot's tab list in order, mark the tab equal to
 * the current one as selected, and send taps to the interactor's openTab. They share the same
 * private icon, label and tint helpers.
 */
package ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CurrencyRupee
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ui.home.model.HomeSnapshot
import ui.home.model.HomeTab
import ui.theme.LorrizaAppTheme

/** Left tab rail of the wide home: the snapshot's tabs, labelled on desktop. */
@Composable
fun HomeSideNav(home: HomeSnapshot, uiState: HomeUiState, interActor: HomeInterActor, desktop: Boolean) {
    // The rail is 180 dp wide on desktop, where it has room for labels, and 72 dp otherwise, where
    // only icons show.
    Column(
        Modifier.fillMaxHeight().width(if (desktop) 180.dp else 72.dp).background(LorrizaAppTheme.colors.cardBackgroundColor).padding(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Tabs appear in the order of the snapshot's list, so the rail shows only the tabs that
        // list holds.
        home.tabs.forEach { tab ->
            Row(
                Modifier.fillMaxWidth().clickable { interActor.openTab(tab) }.padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A tab is selected when it equals the state's current tab; selection only changes
                // the tint, not the layout.
                TabIcon(tab, tab == uiState.tab)
                if (desktop) TabLabel(tab, tab == uiState.tab)
            }
        }
    }
}

/** Bottom tab bar of the narrow home. */
@Composable
fun HomeBottomBar(home: HomeSnapshot, tab: HomeTab, interActor: HomeInterActor) {
    // Each tab gets weight 1, so the bar splits its width evenly however many tabs the snapshot
    // holds.
    Row(Modifier.fillMaxWidth().background(LorrizaAppTheme.colors.cardBackgroundColor).padding(vertical = 6.dp)) {
        home.tabs.forEach { item ->
            Column(
                Modifier.weight(1f).clickable { interActor.openTab(item) }.padding(vertical = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Unlike the rail, the bottom bar always shows a label under each icon.
                TabIcon(item, item == tab)
                TabLabel(item, item == tab)
            }
        }
    }
}

/**
 * The tab's name serves as the icon's content description.
 */
@Composable
private fun TabIcon(tab: HomeTab, selected: Boolean) =
    Icon(tab.icon(), tab.name, tint = if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight)

@Composable
private fun TabLabel(tab: HomeTab, selected: Boolean) = Text(
    tab.name,
    color = if (selected) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorMedium,
    style = LorrizaAppTheme.textStyles.medium.extraSmall,
)

/**
 * The when has no else branch, so a new HomeTab value fails to compile until it is given an icon
 * here.
 */
private fun HomeTab.icon(): ImageVector = when (this) {
    HomeTab.Home -> Icons.Outlined.Home
    HomeTab.Institute -> Icons.Outlined.School
    HomeTab.Attendance -> Icons.Outlined.EventAvailable
    HomeTab.Revenue -> Icons.Outlined.CurrencyRupee
    HomeTab.Settings -> Icons.Outlined.Settings
}
