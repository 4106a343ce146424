/*
 * Lays out the admin and staff dashboard as one lazy list. The list opens with a header showing
 * the institute, the user, search and the bell. Session cards and the host's leading items follow,
 * then either a loading item or the dashboard rows built from the HomeSnapshot, and it closes with
 * the opinion and footer items. Every tappable row only calls a HomeInterActor method, so the
 * screen keeps no state beyond what HomeUiState carries. The small helpers at the end turn
 * snapshot values into row text.
 */
package ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import ui.home.model.HomeSnapshot
import ui.home.model.TodayCard
import ui.theme.LorrizaAppTheme

/**
 * The admin/staff dashboard: today's card, figures, jobs, batches left to mark, what needs
 * attention and the latest payments, each row opening its action. [leadingBody] adds the host's
 * items above the dashboard. In a route of its own ([inRoute]) it refreshes on each resume; inside
 * [HomeHost] the route does that.
 */
@Composable
fun HomeScreen(
    uiState: HomeUiState,
    interActor: HomeInterActor,
    inRoute: Boolean = true,
    leadingBody: LazyListScope.() -> Unit = {},
) {
    // With Unit as the key, the effect is started once for this composition and calls onResume on
    // every resume; the pause hook does nothing.
    if (inRoute) LifecycleResumeEffect(Unit) {
        interActor.onResume()
        onPauseOrDispose { }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        // Items carry stable string keys so the lazy list can keep each row's state as rows come
        // and go.
        item(key = "header") { HomeHeader(uiState, interActor) }
        sessionCards(uiState, interActor)
        leadingBody()
        val home = uiState.home
        if (home == null) {
            // Until a snapshot is present, one loading item stands in for the whole dashboard; the
            // opinion and footer items below are added in both cases.
            item(key = "loading", content = ComposableSingletonsHomeScreenKt.loadingItem)
        } else {
            dashboard(home, uiState, interActor)
        }
        item(key = "opinion", content = ComposableSingletonsHomeScreenKt.opinionItem)
        item(key = "footer", content = ComposableSingletonsHomeScreenKt.footerItem)
    }
}

private fun LazyListScope.dashboard(home: HomeSnapshot, uiState: HomeUiState, interActor: HomeInterActor) {
    // The academy card appears only when the state holds one.
    uiState.academy?.let { card -> item(key = "academy") { AcademyHomeCard(card, interActor::openAcademy) } }
    item(key = "today") { HomeRow(todayText(home.today), null) }
    // Stats are joined on one line, for example a value of 12.0 out of 20 shows as "kind: 12 /
    // 20", and the row is left out when there are none.
    if (home.stats.isNotEmpty()) item(key = "stats") {
        HomeRow(home.stats.joinToString("   ") { s -> "${s.kind}: ${plain(s.value)}" + (s.outOf?.let { " / $it" } ?: "") }, null)
    }
    // Job rows are keyed by job kind; rows flagged for attention draw their title in the error
    // colour.
    items(home.jobs, key = { "job-${it.job}" }) { job ->
        HomeRow(jobTitle(job.job), detailText(job.detail), attention = job.attention) { interActor.openJob(job.job) }
    }
    items(home.batchesLeft, key = { "batch-${it.batchId}" }) { batch ->
        HomeRow(batch.name, "${batch.students}") { interActor.markBatch(batch.batchId) }
    }
    // The batch rows show only part of the list when the total is larger, so a further row opens
    // the full list.
    if (home.batchesLeftTotal > home.batchesLeft.size) item(key = "batches-all") {
        HomeRow("Batches left to mark", "${home.batchesLeftTotal}") { interActor.openAllBatchesToMark() }
    }
    // The row title is the need's class simple name, or empty when it has none.
    items(home.needs, key = { "need-${it::class.simpleName}" }) { need ->
        HomeRow(need::class.simpleName.orEmpty(), detailText(need), attention = true) { interActor.openNeed(need) }
    }
    items(home.payments, key = { "payment-${it.receiptId}" }) { payment ->
        HomeRow(payment.studentName, "${plain(payment.amount)}  ${payment.date}") {
            // A payment without a student id opens the full payments list instead of a student.
            payment.studentId?.let(interActor::openStudent) ?: interActor.openAllPayments()
        }
    }
    // The "All payments" row appears only when at least one payment is listed.
    if (home.payments.isNotEmpty()) item(key = "payments-all") { HomeRow("All payments", null) { interActor.openAllPayments() } }
    home.tryHint?.let { hint ->
        item(key = "try") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The hint row takes the remaining width, so the dismiss button stays at the end
                // of the row.
                Column(Modifier.weight(1f)) { HomeRow("Try: ${hint.name}", null) { interActor.openTry(hint) } }
                IconButton(onClick = { interActor.dismissTry(hint) }) { Icon(Icons.Outlined.Close, "Dismiss") }
            }
        }
    }
    home.nextExam?.let { date -> item(key = "exam") { HomeRow("Next exam", "$date") } }
    // The parents line is placed after the exam row, and quick add always comes last.
    parentsLine(uiState, interActor)
    // The quick-add row is shown only when there are quick-add entries, and it opens them with
    // true.
    if (uiState.quickAdd.isNotEmpty()) item(key = "quick-add") { HomeRow("Add", null) { interActor.openQuickAdd(true) } }
}

@Composable
private fun HomeHeader(uiState: HomeUiState, interActor: HomeInterActor) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // Tapping the institute and user names opens the accounts switcher.
        Column(Modifier.weight(1f).clickable { interActor.openAccounts(true) }) {
            Text(uiState.instituteName, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular)
            Text(uiState.userName, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.small)
        }
        IconButton(onClick = interActor::openSearch) { Icon(Icons.Outlined.Search, "Search") }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
            IconButton(onClick = interActor::openBell) { Icon(Icons.Outlined.Notifications, "Notifications") }
            // The unread count shows only above zero.
            if (uiState.bellUnread > 0) Text("${uiState.bellUnread}", color = LorrizaAppTheme.colors.error)
        }
    }
}

/** One dashboard line: a title, an optional detail and, when given, the action a tap runs. */
@Composable
private fun HomeRow(title: String, detail: String?, attention: Boolean = false, onClick: (() -> Unit)? = null) {
    // The modifier is made clickable only when an action is given, so rows with no action give no
    // tap feedback.
    val modifier = Modifier.fillMaxWidth()
    Row(
        (if (onClick != null) modifier.clickable(onClick = onClick) else modifier).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            Modifier.weight(1f),
            color = if (attention) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorDark,
            style = LorrizaAppTheme.textStyles.medium.small,
        )
        // A null detail leaves just the title, which fills the row through its weight.
        if (detail != null) Text(detail, color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.small)
    }
}

/**
 * Each TodayCard case becomes one line, and a Quiet card with no last activity shows "-".
 */
private fun todayText(today: TodayCard): String = when (today) {
    TodayCard.FirstDay -> "First day"
    is TodayCard.Quiet -> "Last activity: ${today.lastActivity ?: "-"}"
    is TodayCard.Attendance -> "Present ${today.present} of ${today.marked} · ${today.markedBatches}/${today.totalBatches} batches marked"
    is TodayCard.Money -> "Paid this month ${plain(today.paidThisMonth)} · today ${plain(today.paidToday)}"
}

/** A detail value as its fields, e.g. "left 2, total 5" for BatchesLeft(left=2, total=5). */
private fun detailText(detail: Any): String =
    detail.toString().substringAfter('(', "").removeSuffix(")").replace("=", " ")

/**
 * Whole values drop their decimal part: 1500.0 shows as "1500", while 12.5 stays "12.5".
 */
private fun plain(value: Double): String = if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
