/*
 * Draws the list of students to collect fees from, driven entirely by WhoPaysUiState and reporting
 * user actions to WhoPaysInterActor. While isLoading is set, a skeleton replaces the list under
 * the top bar. Otherwise a LazyColumn shows a summary item, then, when allRows has entries, a
 * search box and either a no-match message or one PayerRow per visible row. Each keystroke in
 * SearchBox reaches interActor.updateQuery and each row tap reaches interActor.pick, so the screen
 * only changes when the caller supplies a new uiState.
 */
package ui.fee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import data.domain.model.rememberTerminology
import repository.ActivityLog
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.due
import lorriza.composeapp.generated.resources.en_take_early
import lorriza.composeapp.generated.resources.fee_has_left
import lorriza.composeapp.generated.resources.fee_late_line
import lorriza.composeapp.generated.resources.fee_read_only
import lorriza.composeapp.generated.resources.fee_since
import lorriza.composeapp.generated.resources.fee_who_no_match
import lorriza.composeapp.generated.resources.fee_who_none
import lorriza.composeapp.generated.resources.fee_who_search
import lorriza.composeapp.generated.resources.fee_who_title
import ui.common.LoadingSkeleton
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitRow
import ui.kit.KitStat
import ui.kit.KitStatTiles
import ui.kit.KitStats
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.currencyIcon
import ui.kit.money
import ui.kit.monthShort
import ui.kit.rupees
import ui.theme.LorrizaAppTheme

/**
 * Lists the students who have fees due (or an early payment to take), with a
 * search box over them. Picking a row hands it to [WhoPaysInterActor.pick].
 */
@Composable
fun WhoPaysScreen(uiState: WhoPaysUiState, interActor: WhoPaysInterActor) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.fee_who_title),
                onBack = interActor::backPress,
            )

            // Only the list area switches on isLoading; the top bar above stays, so back
            // navigation works while loading.
            when {
                uiState.isLoading -> LoadingSkeleton(kind = SkeletonKind.List, count = 6)
                else -> {
                    // Read here, in composable scope, because the LazyColumn content lambda is a
                    // non-composable LazyListScope builder where CompositionLocal.current cannot
                    // be called.
                    val listCols = LocalListColumns.current
                    // weight(1f) lets the list take the height left under the top bar inside the
                    // Column.
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        contentPadding = PaddingValues(bottom = 24.dp),
                    ) {
                        // This item is always emitted, even with no rows, so the empty and
                        // read-only messages have somewhere to appear.
                        item(key = "talk") {
                            Column(
                                modifier = Modifier.padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                // The count and total-owed tiles are tied to rows, not allRows, so
                                // they disappear when rows is empty.
                                if (uiState.rows.isNotEmpty()) {
                                    KitStatTiles(
                                        stats = listOf(
                                            KitStats.count(
                                                Icons.Outlined.Groups,
                                                uiState.studentCount,
                                                rememberTerminology().students,
                                            ),
                                            KitStat(
                                                icon = currencyIcon,
                                                value = money(uiState.totalOwed),
                                                label = stringResource(Res.string.due),
                                                tint = KitTints.red,
                                            ),
                                        ),
                                    )
                                }
                                KitTalkCard(
                                    lines = buildList {
                                        // Both lines can be added together, for example an empty
                                        // list seen by a user who cannot collect.
                                        if (uiState.rows.isEmpty()) add(stringResource(Res.string.fee_who_none))
                                        if (!uiState.canCollect) add(stringResource(Res.string.fee_read_only))
                                    },
                                )
                            }
                        }

                        // Gated on allRows rather than visibleRows, so the search box stays on
                        // screen when a query filters everything out and the user can still edit
                        // or clear it.
                        if (uiState.allRows.isNotEmpty()) {
                            item(key = "search") {
                                SearchBox(
                                    query = uiState.query,
                                    onChange = interActor::updateQuery,
                                )
                            }

                            // Read once so the emptiness check and the items below use the same
                            // list.
                            val visible = uiState.visibleRows
                            if (visible.isEmpty()) {
                                // The query is trimmed for the message, so typing "  ravi " shows
                                // "ravi" inside it.
                                item(key = "none") {
                                    Text(
                                        text = stringResource(Res.string.fee_who_no_match, uiState.query.trim()),
                                        style = LorrizaAppTheme.textStyles.normal.small,
                                        color = LorrizaAppTheme.colors.textColorMedium,
                                        textAlign = TextAlign.Center,
                                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                                    )
                                }
                            } else {
                                // The key joins studentId and batchStudentRelationId, so a student
                                // listed under two batch relations still gets two distinct keys.
                                cardItems(
                                    items = visible,
                                    key = { "${it.studentId}_${it.batchStudentRelationId}" },
                                    columns = listCols,
                                ) { row ->
                                    PayerRow(row = row, onClick = { interActor.pick(row) })
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders a pill-shaped search field whose text is fully controlled by the caller: it shows query
 * and hands each edit to onChange, recording activity first. A placeholder is drawn in the same
 * Box only while query is empty.
 */
@Composable
private fun SearchBox(query: String, onChange: (String) -> Unit) {
    // Modifier order matters here: the first padding is the outer margin, clip and background then
    // shape the pill, and the last padding insets the icon and text inside it.
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
            .clip(RoundedCornerShape(50))
            .background(LorrizaAppTheme.colors.searchFieldBackground)
            .padding(horizontal = 14.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Outlined.Search, null, Modifier.size(20.dp), LorrizaAppTheme.colors.textColorLight)
        Spacer(Modifier.width(10.dp))
        Box(modifier = Modifier.weight(1f)) {
            // The placeholder shares the Box with the text field and sits underneath it, so it
            // vanishes as soon as query becomes non-empty.
            if (query.isEmpty()) {
                Text(
                    stringResource(Res.string.fee_who_search),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.regular,
                )
            }
            // Every edit calls ActivityLog.touch before forwarding the new text, and nothing is
            // shown until the caller passes back the updated query.
            BasicTextField(
                value = query,
                onValueChange = { ActivityLog.touch(); onChange(it) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                textStyle = LorrizaAppTheme.textStyles.normal.regular
                    .copy(color = LorrizaAppTheme.colors.textColorDark),
                cursorBrush = SolidColor(LorrizaAppTheme.colors.primary),
            )
        }
    }
}

/**
 * Builds one list row: name as title, a dotted subtitle, the profile picture on the left and the
 * amount due or an early-payment label on the right. Taps go straight to onClick.
 */
@Composable
private fun PayerRow(row: WhoPaysRow, onClick: () -> Unit) {
    // Joins batch name, a since-month label and a left label with " · ", dropping blank parts. For
    // example, batch "Morning", since month 3 and hasLeft true gives three parts, while a blank
    // batch name gives no leading separator.
    val subtitle = buildList {
        add(row.batchName)
        row.since?.let { add(stringResource(Res.string.fee_since, monthShort(it.month))) }
        if (row.hasLeft) add(stringResource(Res.string.fee_has_left))
    }.filter { it.isNotBlank() }.joinToString(" \u00b7 ")
    KitRow(
        title = row.name,
        subtitle = subtitle,
        leading = {
            ProfileImage(
                modifier = Modifier.size(44.dp).clip(CircleShape),
                url = row.pic,
            )
        },
        trailing = {
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.End,
            ) {
                // When owed is positive, the main figure excludes the late fee. Owed 1200 with
                // lateFee 200 shows 1000 here and 200 on the late line below.
                if (row.owed > 0.0) {
                    Text(
                        rupees(row.owed - row.lateFee),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.semiBold.regular,
                    )
                    // The late line appears only for a positive late fee. Owed 500 with lateFee 0
                    // shows just 500.
                    if (row.lateFee > 0.0) {
                        Text(
                            stringResource(Res.string.fee_late_line, rupees(row.lateFee)),
                            color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        )
                    }
                } else {
                    // Reached when owed is zero or negative: no amount is shown, only the
                    // take-early label.
                    Text(
                        stringResource(Res.string.en_take_early),
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                }
            }
        },
        onClick = onClick,
    )
}
