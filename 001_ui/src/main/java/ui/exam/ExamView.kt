/*
 * Renders the result screen for one exam from a MarksUiState and sends every user action to a
 * MarksInterActor; the only state it holds itself is whether the overflow menu is open.
 * ExamViewScreen first splits uiState.initial into present, absent, ranked-with-marks and not-yet
 * lists. It then reuses those lists for the stat tiles, the enter/edit button label, whether
 * sharing is offered and the grouped result list. ResultRow draws each student from the rank,
 * grade, parts summary and missing parts that the screen works out from uiState. The delete
 * confirmation, the message recipient dialog and the document progress dialog sit outside
 * ScreenLayout and appear only from flags and values on uiState, so the interactor shows and hides
 * them by changing that state.
 */
package ui.exam

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Sms
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.ExamContainer
import data.domain.useCaseModel.ExamStudentListItem

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.absent
import lorriza.composeapp.generated.resources.academics_edit_marks
import lorriza.composeapp.generated.resources.academics_enter_marks
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_exam
import lorriza.composeapp.generated.resources.edit_exam
import lorriza.composeapp.generated.resources.exam_making_sheet
import lorriza.composeapp.generated.resources.exam_menu
import lorriza.composeapp.generated.resources.exam_menu_download
import lorriza.composeapp.generated.resources.exam_menu_text
import lorriza.composeapp.generated.resources.exam_menu_whatsapp
import lorriza.composeapp.generated.resources.exam_read_only
import lorriza.composeapp.generated.resources.exam_stat_below
import lorriza.composeapp.generated.resources.exv_group_absent
import lorriza.composeapp.generated.resources.exv_group_not_yet
import lorriza.composeapp.generated.resources.exv_group_present
import lorriza.composeapp.generated.resources.exv_not_entered
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.sr_part_missing
import lorriza.composeapp.generated.resources.sw_stat_average
import lorriza.composeapp.generated.resources.uxf_del_exam_body

import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.LoadingSkeleton
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.exam.examDetails.ExamMessageRecipientDialog
import ui.kit.KitIconButton
import ui.kit.KitIconSquare
import ui.kit.KitListHeading
import ui.kit.KitMetaLine
import ui.kit.KitPrimaryButton
import ui.kit.KitStatTiles
import ui.kit.KitStats
import ui.kit.KitTalkCard
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.dayLabel
import ui.kit.pageWidth
import ui.settings.components.RefreshingDataDialog
import ui.theme.LorrizaAppTheme

import utils.getExamMarksString

/** Exam result screen — talk + stats, share/download, ranked results, edit/delete menu. */
@Composable
fun ExamViewScreen(uiState: MarksUiState, interActor: MarksInterActor) {
    // Null until the exam loads; the skeleton branch below covers that case, so the list content
    // can use e without null checks.
    val e = uiState.exam
    // Only whether the overflow DropdownMenu is open; each menu row sets it back to false before
    // it calls the interactor.
    var menu by remember { mutableStateOf(false) }
    // Only rows with an examId count as present or absent; a row without one has no saved entry
    // and goes to notYet, whatever its isPresent value.
    val present = uiState.initial.filter { it.isPresent && it.examId != null }
    val absent = uiState.initial.filter { !it.isPresent && it.examId != null }
    // Present rows with a non-blank mark that uiState.isComplete accepts, highest first; a mark
    // that does not parse as a number sorts as 0.0 and ends up last instead of throwing.
    val withMarks = present
        .filter { !it.examMarks.isNullOrBlank() && uiState.isComplete(it) }
        .sortedByDescending { it.examMarks?.toDoubleOrNull() ?: 0.0 }
    // Marks not fully entered yet: no entry at all, or present with parts missing.
    val notYet = uiState.initial
        .filter { it.examId == null || (it.isPresent && !uiState.isComplete(it)) }
        .sortedBy { it.name.lowercase() }

    // LocalListColumns is read inside ScreenLayout, and only the results cards receive it; the
    // share cards use the default of cardItems.
    ScreenLayout {
        val cols = LocalListColumns.current
        Column(Modifier.fillMaxSize()) {
            // The top bar stays on screen while loading; its title is an empty string until the
            // exam is present.
            KitTopBar(
                title = e?.examTopic ?: "",
                subtitle = uiState.batch?.batchName,
                onBack = interActor::navigateBack,
                actions = {
                    // Edit/delete live behind a ⋮.
                    if (e != null && (uiState.canEdit || uiState.canDelete)) {
                        // The Box wraps the button together with the DropdownMenu, so the menu is
                        // anchored at the button.
                        Box {
                            KitIconButton(
                                Icons.Outlined.MoreVert, stringResource(Res.string.exam_menu), onClick = { menu = true },
                            )
                            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                                if (uiState.canEdit) {
                                    // Edit and delete appear separately according to their own
                                    // permissions; the ⋮ button itself only shows when at least
                                    // one of them is allowed.
                                    MenuRow(
                                        Icons.Outlined.Edit, stringResource(Res.string.edit_exam),
                                    ) { menu = false; interActor.openEdit() }
                                }
                                if (uiState.canDelete) {
                                    MenuRow(
                                        Icons.Outlined.Delete, stringResource(Res.string.delete_exam),
                                        destructive = true,
                                    ) { menu = false; interActor.askDelete(true) }
                                }
                            }
                        }
                    }
                },
            )
            // Shows the skeleton when loading or when no exam is set, so the else branch below
            // always has a non-null exam.
            if (uiState.isLoading || e == null) {
                LoadingSkeleton(kind = SkeletonKind.List, count = 5)
            } else {
                // weight(1f) gives this Box the height left under the top bar, and TopCenter
                // centres the pageWidth list horizontally.
                Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                    LazyColumn(
                        contentPadding = PaddingValues(bottom = 16.dp),
                        modifier = Modifier.pageWidth().fillMaxSize(),
                    ) {
                        // Talk + stats.
                        item("talk") {
                            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                // The read-only note depends only on canEdit, so a user who may
                                // delete but not edit still sees it.
                                if (!uiState.canEdit) {
                                    KitTalkCard(listOf(stringResource(Res.string.exam_read_only)))
                                }
                                // listOfNotNull drops absent parts, and a blank time is dropped as
                                // well; the max part is always there. For example, a 90-minute
                                // exam with no series gives "dayLabel · time · 90 min · / max". A
                                // seriesId with no match in uiState.series adds nothing.
                                KitMetaLine(
                                    listOfNotNull(
                                        dayLabel(e.examDate),
                                        e.examTime?.takeIf { it.isNotBlank() },
                                        e.examDuration?.let { "$it min" },
                                        "/ ${getExamMarksString(e.examMaxMarks)}",
                                        e.examSeriesId
                                            ?.let { id -> uiState.series.firstOrNull { it.examSeriesId == id }?.name },
                                    ).joinToString(" · "),
                                )
                                // Tiles show only when at least one row has a saved entry.
                                // present.size also counts present rows whose marks are
                                // incomplete, so it can be larger than the number ranked.
                                if (present.size + absent.size > 0) {
                                    KitStatTiles(
                                        buildList {
                                            add(KitStats.present(present.size))
                                            if (absent.isNotEmpty()) add(KitStats.absent(absent.size))
                                            // Only marks that parse as numbers go into the
                                            // average. For example, 80, 70 and 60 out of 100 give
                                            // 70, a ratio of 0.7, so the tile is not flagged as
                                            // good.
                                            val nums = withMarks.mapNotNull { it.examMarks?.toDoubleOrNull() }
                                            if (nums.isNotEmpty()) {
                                                val avg = nums.average()
                                                add(
                                                    KitStats.average(
                                                        "${getExamMarksString(avg)}/${getExamMarksString(e.examMaxMarks)}",
                                                        // Good when ≥ 75% of the max (or no max set).
                                                        e.examMaxMarks <= 0 || avg / e.examMaxMarks >= 0.75,
                                                        stringResource(Res.string.sw_stat_average),
                                                    )
                                                )
                                            }
                                            // Only added when passingMarks is set and at least one
                                            // ranked student is strictly below it; a mark equal to
                                            // the pass mark is not counted, and an unparseable
                                            // mark counts as 0.0.
                                            e.passingMarks?.let { pass ->
                                                val below = withMarks.count {
                                                    (it.examMarks?.toDoubleOrNull() ?: 0.0) < pass
                                                }
                                                if (below > 0) {
                                                    add(
                                                        KitStats.below(
                                                            below, stringResource(Res.string.exam_stat_below),
                                                        )
                                                    )
                                                }
                                            }
                                        },
                                    )
                                }
                            }
                        }

                        // Enter / edit marks.
                        if (uiState.canEdit) {
                            // The label says "enter" only while nobody is ranked and nobody is
                            // marked absent. For example, an exam whose present rows are all
                            // incomplete still shows "enter marks".
                            item("marks") {
                                Box(Modifier.padding(horizontal = 16.dp)) {
                                    KitPrimaryButton(
                                        text = stringResource(
                                            if (withMarks.isEmpty() && absent.isEmpty()) {
                                                Res.string.academics_enter_marks
                                            } else {
                                                Res.string.academics_edit_marks
                                            }
                                        ),
                                        onClick = interActor::openMarks,
                                    )
                                }
                            }
                        }

                        // Share + download the result sheet.
                        if (withMarks.isNotEmpty() || absent.isNotEmpty()) {
                            // Share actions exist once any result is there; an exam where everyone
                            // is absent can still be shared.
                            item("shareHead", content = ComposableSingletonsExamView.shareHeading)
                            // Three fixed indices map to the rows. Both message rows go through
                            // openMessage, and the Boolean tells them apart: true for the chat
                            // row, false for the text-message row. Index 2 starts the download.
                            cardItems(
                                items = listOf(0, 1, 2),
                                key = { "share_$it" },
                            ) { i ->
                                when (i) {
                                    0 -> ShareRow(
                                        Icons.AutoMirrored.Outlined.Chat,
                                        stringResource(Res.string.exam_menu_whatsapp),
                                    ) { interActor.openMessage(true) }
                                    1 -> ShareRow(
                                        Icons.Outlined.Sms,
                                        stringResource(Res.string.exam_menu_text),
                                    ) { interActor.openMessage(false) }
                                    else -> ShareRow(
                                        Icons.Outlined.Download,
                                        stringResource(Res.string.exam_menu_download),
                                        onClick = interActor::downloadResult,
                                    )
                                }
                            }
                        }

                        // Results — split by status; each group hidden when empty.
                        listOf(
                            Triple("present", withMarks, Res.string.exv_group_present),
                            Triple("absent", absent, Res.string.exv_group_absent),
                            Triple("notyet", notYet, Res.string.exv_group_not_yet),
                        ).filter { it.second.isNotEmpty() }.forEach { (kind, rows, title) ->
                            item("resHead_$kind") {
                                // The title resource takes the group size as a format argument, so
                                // each heading shows its count.
                                KitListHeading(stringResource(title, rows.size))
                            }
                            // The filters make the three groups disjoint (complete and present,
                            // not present with an entry, no entry or incomplete), so each
                            // r_studentId key occurs once in the LazyColumn.
                            cardItems(rows, key = { "r_${it.studentId}" }, columns = cols) { s ->
                                val m = s.examMarks?.toDoubleOrNull()
                                // Standard competition ranking: a student's rank is the number of
                                // strictly higher marks plus one. For marks 90, 85, 85 and 70, the
                                // ranks are 1, 2, 2 and 4.
                                val rank = if (kind == "present" && m != null) {
                                    withMarks.count { (it.examMarks?.toDoubleOrNull() ?: 0.0) > m } + 1
                                } else {
                                    null
                                }
                                // Grade, parts summary and missing parts are worked out per
                                // student from uiState; the row only renders them.
                                ResultRow(
                                    s = s,
                                    rank = rank,
                                    max = e.examMaxMarks,
                                    grade = uiState.gradeOf(s),
                                    parts = partsLine(uiState.parts, s.componentMarks),
                                    missing = uiState.missingOf(s),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Cancel and dismissing both call askDelete(false); only the primary button calls delete. The
    // count in the message comes from uiState.students, not from uiState.initial.
    if (uiState.confirmDelete) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete_exam),
            message = stringResource(
                Res.string.uxf_del_exam_body,
                e?.examTopic ?: "",
                uiState.students.count { it.examId != null },
            ),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    DialogButtonType.Secondary, stringResource(Res.string.cancel_label),
                    onClick = { interActor.askDelete(false) },
                ),
                DialogButtonOption(
                    DialogButtonType.Primary, stringResource(Res.string.delete), onClick = interActor::delete,
                ),
            ),
            onDismiss = { interActor.askDelete(false) },
        )
    }

    // The recipient dialog is shown for as long as uiState.message is non-null; closing it is left
    // to dismissMessage or sendMessage updating that state.
    uiState.message?.let {
        ExamMessageRecipientDialog(
            state = it,
            onDismiss = interActor::dismissMessage,
            onSend = interActor::sendMessage,
        )
    }

    // A blocking progress dialog is shown while the result document is being built after
    // downloadResult.
    if (uiState.isGeneratingDoc) {
        RefreshingDataDialog(stringResource(Res.string.exam_making_sheet), "generating_docs.json")
    }
}

/** One entry of the ⋮ menu: its icon and label, in the error colour when it destroys something. */
@Composable
private fun MenuRow(icon: ImageVector, label: String, destructive: Boolean = false, onClick: () -> Unit) {
    val tint = if (destructive) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorDark
    DropdownMenuItem(onClick = onClick) {
        Icon(icon, null, tint = tint)
        Text(label, Modifier.padding(start = 12.dp), color = tint, style = LorrizaAppTheme.textStyles.normal.small)
    }
}

/**
 * One tappable share action. The whole row takes the click, and the label fills the width between
 * the icon square and the trailing chevron.
 */
@Composable
private fun ShareRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(icon, KitTints.green)
        Text(
            label, Modifier.weight(1f).padding(horizontal = 12.dp),
            color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small,
        )
        Icon(Icons.Outlined.ChevronRight, null, tint = LorrizaAppTheme.colors.textColorLight)
    }
}

/**
 * One student line: a rank column, photo, name with remarks and parts summary, and a trailing
 * status or score chosen by the when below.
 */
@Composable
private fun ResultRow(
    s: ExamStudentListItem,
    rank: Int?,
    max: Double,
    grade: String? = null,
    parts: String? = null,
    missing: List<String> = emptyList(),
) {
    // Null when the mark is missing or not numeric; the score text then shows "—" in place of the
    // number.
    val marks = s.examMarks?.toDoubleOrNull()
    // True once the student has a saved entry for this exam; a row without one has no examId.
    val entered = s.examId != null
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 24.dp width keeps photos and names aligned even when rank is null and the text
        // is empty.
        Text(
            rank?.toString() ?: "", Modifier.width(24.dp), color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.semiBold.small,
        )
        // Absent students' photos are drawn at 0.45 alpha so they stand out from present ones.
        ProfileImage(
            Modifier.size(36.dp).clip(CircleShape).alpha(if (s.isPresent) 1f else 0.45f),
            s.pic,
        )
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                s.name, color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.medium.small,
                overflow = TextOverflow.Ellipsis, maxLines = 1,
            )
            s.remarks?.takeIf { it.isNotBlank() }?.let {
                Text(
                    it, color = LorrizaAppTheme.colors.textColorLight, style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
            }
            // Multi-part exams: summary of the component marks.
            if (s.isPresent) {
                // The parts summary is skipped for absent students even when partsLine returns
                // text.
                parts?.let {
                    Text(
                        it, color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        overflow = TextOverflow.Ellipsis, maxLines = 2,
                    )
                }
            }
        }
        when {
            // Parts still without marks — prompt to finish.
            missing.isNotEmpty() -> Text(
                stringResource(Res.string.sr_part_missing, missing.joinToString(", ")),
                color = LorrizaAppTheme.colors.textColorMedium, style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
            // The order of the when matters. Missing parts win over everything, and a row without
            // an entry shows "not entered" before the absence check, so a student without an entry
            // is never labelled absent.
            !entered -> Text(
                stringResource(Res.string.exv_not_entered), color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
            )
            !s.isPresent -> Text(
                stringResource(Res.string.absent), color = LorrizaAppTheme.colors.attendanceStatusAbsent,
                style = LorrizaAppTheme.textStyles.medium.extraSmall,
            )
            else -> Column(horizontalAlignment = Alignment.End) {
                Text(
                    "${marks?.let { getExamMarksString(it) } ?: "—"} / ${getExamMarksString(max)}",
                    color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.small,
                )
                // Percentage plus the letter grade, if any.
                marks?.let { m ->
                    if (max > 0) {
                        // For example, 45 out of 60 gives 45 * 100 / 60 = 75.0, which is formatted
                        // with getExamMarksString, followed by "%" and " · B" when a grade of B is
                        // given. If max is not positive, the percentage line is left out, which
                        // avoids dividing by zero.
                        val sub = "${getExamMarksString(m * 100 / max)}%${grade?.let { " · $it" } ?: ""}"
                        // The primary colour marks rows that have a letter grade; without one, the
                        // percentage uses the light text colour.
                        Text(
                            sub,
                            color = if (grade != null) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall,
                        )
                    }
                }
            }
        }
    }
}
