/*
 * Builds the shared pieces of list screens in Compose: an app bar fed by header controls, a pinned
 * add button, a grouped options bottom sheet, chips, count and heading lines, and a scrollable tab
 * row. A list screen publishes its chart, money and pill controls through LocalListHeader, and
 * KitListTopBar reads them there. Whether a search is given decides where those controls go: into
 * the app bar's actions, or into a separate search row under the bar. The toggle buttons pick one
 * of two icons from a boolean and pass the same callback either way, so the caller owns the
 * flipped state. Screens that use KitAddFab leave KitFabClearance below their scrolled content.
 */
package ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ViewList
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.PieChart
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.more_options
import lorriza.composeapp.generated.resources.rev_hide_amounts
import lorriza.composeapp.generated.resources.rev_show_amounts
import lorriza.composeapp.generated.resources.show_chart
import lorriza.composeapp.generated.resources.show_list
import ui.common.LorrizaBottomSheetDialog
import ui.theme.LorrizaAppTheme
import ui.theme.bottomBarBackground

/** Whether the active list screen currently renders its chart. */
internal val KitListHeader?.showsChart get() = this?.chart?.on == true

/**
 * Header controls (chart, money, pills) the active list screen supplies so its app bar can
 * weave them in.
 */
val LocalListHeader = staticCompositionLocalOf<KitListHeader?> { null }

/**
 * Clearance a list should leave below its scrolled content so nothing hides behind the add button.
 */
internal val KitFabClearance = 88.dp

/** One list page: app bar (back returns, plus optional menu and search). */
@Composable
fun KitListTopBar(
    title: String,
    onBack: () -> Unit,
    /** Options menu button. */
    onMenu: (() -> Unit)? = null,
    /** Search field; with a list header it gets its own row below the app bar. */
    search: KitBarSearch? = null,
) {
    // LocalListHeader defaults to null, so outside any provider ctx is null and the bar gets only
    // title, back, menu and search.
    val ctx = LocalListHeader.current
    val chart = ctx?.chart  // the active screen's chart toggle
    // Both a header and a search are needed. With a header and a search, the app bar gets no menu,
    // no actions and no search, and all of them move to the row below. With a header and no
    // search, money and chart sit in the app bar and the menu stays there. With a search and no
    // header, the search goes to KitTopBar.
    val besideSearch = ctx != null && search != null
    // Pills go to the app bar whenever a header exists, whether or not a search is given.
    KitTopBar(
        title,
        onBack,
        onMenu = if (besideSearch) null else onMenu,  // beside search: the menu moves to the search row
        actions = {
            if (search == null) ctx?.money?.let { KitMoneyButton(it) }  // with a search, these sit beside the field
            if (chart != null && search == null) KitChartButton(chart)
        },
        under = ctx?.pills,
        search = if (besideSearch) null else search,
    )
    // Without a search, KitTopBar has already drawn every control, so there is no second row.
    if (search == null) return
    // The search is non-null from here on, so besideSearch being true also means a header exists.
    if (besideSearch) {
        // A search field row with the header's actions beside it.
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the field all the width left after the trailing buttons. With no
            // chart and no menu, its 12dp end padding plus the row's 4dp makes 16dp, matching the
            // row's 16dp start.
            KitSearchField(
                search.query, search.hint,
                // Without chart or menu buttons, keep a gap before the row's end.
                Modifier.weight(1f).padding(end = if (chart == null && onMenu == null) 12.dp else 0.dp),
                onChange = search.onQuery,
            )
            // Left to right: money, chart, then menu, the same order the money and chart buttons
            // use in the app bar actions.
            ctx?.money?.let { KitMoneyButton(it) }
            chart?.let { KitChartButton(it) }
            onMenu?.let { KitIconButton(Icons.Outlined.MoreVert, stringResource(Res.string.more_options), onClick = it) }
        }
    } else {
        // Reached only without a header. The same search was also passed to KitTopBar above, and
        // KitPageSearch adds its own field only when isWidePage() is false.
        KitPageSearch(search, Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp))
    }
}

/**
 * The icon and label name what a tap will do: while amounts are hidden it offers to show them.
 * Both branches call the same onToggle, which must flip money.hidden for the icon to change.
 */
@Composable
private fun KitMoneyButton(money: KitMoneySwitch) {
    // Toggles whether amounts are shown.
    if (money.hidden) KitIconButton(Icons.Outlined.Visibility, stringResource(Res.string.rev_show_amounts), money.onToggle)
    else KitIconButton(Icons.Outlined.VisibilityOff, stringResource(Res.string.rev_hide_amounts), money.onToggle)
}

/**
 * Like KitMoneyButton: while the chart is on, the button offers the list icon, and tapping calls
 * chart.onToggle either way.
 */
@Composable
private fun KitChartButton(chart: KitChartSwitch) {
    // Switches between the chart and the list.
    if (chart.on) KitIconButton(Icons.AutoMirrored.Outlined.ViewList, stringResource(Res.string.show_list), chart.onToggle)
    else KitIconButton(Icons.Outlined.PieChart, stringResource(Res.string.show_chart), chart.onToggle)
}

/** Full-width search field of a list page; drawn only on narrow pages. */
@Composable
fun KitPageSearch(search: KitBarSearch, modifier: Modifier = Modifier) {
    // On wide pages nothing is drawn, and the given modifier goes unused.
    if (!isWidePage()) KitSearchField(search.query, search.hint, modifier, search.onQuery)
}

/**
 * Add button pinned to the bottom end of the box. Screens apply [KitFabClearance] below their
 * scrolled content so nothing hides behind the button.
 */
@Composable
fun BoxScope.KitAddFab(text: String, icon: ImageVector, onClick: () -> Unit) {
    // The outer 16dp padding sits before shadow and clip, so the shadow, the fill and the click
    // ripple all follow the rounded shape inset from the box edge. The inner padding comes after
    // clickable, so the whole coloured area responds to taps. With a 20dp icon and 14dp vertical
    // padding, the button is at least 48dp tall and rises at least 64dp above the box bottom.
    Row(
        Modifier.align(Alignment.BottomEnd).padding(16.dp)
            .shadow(6.dp, RoundedCornerShape(16.dp)).clip(RoundedCornerShape(16.dp))
            .background(LorrizaAppTheme.colors.primary).clickable(onClick = onClick)
            .padding(start = 16.dp, top = 14.dp, end = 20.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, because the label beside the icon names the action.
        Icon(icon, null, Modifier.size(20.dp), LorrizaAppTheme.colors.onPrimary)
        Text(text, color = LorrizaAppTheme.colors.onPrimary, maxLines = 1, style = LorrizaAppTheme.textStyles.semiBold.small)
    }
}

/** Generic bottom-sheet options menu: grouped rows with icon + title + caption. */
@Composable
fun KitMenuSheet(groups: List<KitMenuGroup>, onDismiss: () -> Unit) {
    LorrizaBottomSheetDialog(onDismiss) {
        Column(
            Modifier.fillMaxWidth().bottomBarBackground(
                LorrizaAppTheme.colors.cardBackgroundColor,
            ).verticalScroll(rememberScrollState()).padding(vertical = 12.dp),
        ) {
            // Empty groups are removed before indexing, so gi counts only the groups that are
            // drawn. For groups [A empty, B, C], B gets index 0 and no divider, and C gets one, so
            // a divider never leads the sheet or appears twice.
            groups.filter { it.items.isNotEmpty() }.forEachIndexed { gi, group ->
                if (gi > 0) Divider(
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
                    color = LorrizaAppTheme.colors.overlayDark10,
                )
                // A null title means the group's rows follow the divider directly.
                group.title?.let {
                    Text(
                        it,
                        Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.medium.extraSmall,
                    )
                }
                for (item in group.items) {
                    Row(
                        Modifier.fillMaxWidth().clickable {
                            // onDismiss runs before item.onClick, so the sheet is asked to close
                            // before the chosen action starts.
                            onDismiss()
                            item.onClick()
                        }.padding(horizontal = 20.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        KitIconSquare(item.icon, item.tint)
                        Column(Modifier.weight(1f).padding(start = 14.dp)) {
                            // The title is limited to one line with the default clipping. The hint
                            // below may take two lines and ends in an ellipsis.
                            Text(
                                item.title,
                                color = LorrizaAppTheme.colors.textColorDark,
                                maxLines = 1,
                                style = LorrizaAppTheme.textStyles.medium.small,
                            )
                            // item.hint is always drawn, so an item with an empty hint still gets
                            // this second Text.
                            Text(
                                item.hint,
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                maxLines = 2, overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** A single dismissable filter chip. */
@Composable
fun KitDismissChip(text: String, onDismiss: () -> Unit) {
    // The whole pill calls onDismiss, so tapping the text dismisses the chip just as the close
    // icon does. RoundedCornerShape(50) rounds each corner by half the height, which gives a pill.
    Row(
        Modifier.clip(RoundedCornerShape(50))
            .background(LorrizaAppTheme.colors.primaryContainer)
            .clickable(onClick = onDismiss)
            .padding(start = 14.dp, top = 7.dp, end = 10.dp, bottom = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text, color = LorrizaAppTheme.colors.onPrimaryContainer,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        Icon(
            Icons.Outlined.Close, null, Modifier.size(16.dp),
            LorrizaAppTheme.colors.onPrimaryContainer,
        )
    }
}

/** A muted count line with an optional trailing text action. */
@Composable
fun KitCountLine(
    text: String,
    action: String? = null,
    modifier: Modifier = Modifier,
    onAction: () -> Unit = {},
) {
    // The caller's modifier comes first, then full width and 16dp horizontal padding are added to
    // it.
    Row(
        modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) takes the free width and pushes the optional action to the row's end, and the
        // text stays on one line.
        Text(
            text,
            Modifier.weight(1f),
            color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        // Without action text no button is drawn, and onAction, an empty lambda by default, is
        // never used.
        if (action != null) KitTextButton(action, onAction)
    }
}

/** Section label — optionally "Label · extra" with the extra in normal weight. */
@Composable
fun KitListHeading(
    text: String,
    hint: String? = null,
    color: Color = LorrizaAppTheme.colors.textColorLight,
) {
    Row(
        Modifier.fillMaxWidth().padding(start = 20.dp, top = 12.dp, end = 16.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Because fill is false, the label takes only the width it needs, so the hint follows
        // right after it and is not pushed to the row's end.
        Text(
            text,
            color = color,
            style = LorrizaAppTheme.textStyles.medium.extraSmall,
            modifier = Modifier.weight(1f, fill = false),  // the hint keeps its width, the label wraps
        )
        // The separator is part of the hint text, and the color parameter tints only the label,
        // never the hint.
        if (hint != null) Text(
            " · $hint",
            color = LorrizaAppTheme.colors.textColorLight,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
    }
}

/** Icon + text filter chip. */
@Composable
fun KitIconChip(icon: ImageVector, text: String, selected: Boolean, onClick: () -> Unit) {
    // The icon and text share one foreground colour, chosen together with the background by
    // selected.
    val fg = if (selected) LorrizaAppTheme.colors.onPrimaryContainer else LorrizaAppTheme.colors.textColorMedium
    Row(
        Modifier.clip(RoundedCornerShape(50))
            .background(
                if (selected) LorrizaAppTheme.colors.primaryContainer else LorrizaAppTheme.colors.surfaceVariant,
            ).clickable(onClick = onClick).padding(start = 10.dp, top = 7.dp, end = 14.dp, bottom = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(16.dp), fg)
        Text(text, color = fg, maxLines = 1, style = LorrizaAppTheme.textStyles.medium.small)
    }
}

/** Small text action. */
@Composable
fun KitTextButton(text: String, onClick: () -> Unit) {
    // Clipping before clickable keeps the ripple pill-shaped. The padding after clickable makes
    // the tap area larger than the glyphs.
    Text(
        text,
        Modifier.clip(RoundedCornerShape(50)).clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        color = LorrizaAppTheme.colors.primary,
        maxLines = 1,
        style = LorrizaAppTheme.textStyles.medium.small,
    )
}

/** Scrollable tab row: label plus waiting badge, accent underline under the selected tab. */
@Composable
fun KitBarTabs(tabs: List<KitBarTab>, selected: Int, onSelect: (Int) -> Unit) {
    // Horizontal scroll lets the tabs grow wider than the screen. selected is not checked against
    // tabs, so a value such as -1 highlights no tab.
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 4.dp)) {
        tabs.forEachIndexed { index, tab ->
            val on = index == selected
            // IntrinsicSize.Max sizes each tab to its widest child plus 20dp of side padding, so
            // the fillMaxWidth underline below spans exactly the label and its badge.
            Column(
                Modifier.width(IntrinsicSize.Max).clip(RoundedCornerShape(8.dp))
                    .clickable { onSelect(index) }.padding(start = 10.dp, top = 10.dp, end = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        tab.label,
                        color = if (on) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorMedium,
                        maxLines = 1,
                        style = if (on) LorrizaAppTheme.textStyles.semiBold.regular else LorrizaAppTheme.textStyles.medium.regular,
                    )
                    // The badge appears only for positive counts, and zero or negative counts show
                    // nothing.
                    if (tab.waiting > 0) {
                        Text(
                            tab.waiting.toString(),
                            Modifier.clip(RoundedCornerShape(50)).background(LorrizaAppTheme.colors.attendanceStatusLeave)
                                .padding(horizontal = 6.dp, vertical = 1.dp),
                            color = LorrizaAppTheme.colors.onStatus,
                            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                        )
                    }
                }
                // Unselected tabs keep a transparent 3dp bar, so every tab has the same height and
                // labels do not move when the selection changes.
                Box(
                    Modifier.padding(top = 8.dp).fillMaxWidth().height(3.dp)
                        .clip(RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp))
                        .background(if (on) LorrizaAppTheme.colors.primary else Color.Transparent),
                )
            }
        }
    }
}
