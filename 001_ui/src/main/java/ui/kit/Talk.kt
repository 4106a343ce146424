/*
 * Compose pieces for the app's screens, all drawn with LorrizaAppTheme colors and text styles.
 * KitTopBar picks one of two layouts, then places the back or close control, a title block or
 * tabs, an optional search field, caller actions and an overflow menu. Two static
 * CompositionLocals shape its leading control: LocalInPane sets the default of closeIcon, and
 * LocalInTab makes KitBackOrSpace draw a spacer instead of a back arrow. The date chip, icon
 * button, text card and primary and secondary buttons are stand-alone composables; KitTopBar and
 * KitDateChip build on KitIconButton and Icon.
 */
package ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.datetime.LocalDate
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.attab_pick_date
import lorriza.composeapp.generated.resources.back_label
import lorriza.composeapp.generated.resources.close
import lorriza.composeapp.generated.resources.more_options
import lorriza.composeapp.generated.resources.today_lower
import ui.theme.LocalScreenType
import ui.theme.StatusBarColor
import ui.theme.LorrizaAppTheme
import utils.CurrencyString
import utils.ScreenType
import utils.formatCurrency
import utils.mediumShape
import java.util.Locale

// Shared building blocks for the screens: top bar, chips, buttons and text cards.

val LocalInTab: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }
/**
 * Defaults to false, so the close icon is shown only under a provider that sets it true; being
 * static, a change recomposes the whole subtree below that provider.
 */
val LocalInPane: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

/**
 * Used only as a minimum height, so rows with a subtitle, titleContent or under content can grow
 * taller.
 */
val KitTopBarHeight: Dp = 56.dp

// Back arrow, or a small spacer when hosted inside a tab.
@Composable
fun KitBackOrSpace(onBack: () -> Unit) =
    if (LocalInTab.current) Spacer(Modifier.size(12.dp))
    else KitIconButton(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(Res.string.back_label), onBack)

/**
 * With titleOverTabs set and tabs present, the title row sits above the tabs and titleContent and
 * under are not drawn. Otherwise one row holds either the tabs or the title block, and with tabs
 * present the title, subtitle, titleContent and under are all dropped.
 */
@Composable
fun KitTopBar(
    title: String,
    onBack: () -> Unit,
    subtitle: String? = null,
    onMenu: (() -> Unit)? = null,
    titleContent: @Composable (() -> Unit)? = null,
    under: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    color: Color = LorrizaAppTheme.colors.cardBackgroundColor,
    // Close icon instead of back; defaults to the pane CompositionLocal.
    closeIcon: Boolean = LocalInPane.current,
    // Optional tabs row hosted in this bar.
    tabs: (@Composable () -> Unit)? = null,
    // Puts the title on its own row above the tabs.
    titleOverTabs: Boolean = false,
    // Optional inline search field between the title block and the actions on wide pages.
    search: KitBarSearch? = null,
) {
    // The theme color set, read once here and shared by both layouts and by the divider.
    val margins = LorrizaAppTheme.colors
    val texts = LorrizaAppTheme.textStyles

    // A local RowScope extension so the box can call weight(1f). It shares the leftover width with
    // the title column, which also has weight 1f. With a search on a wide page, both get half the
    // width left after the icons and actions. The field is capped at 480 dp and pushed to the end
    // of its half.
    @Composable
    fun RowScope.barSearch() {
        // Both conditions are needed; on narrow pages a non-null search draws nothing.
        if (search != null && isWidePage()) {
            Box(
                Modifier.weight(1f).padding(horizontal = 8.dp),
                contentAlignment = Alignment.CenterEnd
            ) { KitSearchField(search.query, search.hint, Modifier.widthIn(max = 480.dp), search.onQuery) }
        }
    }

    // Runs on every composition of the bar, so the status bar follows the color argument.
    StatusBarColor(color)

    // titleOverTabs with null tabs falls through to the single-row layout below.
    if (titleOverTabs && tabs != null) {
        // Title row with back/actions/menu, then the tabs below at full width.
        Column(
            Modifier
                .fillMaxWidth()
                .background(color),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A 56 dp minimum plus 6 dp of vertical padding inside it.
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = KitTopBarHeight)
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both icons call onBack. When closeIcon is false inside a tab, KitBackOrSpace
                // draws only a spacer, so onBack has no control here.
                if (closeIcon) KitIconButton(
                    Icons.Outlined.Close,
                    stringResource(Res.string.close),
                    onBack
                ) else KitBackOrSpace(onBack)
                Column(
                    Modifier.weight(1f).padding(horizontal = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        title,
                        color = margins.textColorDark,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = texts.semiBold.large
                    )
                    // isNullOrBlank hides null, empty and whitespace-only subtitles; it also
                    // smart-casts subtitle to String for the Text call.
                    if (!subtitle.isNullOrBlank()) {
                        Text(
                            subtitle,
                            color = margins.textColorMedium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = texts.normal.small
                        )
                    }
                }
                barSearch()
                actions()
                // The overflow button exists only with a non-null onMenu, and it comes after
                // actions, so it is the last control in the row.
                onMenu?.let {
                    KitIconButton(
                        Icons.Outlined.MoreVert,
                        stringResource(Res.string.more_options),
                        it
                    )
                }
            }

            // The tabs get an 8 dp start inset under the title row, inside the colored column.
            Box(
                modifier = Modifier.padding(start = 8.dp),
                contentAlignment = Alignment.TopStart
            ) {
                tabs()
            }

            // Drawn inside the colored column, so the divider sits under the tabs.
            Divider(color = margins.overlayDark10)
        }
    } else Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The background is on the row only, not the outer column. With tabs present the bottom
        // padding is 0 so they can reach the bar's lower edge.
        Row(
            Modifier
                .fillMaxWidth()
                .background(color)
                .heightIn(min = KitTopBarHeight)
                .padding(start = 4.dp, top = 6.dp, end = 4.dp, bottom = if (tabs != null) 0.dp else 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (closeIcon) KitIconButton(
                Icons.Outlined.Close,
                stringResource(Res.string.close),
                onBack
            ) else KitBackOrSpace(onBack)
            if (tabs != null) {
                // align(Bottom) keeps the tabs on the row's lower edge even when the row is taller
                // than the tabs.
                Box(Modifier.weight(1f).align(Alignment.Bottom)) { tabs() }
            } else {
                Column(
                    Modifier.weight(1f).padding(horizontal = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // titleContent replaces only the title Text; the subtitle and under content
                    // still follow it.
                    if (titleContent != null) titleContent() else Text(
                        title,
                        color = margins.textColorDark,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = texts.semiBold.large
                    )
                    if (!subtitle.isNullOrBlank()) {
                        Text(
                            subtitle,
                            color = margins.textColorMedium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = texts.normal.small
                        )
                    }
                    // under is drawn last, below the subtitle.
                    under?.invoke()
                }
            }
            barSearch()
            actions()
            onMenu?.let {
                KitIconButton(
                    Icons.Outlined.MoreVert,
                    stringResource(Res.string.more_options),
                    it
                )
            }
        }

        Divider(color = margins.overlayDark10)
    }
}

// Tappable date chip: calendar icon, date label and dropdown arrow. warnPast
// uses the leave color for a past date; compact drops the weekday.
@Composable
fun KitDateChip(
    date: LocalDate,
    today: LocalDate,
    warnPast: Boolean = false,
    compact: Boolean = false,
    onClick: () -> Unit
) {
    // Only a date strictly before today turns the leave color; today and later dates keep primary,
    // as does any date when warnPast is false.
    val fg = if (warnPast && date < today) LorrizaAppTheme.colors.attendanceStatusLeave
    else LorrizaAppTheme.colors.primary
    Row(
        Modifier
            .clip(RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Outlined.CalendarMonth,
            stringResource(Res.string.attab_pick_date),
            Modifier.size(16.dp),
            tint = fg
        )
        // Capitalise the first letter with a fixed locale.
        val todayLabel = stringResource(Res.string.today_lower)
            .let { it.replaceFirstChar { c -> c.uppercase(Locale.ROOT) } }
        // The year is added only when it differs from today's year, so dates in the current year
        // stay short.
        val yearTag = if (date.year != today.year) " ${date.year}" else ""
        // Compact drops the weekday: a day-5 date in another year reads day, short month, then the
        // year; the full form puts the short weekday first.
        val pretty = if (compact) "${date.day} ${monthShort(date.month)}$yearTag"
        else "${weekdayShort(date.dayOfWeek)} ${date.day} ${monthShort(date.month)}$yearTag"
        // For any date other than today the chip shows pretty. For today, compact shows only the
        // capitalised today label, and full shows that label, a middle dot, then pretty.
        val label = when {
            date != today -> pretty
            compact -> todayLabel
            else -> "$todayLabel \u00b7 $pretty"
        }
        Text(
            label,
            Modifier.padding(start = 4.dp),
            color = fg,
            maxLines = 1,
            style = LorrizaAppTheme.textStyles.medium.small
        )
        // A null description marks the arrow as decorative; the calendar icon and the label carry
        // the meaning.
        Icon(Icons.Outlined.ArrowDropDown, null, Modifier.size(18.dp), tint = fg)
    }
}

/**
 * A 44 dp circular touch target. Clipping comes before clickable, so the press ripple stays inside
 * the circle.
 */
@Composable
fun KitIconButton(icon: ImageVector, description: String, onClick: () -> Unit) =
    Box(
        Modifier
            .size(44.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick), contentAlignment = Alignment.Center
    ) {
        Icon(icon, description, tint = LorrizaAppTheme.colors.textColorDark)
    }

// Card of text lines; the first line is emphasised. tint sets the container and
// text colors; null uses the primary container.
@Composable
fun KitTalkCard(lines: List<String>, modifier: Modifier = Modifier, tint: KitTint? = null) {
    // An empty list draws nothing, not an empty card.
    if (lines.isEmpty()) return
    Column(
        modifier
            .fillMaxWidth()
            .clip(mediumShape)
            .background(tint?.soft ?: LorrizaAppTheme.colors.primaryContainer)
            .padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Only index 0 uses the medium style; every later line uses the normal style. With a tint,
        // all lines take its solid color.
        lines.forEachIndexed { index, line ->
            Text(
                line,
                color = tint?.solid ?: LorrizaAppTheme.colors.onPrimaryContainer,
                style = if (index == 0) LorrizaAppTheme.textStyles.medium.small else LorrizaAppTheme.textStyles.normal.small
            )
        }
    }
}

// Full-width primary action; on non-mobile screens it is hosted in a custom layout.
@Composable
fun KitPrimaryButton(
    text: String,
    enabled: Boolean = true,
    danger: Boolean = false,
    onClick: () -> Unit
) {
    // Mobile uses the button directly. Every other screen type wraps it in a single-child Layout.
    if (LocalScreenType.current != ScreenType.Mobile)
        Layout(
            content = {
                PrimaryButtonText(
                    text, enabled, danger, onClick,
                    Modifier
                        .fillMaxWidth()
                )
            },
            modifier = Modifier.fillMaxWidth(),
            measurePolicy = remember {
                // The remember has no keys, so this policy is built once per call site. It
                // measures the one child with the incoming constraints, reports the child's size
                // and places it at the origin. first() does not throw because content always emits
                // exactly one child.
                MeasurePolicy { measurables, constraints ->
                    val placeable = measurables.first().measure(constraints)
                    layout(placeable.width, placeable.height) { placeable.placeRelative(0, 0) }
                }
            }
        )
    else PrimaryButtonText(
        text,
        enabled,
        danger,
        onClick,
        Modifier
            .fillMaxWidth()
    )
}

/**
 * The size modifier is applied first, so fillMaxWidth sits ahead of the clip, background, click
 * and padding steps.
 */
@Composable
private fun PrimaryButtonText(
    text: String,
    enabled: Boolean,
    danger: Boolean,
    onClick: () -> Unit,
    size: Modifier
) {
    val margins = LorrizaAppTheme.colors

    // The padding is inside the background and click area, so the whole padded pill reacts to
    // taps.
    Text(
        text,
        size
            .clip(RoundedCornerShape(14.dp))
            .background(
                when {
                    // Disabled is checked first, so a disabled danger button still shows
                    // surfaceVariant, and clickable(enabled = false) ignores its taps.
                    !enabled -> margins.surfaceVariant
                    // Danger uses the absent-status color, while the text stays onPrimary as long
                    // as the button is enabled.
                    danger -> margins.attendanceStatusAbsent
                    else -> margins.primary
                }
            )
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        color = if (enabled) margins.onPrimary else margins.textColorLight,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LorrizaAppTheme.textStyles.semiBold.regular
    )
}

// Centered secondary pill button on the primary container color.
@Composable
fun KitSecondaryButton(text: String, onClick: () -> Unit) = Text(
    text,
    Modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(14.dp))
        .background(LorrizaAppTheme.colors.primaryContainer)
        .clickable(onClick = onClick)
        .padding(horizontal = 12.dp, vertical = 13.dp),
    color = LorrizaAppTheme.colors.primary,
    textAlign = TextAlign.Center,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
    style = LorrizaAppTheme.textStyles.medium.regular
)

// Currency symbol plus the formatted amount; zero or less shows "0".
fun rupees(amount: Double): String =
    CurrencyString.currency + if (amount <= 0) "0" else formatCurrency(amount)
