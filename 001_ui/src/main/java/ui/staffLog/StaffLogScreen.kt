/*
 * Renders the staff activity log screen: a top bar with a back action, then a loading skeleton, an
 * empty-state message, or a filterable list of log entries grouped under date headings. The
 * event-kind, staff-member and free-text filters live in remembered Compose state inside the list
 * branch. Each recomposition re-filters uiState.logs and regroups the result by the local calendar
 * day of lastModified. Each entry is drawn by StaffLogItemView, which gets lookup objects wrapping
 * the interActor, and StaffLogDateSeparator turns each group's date into a heading.
 */
package ui.staffLog

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.staff_log
import lorriza.composeapp.generated.resources.today
import lorriza.composeapp.generated.resources.ops_yesterday
import lorriza.composeapp.generated.resources.ops_no_activity_desc
import lorriza.composeapp.generated.resources.uxf3_log_search
import lorriza.composeapp.generated.resources.uxf3_log_everyone
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitChip
import ui.kit.KitListHeading
import ui.kit.KitSearchField
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.staffLog.common.StaffLogItemView
import ui.staffLog.model.StaffLogDataItem
import ui.theme.LorrizaAppTheme
import utils.DateFormat
import utils.getStringFromDate

@Composable
fun StaffLogScreen(uiState: StaffLogUiState, interActor: StaffLogInterActor) {
    ScreenLayout {
        // The column count drives both the grid layout below and the horizontal inset of each
        // item.
        val cols = LocalListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.staff_log),
                onBack = interActor::backPress,
            )

            // weight(1f) gives the content area all the height left under the top bar.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // Loading is checked first, so an empty list during a load shows the skeleton
                // rather than the no-activity message.
                when {
                    uiState.isLoading -> LoadingSkeleton(count = 6, kind = SkeletonKind.List)

                    uiState.logs.isEmpty() -> Text(
                        text = stringResource(Res.string.ops_no_activity_desc),
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        color = LorrizaAppTheme.colors.textColorMedium,
                        textAlign = TextAlign.Center,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )

                    else -> {
                        // Filters: by event type, by staff member, by free text.
                        var kind by remember { mutableStateOf(LogKind.All) }
                        // Null means no staff filter. These states are remembered inside the else
                        // branch, so they are discarded and reset whenever loading or an empty
                        // list replaces the list.
                        var person by remember { mutableStateOf<Int?>(null) }
                        var query by remember { mutableStateOf("") }

                        val logs = uiState.logs
                        val people = remember(logs) {
                            // Keeps one chip per staffId, named after that id's first entry and
                            // sorted by name, and recomputes only when the logs list changes. For
                            // example, staff 3 logged as "Ana " then "Ana B" yields the single
                            // pair (3, "Ana").
                            logs.distinctBy { it.staffId }.map { it.staffId to it.name.trim() }.sortedBy { it.second }
                        }

                        // An entry must pass all three filters. The query is trimmed and matched
                        // case-insensitively against name, isBefore and isAfter, with null fields
                        // skipped and a blank query matching everything; " cash " matches an
                        // isAfter of "Cash paid".
                        val shown = logs.filter { l ->
                            kind.matches(l.event) &&
                                (person == null || l.staffId == person) &&
                                (query.isBlank() || listOfNotNull(l.name, l.isBefore, l.isAfter).any {
                                    it.contains(query.trim(), ignoreCase = true)
                                })
                        }
                        // lastModified is read as epoch seconds. groupBy keeps dates in
                        // first-appearance order and keeps entry order within each date, so
                        // headings follow the order of uiState.logs.
                        val groupedLogs = shown.groupBy {
                            Instant.fromEpochSeconds(it.lastModified).toLocalDateTime(TimeZone.currentSystemDefault()).date
                        }

                        LazyColumn(
                            modifier = Modifier.pageWidth().fillMaxSize(),
                            contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 24.dp),
                        ) {
                            // The filter controls form the first, stably keyed item, so they keep
                            // their place and state as the filtered entries below change.
                            item(key = "filters") {
                                Column(
                                    modifier = Modifier.padding(top = 12.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    KitSearchField(
                                        query = query,
                                        onChange = { query = it },
                                        hint = stringResource(Res.string.uxf3_log_search),
                                    )
                                    Row(
                                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    ) {
                                        // One chip per LogKind entry, in declaration order;
                                        // tapping a chip makes it the only selected kind.
                                        LogKind.entries.forEach { k ->
                                            KitChip(stringResource(k.label), selected = kind == k, onClick = { kind = k })
                                        }
                                    }
                                    // The person row appears only with at least two distinct staff
                                    // members, since choosing among one would not narrow the list.
                                    if (people.size > 1) {
                                        Row(
                                            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        ) {
                                            KitChip(stringResource(Res.string.uxf3_log_everyone), selected = person == null, onClick = { person = null })
                                            people.forEach { (id, name) ->
                                                // Tapping the selected person again clears the filter.
                                                KitChip(name, selected = person == id, onClick = { person = if (person == id) null else id })
                                            }
                                        }
                                    }
                                }
                            }

                            if (shown.isEmpty()) {
                                // The filters stay above this placeholder, so the user can loosen
                                // them when nothing matches.
                                item(key = "none", content = ComposableSingletons.noLogsItem)
                            }

                            for ((date, logsForDate) in groupedLogs) {
                                // Keys stay unique because groupBy produces each date once.
                                item(key = "d_$date") {
                                    StaffLogDateSeparator(date)
                                }

                                gridItems(logsForDate, columns = cols) { model ->
                                    // Inset items horizontally when laid out in multiple columns.
                                    Box(modifier = Modifier.padding(horizontal = if (cols > 1) 6.dp else 0.dp)) {
                                        // The lookups wrap the interActor so the item view can
                                        // resolve related student, expense-category and
                                        // income-category data.
                                        StaffLogItemView(
                                            model,
                                            getStudentData = StudentDataLookup(interActor),
                                            getExpenseCategory = ExpenseCategoryLookup(interActor),
                                            getIncomeCategory = IncomeCategoryLookup(interActor),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun StaffLogDateSeparator(date: LocalDate) {
    // Uses the same system time zone as the grouping, so the day difference below compares like
    // with like.
    val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
    // Subtracts epoch days: if today is day 19000 and the group date is day 18999, the difference
    // is 1 and the label is "yesterday". Future dates give negative values and fall through to the
    // formatted date.
    val label = when ((today.toEpochDays() - date.toEpochDays()).toLong()) {
        0L -> stringResource(Res.string.today)
        1L -> stringResource(Res.string.ops_yesterday)
        else -> getStringFromDate(date, DateFormat.DD_MMM_YYYY)
    }
    KitListHeading(label)
}
