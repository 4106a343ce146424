/*
 * Renders the staff task screen and its two dialogs purely from a StaffTaskUiState snapshot,
 * forwarding every user action to StaffTaskInterActor without keeping any local state.
 * StaffTaskScreen builds the top bar with status tabs and a search field, then the filtered task
 * list of StaffTaskRow cards and an add button. Whether the add/edit dialog and the delete
 * confirmation are shown depends only on showTaskDialog and deleteTaskId, so the interactor opens
 * and closes them by updating state. In StaffTaskDialog an editingTaskId of 0 means a new task,
 * and any other value means an existing task is being edited.
 */
package ui.calendar.staffTask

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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import data.localDb.enumPackage.StaffTaskStatus

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_task
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.assigned_to
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_task
import lorriza.composeapp.generated.resources.description
import lorriza.composeapp.generated.resources.done
import lorriza.composeapp.generated.resources.due_date
import lorriza.composeapp.generated.resources.edit_task
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.ic_done
import lorriza.composeapp.generated.resources.ic_profile
import lorriza.composeapp.generated.resources.ic_receipt
import lorriza.composeapp.generated.resources.ic_timer
import lorriza.composeapp.generated.resources.no_tasks_found_description
import lorriza.composeapp.generated.resources.once_you_delete_task_warning
import lorriza.composeapp.generated.resources.overdue
import lorriza.composeapp.generated.resources.pending
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.search_by_title
import lorriza.composeapp.generated.resources.select_staff
import lorriza.composeapp.generated.resources.staff_tasks
import lorriza.composeapp.generated.resources.st_add
import lorriza.composeapp.generated.resources.title

import ui.calendar.model.StaffTaskItem
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.ScreenLayout
import ui.common.LorrizaDatePickerInputField
import ui.common.LorrizaDropDown
import ui.common.LorrizaInputField
import ui.kit.KitBarSearch
import ui.kit.KitBarTab
import ui.kit.KitAddFab
import ui.kit.KitBarTabs
import ui.kit.KitPageSearch
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import ui.theme.light

import utils.DateFormat
import utils.getStringFromDate
import utils.mediumShape
import utils.newLocalDate
import utils.p_Es
import utils.p_e_Sm
import utils.p_s_Sm
import utils.p_y_Sm

/**
 * Lays out the bar, search and list inside ScreenLayout, then draws the dialogs after it so they
 * render over the whole screen.
 */
@Composable
fun StaffTaskScreen(uiState: StaffTaskUiState, interActor: StaffTaskInterActor) {
    ScreenLayout {
        val cols = LocalListColumns.current
        Column(Modifier.fillMaxSize()) {
            // A tab's index in this list is also how its status is found again, so the order here
            // fixes the order of the tabs; the null status stands for the unfiltered "all" tab.
            val statusTabs = listOf(
                null to stringResource(Res.string.all),
                StaffTaskStatus.Pending to stringResource(Res.string.pending),
                StaffTaskStatus.Done to stringResource(Res.string.done),
            )
            // The same search object goes to both KitTopBar and KitPageSearch, so both show one
            // query and report changes through updateSearchQuery.
            val search = KitBarSearch(
                query = uiState.searchQuery.orEmpty(),
                hint = stringResource(Res.string.search_by_title),
                onQuery = interActor::updateSearchQuery
            )
            KitTopBar(
                title = stringResource(Res.string.staff_tasks),
                onBack = interActor::navigateBack,
                tabs = { KitBarTabs(
                    statusTabs.map { KitBarTab(it.second) },
                    statusTabs.indexOfFirst { it.first == uiState.statusFilter }.coerceAtLeast(0),
                    { index -> interActor.applyStatusFilter(statusTabs[index].first) }
                ) },
                search = search,
            )
            KitPageSearch(
                search = search,
                modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp)
            )
            
            // weight(1f) makes this box take the height left below the bars, and the add button is
            // drawn inside it on top of the list or the empty message.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // The empty message is based only on the filtered list, so it appears whenever the
                // search or the status tab leaves no tasks, even if other tasks exist.
                if (uiState.filtered.isEmpty()){
                    Text(
                        text = stringResource(Res.string.no_tasks_found_description),
                        modifier = Modifier.fillMaxWidth().padding(24.dp),
                        textAlign = TextAlign.Center,
                        color = LorrizaAppTheme.colors.textColorMedium,
                        style = LorrizaAppTheme.textStyles.normal.small,
                    )
                } else {
                    // The bottom padding of kitFabClearance lets the last card scroll clear of the
                    // floating add button.
                    LazyColumn(Modifier.pageWidth().fillMaxSize(), contentPadding = PaddingValues(top = 12.dp, bottom = kitFabClearance)) {
                        cardItems(
                            items = uiState.filtered,
                            key = { it.task.staffTaskId.let { id -> "t_$id" } },
                            columns = cols,
                        ) { item ->
                            StaffTaskRow(
                                item = item,
                                showAssignee = uiState.canAssign,
                                onClick = interActor::editTask,
                                onToggleStatus = interActor::toggleStatus
                            )
                        }
                    }
                }

                KitAddFab(
                    text = stringResource(Res.string.st_add),
                    icon = Icons.Outlined.Add,
                    onClick = interActor::startAdd,
                )
            }
        }
    }
    
    // The add/edit dialog stays in the composition for as long as showTaskDialog is true; closing
    // it goes through dismissDialog in the interactor.
    if (uiState.showTaskDialog) {
        StaffTaskDialog(uiState, interActor)
    }
    
    // A non-null deleteTaskId opens the confirmation. The delete button calls deleteTask with no
    // argument, so the interactor uses its stored id, and dismissing calls deleteVerify(null) to
    // clear it.
    uiState.deleteTaskId?.let {
        ConfirmationDialog(
            title = stringResource(Res.string.delete_task),
            message = stringResource(Res.string.once_you_delete_task_warning),
            icon = Res.drawable.ic_delete,
            type = DialogType.Delete,
            buttons = listOf(
                DialogButtonOption(
                    DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = interActor::deleteTask
                )
            ),
            onDismiss = { interActor.deleteVerify(null) }
        )
    }
}

/**
 * Draws one task card: the row body opens the task for editing, and the check icon switches its
 * status separately.
 */
@Composable
private fun StaffTaskRow(
    modifier: Modifier = Modifier,
    item: StaffTaskItem,
    showAssignee: Boolean,
    onClick: (StaffTaskItem) -> Unit,
    onToggleStatus: (StaffTaskItem) -> Unit
) {
    val task = item.task
    val isDone = task.status == StaffTaskStatus.Done
    // A task counts as overdue only if it is not done and its due date is strictly before today; a
    // pending task due today is not overdue, and a done task is never flagged whatever its date.
    val isOverdue = !isDone && task.dueDate < newLocalDate()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick(item) }
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ){
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The icon has its own clickable, so tapping it toggles the status and does not also
            // fire the row's edit click. The clip comes before clickable so the touch feedback
            // follows mediumShape.
            Icon(
                painter = painterResource(Res.drawable.ic_done),
                contentDescription = null,
                modifier = Modifier
                    .clip(mediumShape)
                    .clickable{ onToggleStatus(item) }
                    .p_Es()
                    .size(LorrizaAppTheme.dimensions.regularIconSize),
                tint = if (isDone)
                    LorrizaAppTheme.colors.attendanceStatusPresent
                else
                    LorrizaAppTheme.colors.textColorLight
            )
            Column(modifier = Modifier.weight(1f).p_s_Sm(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = task.title,
                    color = if (isDone) LorrizaAppTheme.colors.textColorLight else LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                )
                // The assignee name is shown only to users who may assign tasks, the same
                // canAssign flag that shows the staff picker in the dialog.
                if (showAssignee) {
                    Text(
                        text = item.assigneeName,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall.light
                    )
                }
                // isNullOrBlank also hides descriptions made only of whitespace, so no empty line
                // is left under the title.
                if (!task.description.isNullOrBlank()) {
                    Text(
                        text = task.description,
                        style = LorrizaAppTheme.textStyles.normal.extraSmall.light
                    )
                }
            }

            Column(Modifier.p_e_Sm(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                Text(
                    text = task.dueDate.getStringFromDate(DateFormat.DD_MMM),
                    color = if (isOverdue) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall
                )

                // Overdue rows show the date in the error colour and add the overdue label under
                // it.
                if (isOverdue) {
                    Text(
                        text = stringResource(Res.string.overdue),
                        color = LorrizaAppTheme.colors.error,
                        style = LorrizaAppTheme.textStyles.medium.extraSmall
                    )
                }
            }
        }
    }
}

/**
 * One dialog serves both adding and editing; every field reads from uiState and reports changes
 * through the interactor's update methods.
 */
@Composable
private fun StaffTaskDialog(uiState: StaffTaskUiState, interActor: StaffTaskInterActor) {
    // editingTaskId 0 marks a new task, which decides both the title and whether a delete button
    // is offered.
    val title = if (uiState.editingTaskId == 0) {
        stringResource(Res.string.add_task)
    } else {
        stringResource(Res.string.edit_task)
    }
    val buttonOptions = buildList {
        // Delete is offered only for a saved task. It passes editingTaskId to deleteVerify, which
        // leads to the confirmation dialog rather than deleting straight away.
        if (uiState.editingTaskId != 0) {
            add(
                DialogButtonOption(
                    DialogButtonType.Secondary,
                    text = stringResource(Res.string.delete),
                    onClick = {interActor.deleteVerify(uiState.editingTaskId)}
                )
            )
        }
        add(
            DialogButtonOption(
                DialogButtonType.Primary,
                enabled = !uiState.isSaving,
                text = stringResource(Res.string.save),
                onClick = interActor::saveTask
            )
        )
    }
    DialogView(
        title = title,
        buttons = buttonOptions,
        onDismiss = { interActor.dismissDialog() }
    ) {
        LorrizaInputField(
            modifier = Modifier
                .fillMaxWidth()
                .p_y_Sm(),
            label = stringResource(Res.string.title),
            value = uiState.title,
            error = uiState.titleError,
            onValueChange = { item -> interActor.updateTitle(item) },
            leadingIcon = Res.drawable.ic_timer
        )
        if (uiState.canAssign) {
            // Index 0 of the list is the "select staff" placeholder, so staffOptions[i] sits at
            // index i + 1. When assignedTo is null or not found, indexOfFirst returns -1 and +1
            // selects the placeholder. A match at staffOptions[2] selects index 3, and choosing
            // index 0 sends null to clear the assignee.
            LorrizaDropDown(
                list = listOf(stringResource(Res.string.select_staff)) + uiState.staffOptions.map { it.name },
                label = stringResource(Res.string.assigned_to),
                error = uiState.assignedToError,
                modifier = Modifier
                    .fillMaxWidth()
                    .p_y_Sm(),
                leadingIcon = Res.drawable.ic_profile,
                initialSelectionIndex = uiState.staffOptions
                    .indexOfFirst { it.staffId == uiState.assignedTo } + 1,
                onOptionSelected = { index ->
                    interActor.updateAssignedTo(if (index == 0) null else uiState.staffOptions[index - 1].staffId)
                },
            )
        }
        // The due date comes from a date picker rather than free text, so updateDueDate receives a
        // date value and not a string to parse.
        LorrizaDatePickerInputField(
            modifier = Modifier
                .fillMaxWidth()
                .p_y_Sm(),
            label = stringResource(Res.string.due_date),
            value = uiState.dueDate,
            onValueChange = { date -> interActor.updateDueDate(date) }
        )
        // maxLines = 3 limits how many lines of the description the field shows at once.
        LorrizaInputField(
            modifier = Modifier
                .fillMaxWidth()
                .p_y_Sm(),
            label = stringResource(Res.string.description),
            value = uiState.description,
            onValueChange = { interActor.updateDescription(it) },
            leadingIcon = Res.drawable.ic_receipt,
            maxLines = 3
        )
    }
}
