/*
 * Renders a student's homework screen from a `StudentHomeworkUiState`, and only ever sends the
 * back press to the interactor. `StudentHomeworkScreen` shows a loading skeleton, an empty state
 * or the list, depending on whether items exist and whether loading is on. For the list it derives
 * the status counts, the set of subjects, a multi-batch flag and a filtered subset, then hands
 * them to `StatsHeader` and to one `HomeworkCard` per item. Search text and the selected subject
 * live in `rememberSaveable` state owned by the screen, so they persist while this screen's saved
 * state is kept. `StatCell` and `StatusChip` are small building blocks used by the header and the
 * cards.
 */
package ui.studentApp.homework

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.assigned
import lorriza.composeapp.generated.resources.homework_due_on
import lorriza.composeapp.generated.resources.my_homework
import lorriza.composeapp.generated.resources.no_homework
import lorriza.composeapp.generated.resources.no_homework_description
import lorriza.composeapp.generated.resources.no_submitted
import lorriza.composeapp.generated.resources.overdue
import lorriza.composeapp.generated.resources.submitted
import lorriza.composeapp.generated.resources.uxf3_hw_search
import lorriza.composeapp.generated.resources.uxf3_log_all
import ui.batch.components.BatchIcon
import ui.common.AttachmentViewer
import ui.common.EmptyState
import ui.common.LinkifiedText
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitSearchField
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.lorrizaBorder

/**
 * Student view of their own homework: a stats header, an optional search field with
 * subject chips, and a grid of homework cards.
 */
@Composable
fun StudentHomeworkScreen(
    uiState: StudentHomeworkUiState,
    interActor: StudentHomeworkInterActor
) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.my_homework),
                onBack = { interActor.onBackPress() }
            )
            // `weight(1f)` gives this box all the height left below the top bar in the parent
            // Column, so the empty state and the list fill the rest of the screen.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                when {
                    // The skeleton appears only when there is nothing to show yet; if loading is
                    // on while items already exist, the list stays visible instead of flashing
                    // back to the skeleton.
                    uiState.homeworkList.isEmpty() && uiState.isLoading -> {
                        LoadingSkeleton()
                    }

                    // Reached only when the list is empty and not loading, so a finished load with
                    // no results shows the empty state.
                    uiState.homeworkList.isEmpty() -> {
                        EmptyState(
                            modifier = Modifier.fillMaxSize(),
                            title = stringResource(Res.string.no_homework),
                            description = stringResource(Res.string.no_homework_description)
                        )
                    }

                    else -> {
                        // Quick find by subject/work text; subject chips show when there are several.
                        val queryState = rememberSaveable { mutableStateOf("") }
                        // A null value means "all subjects"; otherwise it holds a trimmed subject
                        // name, matching the entries of `allSubjects`.
                        val subjectState = rememberSaveable { mutableStateOf<String?>(null) }
                        // Compute stats across all homework.
                        val submitted = uiState.homeworkList.count { it.status == HomeworkStatus.SUBMITTED }
                        // Counts run over the full list, not the filtered one, so the header does
                        // not change while the student searches or picks a subject chip.
                        val pending = uiState.homeworkList.count { it.status == HomeworkStatus.ASSIGNED }
                        val missed = uiState.homeworkList.count { it.status == HomeworkStatus.NOT_SUBMITTED }

                        // Read here because the `LazyColumn` content lambda is not a composable
                        // context, so a CompositionLocal cannot be read inside it.
                        val columns = LocalListColumns.current
                        LazyColumn(
                            modifier = Modifier.pageWidth(max = 720.dp).fillMaxSize()
                        ) {
                            // The stats header is always the first row of the list and scrolls
                            // away with the cards.
                            item {
                                StatsHeader(
                                    submitted = submitted,
                                    pending = pending,
                                    missed = missed,
                                    modifier = Modifier.fillMaxWidth().padding(16.dp).padding(top = 4.dp)
                                )
                            }

                            // Show the batch row only when the student is in more
                            // than one batch.
                            val multipleBatches = uiState.homeworkList
                                .map { it.batchName }
                                .distinct()
                                .size > 1

                            // Subject names are trimmed, blanks and nulls are dropped, then
                            // deduplicated and sorted, e.g. [" Math", "Math ", "", null, "Art"]
                            // gives ["Art", "Math"].
                            val allSubjects = uiState.homeworkList
                                .mapNotNull { it.subjectName?.trim()?.takeIf(String::isNotEmpty) }
                                .distinct()
                                .sorted()
                            // The search block appears only when there are more than 6 homework
                            // items; the filter below runs whatever the list size.
                            if (uiState.homeworkList.size > 6) {
                                // The fixed key "find" keeps this row's identity stable across
                                // recompositions, alongside the id keys of the cards.
                                item(key = "find") {
                                    Column(
                                        modifier = Modifier.padding(horizontal = 16.dp),
                                        verticalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        KitSearchField(query = queryState.value, hint = stringResource(Res.string.uxf3_hw_search), onChange = { queryState.value = it })
                                        // Chips appear only when at least two distinct subjects
                                        // exist, since a single chip would filter nothing.
                                        if (allSubjects.size > 1) {
                                            Row(
                                                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                                            ) {
                                                // The "all" chip reads as selected whenever no
                                                // subject is chosen, and tapping it clears the
                                                // choice.
                                                KitChip(text = stringResource(Res.string.uxf3_log_all), selected = subjectState.value == null, onClick = { subjectState.value = null })
                                                // Tapping the selected chip again toggles back to
                                                // null ("all"); tapping another chip switches
                                                // straight to that subject.
                                                allSubjects.forEach { sub -> KitChip(text = sub, selected = subjectState.value == sub, onClick = { subjectState.value = if (subjectState.value == sub) null else sub }) }
                                            }
                                        }
                                    }
                                }
                            }
                            // An item passes when its trimmed subject equals the chosen one (or
                            // none is chosen) and, for a non-blank query, when the trimmed query
                            // appears case-insensitively in its text, subject or batch name, with
                            // null fields skipped. For example, the query " alg " matches the
                            // homework text "Algebra worksheet", and a blank query matches every
                            // item.
                            val filtered = uiState.homeworkList.filter { h ->
                                (subjectState.value == null || h.subjectName?.trim() == subjectState.value) &&
                                    (queryState.value.isBlank() || listOfNotNull(h.homeworkInfo, h.subjectName, h.batchName).any { it.contains(queryState.value.trim(), ignoreCase = true) })
                            }

                            // Grid of homework cards with [columns] cards per row.
                            gridItems(
                                items = filtered,
                                key = { it.id },
                                columns = columns
                            ) { homework ->
                                HomeworkCard(
                                    homework = homework,
                                    showBatch = multipleBatches,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp, vertical = 4.dp)
                                )
                            }
                            // Trailing gap so the last card does not touch the bottom edge.
                            item { Spacer(modifier = Modifier.height(16.dp)) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the three counts side by side in equal-width cells split by thin vertical dividers.
 */
@Composable
private fun StatsHeader(
    submitted: Int,
    pending: Int,
    missed: Int,
    modifier: Modifier = Modifier
) {
    // `IntrinsicSize.Min` sizes the row to its tallest cell, which lets the dividers'
    // `fillMaxHeight` stretch to that height instead of collapsing or filling the screen.
    Row(
        modifier = modifier
            .lorrizaBorder()
            .height(IntrinsicSize.Min)
    ) {
        // Submitted stat
        StatCell(
            value = submitted.toString(),
            label = stringResource(Res.string.submitted),
            valueColor = LorrizaAppTheme.colors.playGreen,
            modifier = Modifier.weight(1f)
        )
        // A 1 dp divider between the submitted and assigned cells.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(LorrizaAppTheme.colors.overlayDark10)
        )
        // Assigned (pending) stat
        StatCell(
            value = pending.toString(),
            label = stringResource(Res.string.assigned),
            valueColor = if (pending > 0) LorrizaAppTheme.colors.playAmber else LorrizaAppTheme.colors.textColorLight,
            modifier = Modifier.weight(1f)
        )
        // A second divider between the assigned and not-submitted cells; the amber and error
        // colors used next apply only when their counts are above zero.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(LorrizaAppTheme.colors.overlayDark10)
        )
        // Not Submitted (missed) stat
        StatCell(
            value = missed.toString(),
            label = stringResource(Res.string.no_submitted),
            valueColor = if (missed > 0) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorLight,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * Stacks a bold value over a small label, both centered, so a label that wraps stays centered
 * under its number.
 */
@Composable
private fun StatCell(
    value: String,
    label: String,
    valueColor: Color,
    modifier: Modifier
) {
    Column(
        modifier = modifier.padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = value,
            color = valueColor,
            style = LorrizaAppTheme.textStyles.bold.regular
        )
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = label,
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Draws one homework item: assignment date and status chip, an optional subject/due line, the
 * linkified text, attachments, the teacher remark and, optionally, the batch.
 */
@Composable
private fun HomeworkCard(
    homework: HomeworkItem,
    showBatch: Boolean,
    modifier: Modifier = Modifier
) {
    // Both `when` blocks have no `else`, so they must cover every `HomeworkStatus` value; adding a
    // new status will not compile until both get a branch.
    val statusColor = when (homework.status) {
        HomeworkStatus.ASSIGNED -> LorrizaAppTheme.colors.playAmber
        HomeworkStatus.SUBMITTED -> LorrizaAppTheme.colors.playGreen
        HomeworkStatus.NOT_SUBMITTED -> LorrizaAppTheme.colors.error
    }

    val statusText = when (homework.status) {
        HomeworkStatus.ASSIGNED -> stringResource(Res.string.assigned)
        HomeworkStatus.SUBMITTED -> stringResource(Res.string.submitted)
        HomeworkStatus.NOT_SUBMITTED -> stringResource(Res.string.no_submitted)
    }

    Column(
        modifier = modifier
            .lorrizaBorder()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = homework.date,
                modifier = Modifier.weight(1f),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
            StatusChip(text = statusText, color = statusColor)
        }
        // Subject (+ due date) under the assignment date.
        val dueText = when {
            // Overdue wins over a due date: an overdue item shows only the overdue label, never
            // its date.
            homework.isOverdue -> stringResource(Res.string.overdue)
            homework.dueDate != null -> stringResource(Res.string.homework_due_on, homework.dueDate)
            else -> null
        }
        // The subject/due row and its spacer are skipped entirely when there is no subject and no
        // due text, so no empty gap is left.
        if (!homework.subjectName.isNullOrBlank() || dueText != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                homework.subjectName?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall
                    )
                }
                // The middle-dot separator appears only when both a subject and due text are
                // shown, e.g. "Math · Overdue".
                if (!homework.subjectName.isNullOrBlank() && dueText != null) {
                    Text(
                        text = " · ",
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall
                    )
                }
                // The due text turns to the error color only for overdue items.
                dueText?.let {
                    Text(
                        text = it,
                        color = if (homework.isOverdue) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.semiBold.extraSmall
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        // The homework text is rendered through `LinkifiedText` rather than plain `Text`.
        LinkifiedText(
            text = homework.homeworkInfo,
            style = LorrizaAppTheme.textStyles.normal.regular,
            color = LorrizaAppTheme.colors.textColorDark
        )
        // The attachment viewer and its spacer are left out when there are no attachments.
        if (homework.attachments.isNotEmpty()) {
            Spacer(modifier = Modifier.height(8.dp))
            AttachmentViewer(attachments = homework.attachments)
        }
        // A blank or null remark is skipped; a shown remark is wrapped in literal double quotes.
        if (!homework.teacherRemark.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "\"${homework.teacherRemark}\"",
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
        // The flag comes from the whole homework list, not the filtered one, so batch rows stay
        // visible even when a filter leaves items from only one batch.
        if (showBatch) {
            Spacer(modifier = Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                BatchIcon(
                    Modifier.size(14.dp),
                    image = homework.batchImage
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = homework.batchName,
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall
                )
            }
        }
    }
}

@Composable
private fun StatusChip(text: String, color: Color) {
    // A pill-shaped badge: a 50 dp corner radius rounds the short chip fully, and the background
    // reuses the text color at 12% alpha.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Text(text = text, color = color, style = LorrizaAppTheme.textStyles.semiBold.extraSmall)
    }
}
