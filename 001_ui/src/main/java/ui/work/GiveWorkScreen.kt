/*
 * Renders the screen for giving homework or classwork from a GiveWorkUiState and routes every user
 * action to GiveWorkInterActor. Only the options menu's open flag is held locally. Every other
 * dialog is shown purely from uiState flags, so opening or closing one needs an interActor call
 * that produces a new state. When several flags are set at once, the dialogs are composed in this
 * order: menu, due picker, work-date picker, students, delete, leave. Callbacks are remembered and
 * keyed on interActor, so the same lambdas are reused across recompositions until the interActor
 * instance changes.
 */
package ui.work

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ViewList
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel_label
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.work_delete_classwork
import lorriza.composeapp.generated.resources.work_delete_classwork_body
import lorriza.composeapp.generated.resources.work_delete_classwork_hint
import lorriza.composeapp.generated.resources.work_leave_files
import lorriza.composeapp.generated.resources.work_leave_go
import lorriza.composeapp.generated.resources.work_leave_stay
import lorriza.composeapp.generated.resources.work_leave_title
import lorriza.composeapp.generated.resources.work_menu_list
import lorriza.composeapp.generated.resources.work_menu_list_hint
import lorriza.composeapp.generated.resources.work_title_classwork
import lorriza.composeapp.generated.resources.work_title_homework
import ui.common.ConfirmationDialog
import ui.common.DatePickerDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.MenuOptionsDialog
import ui.common.ScreenLayout
import ui.common.LorrizaMenuDialogOption
import ui.kit.dayLabel

// The give-work screen: the layout, the options menu and the date, student
// and confirmation dialogs it can open.

@Composable
fun GiveWorkScreen(uiState: GiveWorkUiState, interActor: GiveWorkInterActor) {
    // Chooses the menu title here, and is also passed to the body so both agree on the kind of
    // work.
    val homework = uiState.kind == WorkKind.Homework
    // Kept outside uiState, so the menu opens and closes without an interActor round trip.
    val menuOpen = remember { mutableStateOf(false) }
    ScreenLayout {
        GiveWorkScreenBody(uiState, homework, interActor, menuOpen)
    }
    if (menuOpen.value) {
        val title = stringResource(
            if (homework) Res.string.work_title_homework else Res.string.work_title_classwork
        )
        // Needs no key because it only touches the local menuOpen state.
        val onDismiss = remember { { menuOpen.value = false } }
        // Rebuilt on each recomposition while the menu is open. It can end up empty, for example
        // when editing classwork that cannot be deleted, since the list entry is also hidden while
        // editing.
        val options = buildList {
            // Deletion is offered only for existing classwork that the state marks as deletable.
            if (uiState.editingClasswork != null && uiState.canDelete) {
                add(
                    LorrizaMenuDialogOption(
                        imageVector = Icons.Outlined.DeleteOutline,
                        title = stringResource(Res.string.work_delete_classwork),
                        description = stringResource(Res.string.work_delete_classwork_hint),
                        onClick = remember(interActor) {
                            {
                                // The menu is closed first so it does not stay stacked under the
                                // delete confirmation.
                                menuOpen.value = false
                                interActor.askDelete(true)
                            }
                        },
                    )
                )
            }
            // Opening the list is offered only when creating work, not when editing it.
            if (!uiState.isEditing) {
                add(
                    LorrizaMenuDialogOption(
                        imageVector = Icons.AutoMirrored.Outlined.ViewList,
                        title = stringResource(Res.string.work_menu_list),
                        description = stringResource(Res.string.work_menu_list_hint),
                        onClick = remember(interActor) {
                            {
                                menuOpen.value = false
                                interActor.openList()
                            }
                        },
                    )
                )
            }
        }
        MenuOptionsDialog(
            menuTitle = title,
            onDismiss = onDismiss,
            options = options,
        )
    }
    if (uiState.pickingDue) {
        // Falls back in order: the date already picked in this session, then the saved due date,
        // then today. For new homework with no due date and nothing picked, the picker opens on
        // today.
        val pickedDue = uiState.pickedDue ?: uiState.dueDate ?: uiState.today
        val onDismiss = remember(interActor) { { interActor.showDuePicker(false) } }
        // The method reference receives the date the user selects.
        val onPick = remember(interActor) { interActor::pickDue }
        DatePickerDialog(
            defaultDate = pickedDue,
            onDismissRequest = onDismiss,
            onDateSelected = onPick,
        )
    }
    if (uiState.pickingWorkDate) {
        // Unlike the due picker, this opens directly on the current work date with no fallback
        // chain.
        val selected = uiState.workDate
        // Dismissing passes false, which asks the interActor to clear the pickingWorkDate flag.
        val onDismiss = remember(interActor) { { interActor.pickWorkDate(false) } }
        val onPick = remember(interActor) { interActor::setWorkDate }
        DatePickerDialog(
            defaultDate = selected,
            onDismissRequest = onDismiss,
            onDateSelected = onPick,
        )
    }
    // Showing the student picker depends on the state flag alone, so the interActor must clear
    // pickingStudents to close it.
    if (uiState.pickingStudents) {
        StudentPicker(uiState, interActor)
    }
    // The message embeds the formatted work date so the user sees which day's classwork will be
    // removed.
    if (uiState.askDelete) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.work_delete_classwork),
            message = stringResource(Res.string.work_delete_classwork_body, dayLabel(uiState.workDate)),
            buttons = listOf(
                DialogButtonOption(
                    DialogButtonType.Secondary,
                    stringResource(Res.string.cancel_label),
                    onClick = remember(interActor) { { interActor.askDelete(false) } },
                ),
                DialogButtonOption(
                    DialogButtonType.Primary,
                    stringResource(Res.string.delete),
                    onClick = remember(interActor) { interActor::deleteWork },
                ),
            ),
            onDismiss = remember(interActor) { { interActor.askDelete(false) } },
        )
    }
    // Offers to discard changes. The secondary button leaves without saving, and both the primary
    // button and an outside dismissal keep the user on the screen.
    if (uiState.askLeave) {
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.work_leave_title),
            message = stringResource(Res.string.work_leave_files),
            buttons = listOf(
                DialogButtonOption(
                    DialogButtonType.Secondary,
                    stringResource(Res.string.work_leave_go),
                    onClick = remember(interActor) { interActor::leaveWithoutSaving },
                ),
                DialogButtonOption(
                    DialogButtonType.Primary,
                    stringResource(Res.string.work_leave_stay),
                    onClick = remember(interActor) { interActor::dismissLeave },
                ),
            ),
            onDismiss = remember(interActor) { interActor::dismissLeave },
        )
    }
}
