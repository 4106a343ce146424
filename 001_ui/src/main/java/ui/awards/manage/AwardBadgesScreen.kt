/*
 * Shows an institute's award badges and layers the badge dialogs over them, all read from one
 * AwardBadgesUiState and sent back through one AwardBadgesInterActor. The main area shows a
 * loading skeleton, an empty state or an adaptive grid, in that order of checks. Below it, three
 * independent checks each open a dialog: showEditor opens the editor, a non-null deleteTarget
 * opens the delete confirmation and a non-null giving opens the give sheet. Nothing here changes
 * state directly, so each dialog closes only when the interactor clears its flag. GiveManyDialog
 * rebuilds its batch chips and its filtered student list from giveStudents on every composition.
 */
package ui.awards.manage

import data.domain.model.rememberTerminology
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_create_badges
import lorriza.composeapp.generated.resources.award_give_to
import lorriza.composeapp.generated.resources.award_giving
import lorriza.composeapp.generated.resources.award_new_badge
import lorriza.composeapp.generated.resources.award_no_badges_yet
import lorriza.composeapp.generated.resources.award_remove_award
import lorriza.composeapp.generated.resources.award_title
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.ins_all_batches
import lorriza.composeapp.generated.resources.uxf3_award_give
import ui.awards.common.BadgeEditorDialog
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.DisposableEffectOnResume
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitChip
import ui.kit.KitTopBar
import ui.theme.LorrizaAppTheme

/**
 * The institute's award badges: a grid of badges with how often each was given, a new-badge
 * button, the badge editor, the delete confirmation and the sheet that gives a badge to several
 * picked students.
 */
@Composable
fun AwardBadgesScreen(uiState: AwardBadgesUiState, interActor: AwardBadgesInterActor) {
    // Refresh goes to the resume effect instead of being called in the composable body, where it
    // would run again on every recomposition.
    DisposableEffectOnResume { interActor.refresh() }
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(title = stringResource(Res.string.award_title), onBack = interActor::backPress)
            // weight(1f) gives this Box all the height left under the top bar. The add button at
            // the end of the Box is drawn after the grid, so it sits on top of it.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                when {
                    // Checks run in order, so the skeleton shows only while there are no badges
                    // yet. Once badges exist, a reload keeps the old grid on screen. No badges and
                    // not loading gives the empty state.
                    uiState.badges.isEmpty() && uiState.isLoading -> LoadingSkeleton(kind = SkeletonKind.Cards)
                    uiState.badges.isEmpty() -> EmptyState(
                        title = stringResource(Res.string.award_title),
                        description = stringResource(Res.string.award_no_badges_yet),
                    )
                    else -> LazyVerticalGrid(
                        columns = GridCells.Adaptive(140.dp),
                        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    ) {
                        // Adaptive(140.dp) fits as many columns as allow at least 140dp each. For
                        // example, 360dp minus 24dp of padding leaves 336dp, which gives 2 columns
                        // of 168dp. The hint spans the full row and shows only with canAdd, the
                        // same flag that shows the add button and allows editing in the editor.
                        if (uiState.canAdd) item(span = { GridItemSpan(maxLineSpan) }) { AwardSetHintText() }
                        // The cell content is built once for this pass and then called for each
                        // index with the grid item scope, instead of being built per item.
                        val cell = AwardBadgeItemContent(uiState.badges, uiState, interActor)
                        // Keying by awardBadgeId keeps each cell's state with its badge when the
                        // list reorders. Ids must be unique, because the lazy grid rejects
                        // duplicate keys.
                        items(uiState.badges.size, key = { uiState.badges[it].awardBadgeId }) { cell(this, it) }
                    }
                }
                if (uiState.canAdd) KitAddFab(stringResource(Res.string.award_new_badge), Icons.Outlined.Add, interActor::openNew)
            }
        }
    }

    if (uiState.showEditor) {
        // onDelete is null for a new badge (editing is null) or when canRemove is false. Otherwise
        // it only calls confirmDelete, so deleting always passes through the confirmation below.
        BadgeEditorDialog(
            editing = uiState.editing,
            instituteType = uiState.instituteType,
            isSaving = uiState.isSaving,
            onSave = interActor::save,
            onDelete = uiState.editing?.takeIf { uiState.canRemove }?.let { badge -> { interActor.confirmDelete(badge) } },
            onDismiss = interActor::dismissEditor,
            canEdit = uiState.canAdd,
        )
    }

    // The confirmation stays up while deleteTarget is set. Dismiss calls confirmDelete(null) to
    // clear it, and delete takes no argument, so the target comes from the interactor's own state.
    uiState.deleteTarget?.let { badge ->
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.award_remove_award),
            message = badge.name,
            buttons = listOf(DialogButtonOption(type = DialogButtonType.Primary, text = stringResource(Res.string.delete), onClick = interActor::delete)),
            onDismiss = { interActor.confirmDelete(null) },
        )
    }

    // A non-null giving opens the sheet, and only its name is passed in. Closing goes through
    // openGive(null).
    uiState.giving?.let { badge -> GiveManyDialog(badge.name, uiState, interActor) }
}

/** Gives one badge to several students: a batch filter, then each student to pick. */
@Composable
private fun GiveManyDialog(badgeName: String, uiState: AwardBadgesUiState, interActor: AwardBadgesInterActor) {
    // Flattens every student's batch entries, keeps the first entry per batchId and sorts by name.
    // Example: A in batches 1 and 2, B in batch 2 gives entries [1, 2, 2], which become chips [1,
    // 2].
    val batches = uiState.giveStudents.flatMap { it.assignedBatchStudentSearchItem }.distinctBy { it.batchId }.sortedBy { it.batchName }
    // A chosen batch keeps the students with any entry in that batch. A null choice shows
    // everyone.
    val shown = uiState.giveBatchId?.let { id -> uiState.giveStudents.filter { s -> s.assignedBatchStudentSearchItem.any { it.batchId == id } } }
        ?: uiState.giveStudents
    // The button is enabled only with at least one pick and no give running, which blocks a second
    // submit. Picks live in givePicked, not in shown, so students hidden by the filter stay picked
    // and still count.
    DialogView(
        title = stringResource(Res.string.award_give_to, badgeName),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(if (uiState.isGiving) Res.string.award_giving else Res.string.uxf3_award_give),
                enabled = uiState.givePicked.isNotEmpty() && !uiState.isGiving,
                onClick = interActor::giveToPicked,
            ),
        ),
        onDismiss = { interActor.openGive(null) },
        scrollable = false,
    ) {
        Column {
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The "all" chip is selected when no batch is chosen. Its label fills in the
                // institute's own word for batches, in lowercase.
                KitChip(stringResource(Res.string.ins_all_batches, rememberTerminology().batches.lowercase()), uiState.giveBatchId == null) { interActor.setGiveBatch(null) }
                batches.forEach { b -> KitChip(b.batchName, uiState.giveBatchId == b.batchId) { interActor.setGiveBatch(b.batchId) } }
            }
            // The list caps at 360dp and scrolls on its own inside the dialog.
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp)) {
                // Rows are keyed by studentId, and tapping anywhere on a row toggles that id
                // through the interactor.
                items(shown, key = { it.studentId }) { student ->
                    val picked = student.studentId in uiState.givePicked
                    Row(
                        Modifier.fillMaxWidth().clickable { interActor.toggleGive(student.studentId) }.padding(horizontal = 4.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon has no content description, so the picked state is shown only
                        // by the icon and its tint.
                        Icon(
                            imageVector = if (picked) Icons.Outlined.CheckBox else Icons.Outlined.CheckBoxOutlineBlank,
                            contentDescription = null,
                            tint = if (picked) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight,
                        )
                        // The name is trimmed before display, so spaces stored around it do not
                        // shift the row's text.
                        Text(student.name.trim(), Modifier.padding(start = 10.dp), color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.normal.small)
                    }
                }
            }
        }
    }
}
