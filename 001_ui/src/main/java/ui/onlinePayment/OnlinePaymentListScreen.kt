/*
 * Shows the online payments as one scrolling list under a top bar whose refresh and back actions
 * go to the interactor. Until the first payments arrive, a skeleton stands in for the list. After
 * that, a refresh keeps the old rows on screen. The list holds the month chart, the status chips,
 * then either the filtered payments or an empty item, and a load-more button at the foot while the
 * state allows one. State is only read here: every chip, arrow and button hands its action to the
 * interactor and waits for a new state.
 */
package ui.onlinePayment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.collected_fees
import lorriza.composeapp.generated.resources.online_payments
import lorriza.composeapp.generated.resources.refresh_data
import org.jetbrains.compose.resources.stringResource
import repository.OnlinePaymentListItem
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitChip
import ui.kit.KitListCard
import ui.kit.KitRow
import ui.kit.KitRowDivider
import ui.kit.KitTopBar
import ui.kit.dayLabel
import ui.kit.money
import ui.theme.LorrizaAppTheme

/**
 * The online payments: the summary, the month's daily collections, the status filter and the
 * payments it lets through, with more loaded at the foot while the last page came back full.
 */
@Composable
fun OnlinePaymentListScreen(uiState: OnlinePaymentListUiState, interActor: OnlinePaymentListInterActor) {
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.online_payments),
                onBack = interActor::backPress,
                actions = {
                    IconButton(onClick = interActor::refresh) {
                        Icon(Icons.Outlined.Refresh, stringResource(Res.string.refresh_data))
                    }
                },
            )
            // Both conditions are needed: with payments already shown, a reload keeps them visible
            // instead of flashing the skeleton.
            if (uiState.isLoading && uiState.payments.isEmpty()) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 4)
                // Leaves only the Column, so the top bar and its refresh stay usable while the
                // first load runs.
                return@Column
            }
            // The weight lets the list take the height left under the top bar and scroll inside
            // it.
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(16.dp)) {
                // The fixed keys keep the chart, filters, empty and more items apart from the
                // payment rows in the lazy list.
                item(key = "chart") { CollectionsChart(uiState, interActor) }
                item(key = "filters") {
                    Row(Modifier.padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each chip shows its label and the count that state gives for that
                        // filter, so every status can be chosen even when its count is zero.
                        PaymentStatusFilter.entries.forEach { filter ->
                            KitChip(
                                text = "${stringResource(filter.label)} ${uiState.countFor(filter)}",
                                selected = filter == uiState.selectedStatus,
                                onClick = { interActor.onStatusFilter(filter) },
                            )
                        }
                    }
                }
                // The empty item follows the filter, not the whole list, so a status with no
                // payments shows it while other statuses still have rows.
                if (uiState.filteredPayments.isEmpty()) {
                    item(key = "empty", content = OnlinePaymentListSingletons.OnlinePaymentListScreenKt.emptyPaymentsItem)
                } else {
                    // Rows are keyed by paymentId, which must not repeat within filteredPayments,
                    // because a lazy list rejects duplicate keys.
                    items(uiState.filteredPayments, key = { it.paymentId }) {
                        OnlinePaymentListSingletons.OnlinePaymentListScreenKt.paymentItem(it)
                    }
                }
                // With canLoadMore off, the list simply ends after the last row.
                if (uiState.canLoadMore) {
                    item(key = "more") {
                        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                            // Disabled while isLoadingMore, so further taps can't start a second
                            // load while one is still running.
                            IconButton(onClick = interActor::loadMore, enabled = !uiState.isLoadingMore) {
                                Icon(Icons.Outlined.ExpandMore, null)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** The month's collections, one bar a day, with the month's total and arrows to change month. */
@Composable
private fun CollectionsChart(uiState: OnlinePaymentListUiState, interActor: OnlinePaymentListInterActor) {
    KitListCard {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The arrows pass -1 and +1. The interactor moves the chart's month, and chartMonth is
            // only shown as given.
            IconButton(onClick = { interActor.changeChartMonth(-1) }) { Icon(Icons.Outlined.ChevronLeft, null) }
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(uiState.chartMonth, style = LorrizaAppTheme.textStyles.normal.extraSmall, color = LorrizaAppTheme.colors.textColorLight)
                Text(
                    "${stringResource(Res.string.collected_fees)} ${money(uiState.chartTotal)}",
                    style = LorrizaAppTheme.textStyles.medium.small,
                    color = LorrizaAppTheme.colors.textColorDark,
                )
            }
            IconButton(onClick = { interActor.changeChartMonth(1) }) { Icon(Icons.Outlined.ChevronRight, null) }
        }
        // The tallest day scales all bars. When the list is empty or every day is 0 or less, 1.0
        // is used so the division below stays defined. For example, entries 0, 50, 200 give a top
        // of 200.
        val top = uiState.chartEntries.maxOrNull()?.takeIf { it > 0.0 } ?: 1.0
        Row(
            Modifier.fillMaxWidth().height(80.dp).padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Continuing that example, 50 gives 0.25 of the height and 200 the full height. A day
            // of 0 gives 0, which the clamp lifts to 0.02 so a sliver still shows. Every bar has
            // the same weight, so they share the width equally.
            uiState.chartEntries.forEach { day ->
                Box(
                    Modifier.weight(1f).fillMaxHeight((day / top).toFloat().coerceIn(0.02f, 1f))
                        .background(LorrizaAppTheme.colors.primary)
                )
            }
        }
        // Without a summary, the card ends at the bars with no divider.
        uiState.summary?.let { s ->
            KitRowDivider()
            // The captured and pending counts appear as bare numbers joined by a dot, with no
            // labels.
            KitRow(title = money(s.totalCollected), subtitle = "${s.capturedPayments} · ${s.pendingPayments}")
        }
    }
}

/** One payment: the student, its day and status, and the amount charged. */
@Composable
internal fun PaymentCard(payment: OnlinePaymentListItem, modifier: Modifier = Modifier) {
    // createdAt is taken as epoch seconds and turned into a date in the device's time zone, so a
    // payment near midnight can fall on a different day for different devices.
    val day = Instant.fromEpochSeconds(payment.createdAt).toLocalDateTime(TimeZone.currentSystemDefault()).date
    // Without a name the row shows the student id after a hash. listOfNotNull drops a missing
    // status or settlement status, so the subtitle has no empty pieces between its dots.
    KitRow(
        title = payment.studentName ?: "#${payment.studentId}",
        subtitle = listOfNotNull(dayLabel(day), payment.status, payment.settlementStatus).joinToString(" · "),
        modifier = modifier,
        trailing = {
            Text(money(payment.chargedAmount), style = LorrizaAppTheme.textStyles.medium.small, color = LorrizaAppTheme.colors.textColorDark)
        },
    )
}
