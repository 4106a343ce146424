/*
 * Renders the batch list from BatchesUiState and sends user actions to BatchesInterActor; the only
 * local state is whether the menu sheet is open. BatchListRules derives the running/today list and
 * the closed list, and each result is remembered on the state it depends on. The current view
 * picks which list fills the lazy column and which count appears in the menu and the no-match
 * text. Each row reads DetailPane's current value to highlight the batch whose detail is open,
 * matching the "batchId" argument of the BatchScreen route. batchWhen builds the schedule text
 * used by running rows.
 */
package ui.batch

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Sort
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.FileDownload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import data.domain.model.rememberTerminology
import data.domain.useCaseModel.BatchListItem

import navigation.AppScreens
import navigation.DetailPane

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.bat_create
import lorriza.composeapp.generated.resources.bat_owes
import lorriza.composeapp.generated.resources.bat_talk_none
import lorriza.composeapp.generated.resources.ins_batch_search
import lorriza.composeapp.generated.resources.ins_closed
import lorriza.composeapp.generated.resources.ins_closed_n
import lorriza.composeapp.generated.resources.ins_export
import lorriza.composeapp.generated.resources.ins_export_bat_hint
import lorriza.composeapp.generated.resources.ins_for_shown
import lorriza.composeapp.generated.resources.ins_running_n
import lorriza.composeapp.generated.resources.ins_sort_hint
import lorriza.composeapp.generated.resources.ins_sort_name
import lorriza.composeapp.generated.resources.ins_sort_start
import lorriza.composeapp.generated.resources.ins_today
import lorriza.composeapp.generated.resources.search_count
import lorriza.composeapp.generated.resources.stu_no_match

import ui.attendance.tab.BatchDay
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitChip
import ui.kit.KitListTopBar
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.cardItems
import ui.kit.clockLabel
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns
import ui.kit.money
import ui.kit.weekdayShort
import ui.theme.LorrizaAppTheme

import utils.newLocalDate

/**
 * The Batches tab: filter chips (Running, Today, Closed), search, a count /
 * sort / export sheet and an add FAB when creating is allowed. Running and
 * Today rows carry the batch's schedule and, when fees are shown, what
 * students owe; Closed rows list the closed batches.
 */
@Composable
fun BatchesScreen(uiState: BatchesUiState, interActor: BatchesInterActor) {
  val t = rememberTerminology()
  var menuOpen by remember { mutableStateOf(false) }
  // Read on every recomposition and used as a remember key below, so a new date value makes the
  // running list recompute for the Today view.
  val today = newLocalDate()
  // Recomputed only when one of these five keys changes. Filtering and ordering are delegated to
  // BatchListRules, which also receives today's date for the Today view.
  val running = remember(uiState.batches, uiState.query, uiState.view, uiState.sortByTime, today) {
    BatchListRules.running(uiState.batches, uiState.query, uiState.view, uiState.sortByTime, today)
  }
  // The closed list depends only on the closed batches and the query, so switching view or sort
  // order leaves it untouched.
  val closed = remember(uiState.closed, uiState.query) {
    BatchListRules.closed(uiState.closed, uiState.query)
  }
  // The count follows the selected view. For example, with 10 running batches, view Closed and 3
  // matching closed batches, this is 3. It drives the no-match row, the menu title and whether
  // export is offered.
  val shownCount = if (uiState.view == BatchView.Closed) closed.size else running.size

  ScreenLayout {
    Column(Modifier.fillMaxSize()) {
      // The interActor method references are remembered per interActor, so the top bar gets the
      // same callback instances across recompositions.
      KitListTopBar(
        t.batches,
        remember(interActor) { interActor::backPress },
        { menuOpen = true },
        search = KitBarSearch(
          uiState.query,
          stringResource(Res.string.ins_batch_search),
          remember(interActor) { interActor::setQuery },
        ),
      )

      // While loading, a five-row skeleton replaces the whole list area, and the add button is not
      // shown either, since it sits in the else branch.
      if (uiState.isLoading) {
        LoadingSkeleton(kind = SkeletonKind.List, count = 5)
      } else {
        // Weight 1 makes the box take the space under the top bar, and the add button is drawn
        // over the list inside it.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
          val listCols = localListColumns.current
          // Bottom padding keeps the last row scrollable past the floating add button.
          LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = kitFabClearance),
          ) {
            // This checks only the running batches, so the empty card can appear above the chips
            // when only closed batches exist.
            if (uiState.batches.isEmpty()) {
              item(key = "none_yet") {
                KitTalkCard(
                  lines = listOf(
                    stringResource(Res.string.bat_talk_none, t.batch.lowercase()),
                  ),
                  modifier = Modifier.padding(16.dp),
                )
              }
            }

            // When both lists are empty, only the empty card is shown: no chips, no no-match text
            // and no rows.
            if (uiState.batches.isNotEmpty() || uiState.closed.isNotEmpty()) {
              item(key = "chips") {
                Row(
                  Modifier.horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                  horizontalArrangement = Arrangement.spacedBy(8.dp),
                  verticalAlignment = Alignment.Top,
                ) {
                  // The Running chip shows the total number of batches, not the number left after
                  // filtering.
                  KitChip(
                    stringResource(Res.string.ins_running_n, uiState.batches.size),
                    selected = uiState.view == BatchView.Running,
                  ) { interActor.setView(BatchView.Running) }
                  KitChip(
                    stringResource(Res.string.ins_today),
                    selected = uiState.view == BatchView.Today,
                  ) { interActor.setView(BatchView.Today) }
                  // The Closed chip appears only if there are closed batches. The Today chip never
                  // shows a count.
                  if (uiState.closed.isNotEmpty()) {
                    KitChip(
                      stringResource(Res.string.ins_closed_n, uiState.closed.size),
                      selected = uiState.view == BatchView.Closed,
                    ) { interActor.setView(BatchView.Closed) }
                  }
                }
              }

              // This shows when the selected view's filtered list is empty, for example when the
              // query matches no batch name.
              if (shownCount == 0) {
                item(key = "none") {
                  Text(
                    text = stringResource(Res.string.stu_no_match, t.batches.lowercase()),
                    modifier = Modifier.fillMaxWidth().padding(24.dp),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    textAlign = TextAlign.Center,
                    style = LorrizaAppTheme.textStyles.normal.small,
                  )
                }
              }

              // The "c_" and "b_" prefixes keep item keys distinct from each other and from the
              // "none", "chips" and "none_yet" keys.
              if (uiState.view == BatchView.Closed) {
                cardItems(closed, key = { "c_${it.batchId}" }, columns = listCols) { b ->
                  ClosedRow(b, interActor)
                }
              } else {
                cardItems(running, key = { "b_${it.batchId}" }, columns = listCols) { b ->
                  BatchRow(b, uiState, interActor)
                }
              }
            }
          }

          // The add button is shown only when creation is allowed.
          if (uiState.canCreate) {
            KitAddFab(
              stringResource(Res.string.bat_create, t.batch.lowercase()),
              Icons.Outlined.Add,
              remember(interActor) { interActor::createBatch },
            )
          }
        }
      }
    }
  }

  if (menuOpen) {
    // The sort item's label names the order a toggle would switch to. When sortByTime is true, it
    // shows the by-name label.
    KitMenuSheet(
      groups = listOf(
        KitMenuGroup(stringResource(Res.string.ins_for_shown, shownCount, t.batches.lowercase()), items = buildList {
          // Export is offered only when the current view shows at least one batch. Otherwise the
          // first group has a title but no items.
          if (shownCount > 0) {
            add(
              KitMenuItem(
                Icons.Outlined.FileDownload,
                KitTints.green,
                stringResource(Res.string.ins_export),
                stringResource(Res.string.ins_export_bat_hint),
              ) { interActor.export() },
            )
          }
        }),
        KitMenuGroup(
          null,
          items = listOf(
            KitMenuItem(
              Icons.AutoMirrored.Outlined.Sort,
              KitTints.amber,
              stringResource(
                if (uiState.sortByTime) Res.string.ins_sort_name else Res.string.ins_sort_start,
              ),
              stringResource(Res.string.ins_sort_hint),
            ) { interActor.toggleSort() },
          ),
        ),
      ),
      onDismiss = { menuOpen = false },
    )
  }
}

/**
 * Schedule label: short weekday names, then the start time, joined with ` · `.
 * Missing parts are left out.
 */
@Composable
fun batchWhen(activeDays: Int?, startMinutes: Int?): String {
  // 0 and 127 (all seven day bits) get no day list
  val daysLabel =
    if (activeDays == null || activeDays == 0 || activeDays == 127) "" else BatchDays.days(
      activeDays,
    )
      .map { dow -> weekdayShort(dow) }.joinToString(" ")
  // A null start time adds nothing. Otherwise clockLabel formats the minutes value.
  val hourLabel = startMinutes?.let { clockLabel(it) }.orEmpty()
  // Blank parts are dropped before joining, so a lone time shows with no separator, and an all-day
  // batch with no start time gives an empty string.
  return listOf(daysLabel, hourLabel).filter { it.isNotBlank() }.joinToString(" · ")
}

/**
 * One row of the Running or Today list. Tapping it opens the batch, and the row is highlighted
 * while that batch is open in the detail pane.
 */
@Composable
private fun BatchRow(b: BatchDay, uiState: BatchesUiState, interActor: BatchesInterActor) {
  val t = rememberTerminology()
  // Because the detail pane state is collected here, the row recomposes and its highlight moves
  // when a different batch is opened. openId is given the BatchScreen route and its "batchId"
  // argument name, and the result is compared with this row's id.
  val open = DetailPane.openId(
    DetailPane.current.collectAsState().value,
    AppScreens.BatchScreen.route, "batchId",
  )
  Row(
    Modifier
      .fillMaxWidth()
      .background(if (open == b.batchId) LorrizaAppTheme.colors.primaryContainer else Color.Transparent)
      .clickable { interActor.openBatch(b.batchId) }
      .padding(horizontal = 12.dp, vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Every running row uses the same blue tint for its initials box.
    val tint = KitTints.blue
    Box(
      Modifier
        .size(44.dp)
        .clip(RoundedCornerShape(12.dp))
        .background(tint.soft),
      contentAlignment = Alignment.Center,
    ) {
      // The avatar shows the first two characters of the name in upper case. A one-character name
      // shows just that character.
      Text(
        b.name.take(2).uppercase(),
        color = tint.solid,
        textAlign = TextAlign.Center,
        style = LorrizaAppTheme.textStyles.semiBold.small,
      )
    }

    Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
      Text(
        text = b.name,
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.medium.small,
        maxLines = 1,
      )
      // The subtitle joins the student count and the schedule. An empty schedule from batchWhen is
      // filtered out, so only the count remains.
      Text(
        text = listOf(
          stringResource(Res.string.search_count, b.students, t.students.lowercase()),
          batchWhen(activeDays = b.activeDays, startMinutes = b.startMinutes),
        ).filter { it.isNotBlank() }.joinToString(" · "),
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall,
        maxLines = 1,
      )
    }

    // A batch with no entry in owes counts as 0.0. The amount shows only when fees are visible and
    // the batch owes something positive.
    val owes = uiState.owes[b.batchId] ?: 0.0
    if (uiState.showFees && owes > 0) {
      Text(
        text = stringResource(Res.string.bat_owes, money(owes)),
        color = LorrizaAppTheme.colors.attendanceStatusAbsent,
        style = LorrizaAppTheme.textStyles.medium.extraSmall,
      )
    }

    Icon(
      Icons.Outlined.ChevronRight,
      contentDescription = null,
      tint = LorrizaAppTheme.colors.textColorLight,
    )
  }
}

/**
 * A closed batch row. It has the same layout and highlight rule as BatchRow, but no schedule and
 * no amount owed.
 */
@Composable
private fun ClosedRow(b: BatchListItem, interActor: BatchesInterActor) {
  val open = DetailPane.openId(
    DetailPane.current.collectAsState().value,
    AppScreens.BatchScreen.route, "batchId",
  )
  Row(
    Modifier
      .fillMaxWidth()
      .background(if (open == b.batchId) LorrizaAppTheme.colors.primaryContainer else Color.Transparent)
      .clickable { interActor.openBatch(b.batchId) }
      .padding(horizontal = 12.dp, vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // A muted background and light initials set closed rows apart from the blue running rows.
    Box(
      Modifier
        .size(44.dp)
        .clip(RoundedCornerShape(12.dp))
        .background(LorrizaAppTheme.colors.surfaceVariant),
      contentAlignment = Alignment.Center,
    ) {
      Text(
        b.batchName.take(2).uppercase(),
        color = LorrizaAppTheme.colors.textColorLight,
        textAlign = TextAlign.Center,
        style = LorrizaAppTheme.textStyles.semiBold.small,
      )
    }
    Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
      Text(
        b.batchName,
        color = LorrizaAppTheme.colors.textColorDark,
        style = LorrizaAppTheme.textStyles.medium.small,
        maxLines = 1,
      )
      // Every closed row has the same fixed subtitle instead of a student count or schedule.
      Text(
        stringResource(Res.string.ins_closed),
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall,
      )
    }
    Icon(
      Icons.Outlined.ChevronRight,
      contentDescription = null,
      tint = LorrizaAppTheme.colors.textColorLight,
    )
  }
}
