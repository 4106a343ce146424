/*
 * Renders the revenue tab: it works out which sections the user may see, restores two saved
 * toggles, and wraps the chosen section's screen in a frame with a shared header. RevenueTab
 * computes the visible sections from home access and feature config, then hands them with the
 * chosen section to RevenueTabFrame. The frame builds a list header holding the SectionPills and
 * passes it to the section screens through composition locals, along with an in-tab flag and
 * whether amounts are hidden. A section change is reported through onSection; the caller keeps the
 * selected section and passes it back in.
 */
package ui.revenue

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.viewmodel.koinViewModel
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ftab_no_access
import lorriza.composeapp.generated.resources.overview
import lorriza.composeapp.generated.resources.rev_sec_collected
import lorriza.composeapp.generated.resources.rev_sec_dues
import lorriza.composeapp.generated.resources.rev_sec_expenses
import lorriza.composeapp.generated.resources.rev_tab
import ui.common.ScreenLayout
import ui.home.homeAccess
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitChartSwitch
import ui.kit.KitListHeader
import ui.kit.KitMoneySwitch
import ui.kit.KitTalkCard
import ui.kit.KitTopBar
import ui.kit.LocalInTab
import ui.kit.LocalListHeader
import ui.kit.LocalMoneyHidden
import ui.kit.RevenueMoney
import ui.kit.RevenueView
import ui.kit.saveListView
import ui.revenue.collected.CollectedScreen
import ui.revenue.collected.CollectedViewModel
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesViewModel
import ui.revenue.expenses.ExpensesScreen
import ui.revenue.expenses.ExpensesViewModel
import ui.revenue.overview.OverviewScreen
import ui.revenue.overview.OverviewViewModel
import ui.theme.LocalSharePrefHelper

@Composable
fun RevenueTab(
    section: RevenueSection,
    onSection: (RevenueSection) -> Unit,
    onBack: () -> Unit = {},
) {
    val access = LocalSharePrefHelper.current.homeAccess()
    // When featureConfig is null, the overview section counts as enabled.
    val sections = RevenueSection.visible(
        access,
        LocalSharePrefHelper.current.featureConfig?.revenueOverviewEnabled ?: true
    )
    // A requested section that is not visible, such as Overview when it is disabled, falls back to
    // the first visible section. This only changes what is shown; onSection is not called, so the
    // caller's section value stays as it was.
    val shown = sections.find { it == section } ?: sections.firstOrNull()
    // With no visible sections, only a top bar and a no-access card are drawn, and the function
    // returns before any toggle state is read.
    if (shown == null) {
        ScreenLayout { Column { KitTopBar(stringResource(Res.string.rev_tab), onBack); KitTalkCard(listOf(stringResource(Res.string.ftab_no_access)), modifier = Modifier.padding(16.dp)) } }
        return
    }
    // View toggle and money hide/show, both persisted in prefs.
    val sharePref = LocalSharePrefHelper.current
    // The saved name is read once, when this state is first remembered. A missing name, or one
    // that matches no RevenueView entry, falls back to List.
    var view by remember {
        mutableStateOf(sharePref.listView("revenue_view")?.let { saved -> RevenueView.entries.find { it.name == saved } } ?: RevenueView.List)
    }
    // The lambda is cached per sharePref but reads view when it runs, so each tap flips the
    // current value and saves the new one under the same key it was read from.
    val onChartToggle = remember(sharePref) {
        { view = if (view == RevenueView.Chart) RevenueView.List else RevenueView.Chart; sharePref.saveListView("revenue_view", view) }
    }
    val chart = KitChartSwitch(on = view == RevenueView.Chart, onToggle = onChartToggle)
    // This works like the view toggle, but with the revenue_money key and Shown as the default.
    var money by remember {
        mutableStateOf(sharePref.listView("revenue_money")?.let { saved -> RevenueMoney.entries.find { it.name == saved } } ?: RevenueMoney.Shown)
    }
    val onMoneyToggle = remember(sharePref) {
        { money = if (money == RevenueMoney.Hidden) RevenueMoney.Shown else RevenueMoney.Hidden; sharePref.saveListView("revenue_money", money) }
    }
    val moneySwitch = KitMoneySwitch(hidden = money == RevenueMoney.Hidden, onToggle = onMoneyToggle)
    RevenueTabFrame(sections, shown, onSection, chart, moneySwitch) {
        // The when covers all four sections. Each branch gets its own ViewModel from Koin and
        // collects its uiState, so only the shown section's state is observed.
        when (shown) {
            // Each section is its own ViewModel + Screen.
            RevenueSection.Dues -> {
                val vm = koinViewModel<DuesViewModel>(); val ui by vm.uiState.collectAsState()
                DuesScreen(ui, vm.interActor)
            }
            RevenueSection.Collected -> {
                val vm = koinViewModel<CollectedViewModel>(); val ui by vm.uiState.collectAsState()
                CollectedScreen(ui, vm.interActor)
            }
            RevenueSection.Expenses -> {
                val vm = koinViewModel<ExpensesViewModel>(); val ui by vm.uiState.collectAsState()
                ExpensesScreen(ui, vm.interActor)
            }
            RevenueSection.Overview -> {
                val vm = koinViewModel<OverviewViewModel>(); val ui by vm.uiState.collectAsState()
                // Only Overview gets onSection, so it can send the user to another section.
                OverviewScreen(ui, vm.interActor, onSection = onSection)
            }
        }
    }
}

/** Section pills plus optional view/money toggles in the shared list header, around the content. */
@Composable
fun RevenueTabFrame(
    sections: List<RevenueSection>,
    shown: RevenueSection,
    onSection: (RevenueSection) -> Unit = {},
    chart: KitChartSwitch? = KitChartSwitch(false, {}),
    money: KitMoneySwitch? = null,
    content: @Composable () -> Unit,
) {
    // The header is rebuilt on every recomposition and the pills go in as a composable slot. If
    // money is null, LocalMoneyHidden is provided as false.
    val header = KitListHeader(stringResource(Res.string.rev_tab), chart, money, {
        SectionPills(sections, shown, onSection)
    })
    // Provides the header, the in-tab flag and whether amounts are hidden to the section Screens.
    CompositionLocalProvider(LocalListHeader provides header, LocalInTab provides true, LocalMoneyHidden provides (money?.hidden == true)) { content() }
}

/** Segmented section pills rendered inside the shared header. */
@Composable
private fun SectionPills(
    sections: List<RevenueSection>,
    selected: RevenueSection,
    onSection: (RevenueSection) -> Unit,
) {
    // The selected index comes from indexOf. In RevenueTab, shown is always taken from sections,
    // so the index is found. Taps map the index back to a section; that callback is remembered per
    // sections and onSection.
    KitBarTabs(
        tabs = sections.map { sec ->
            KitBarTab(stringResource(when (sec) {
                RevenueSection.Dues -> Res.string.rev_sec_dues
                RevenueSection.Collected -> Res.string.rev_sec_collected
                RevenueSection.Expenses -> Res.string.rev_sec_expenses
                // Overview uses the general overview string rather than a revenue-specific one.
                RevenueSection.Overview -> Res.string.overview
            }))
        },
        selected = sections.indexOf(selected),
        onSelect = remember(sections, onSection) { { index -> onSection(sections[index]) } })
}
