/*
 * Renders the screen for creating or editing a chat group, drawn entirely from a GroupEditUiState,
 * with every user action forwarded to a GroupEditInterActor. The screen holds no state of its own
 * beyond scroll positions. When canManage is true it shows a searchable, filterable pick list with
 * checkboxes and a bottom save or create button. Otherwise it shows a read-only member list. For
 * existing groups, the leave and delete rows call the interactor with true, and the screen shows
 * the matching confirmation dialog while the state's confirmLeave or confirmDelete flag is set.
 */
package ui.chat.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ExitToApp
import androidx.compose.material.icons.outlined.CheckBox
import androidx.compose.material.icons.outlined.CheckBoxOutlineBlank
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import repository.ChatGroupMemberDto
import lorriza.composeapp.generated.resources.Res
import androidx.compose.ui.text.style.TextAlign
import lorriza.composeapp.generated.resources.chat_try_different_name
import lorriza.composeapp.generated.resources.chat_group_admin_always
import lorriza.composeapp.generated.resources.admin
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.chat_group_create
import lorriza.composeapp.generated.resources.chat_group_delete
import lorriza.composeapp.generated.resources.chat_group_delete_confirm
import lorriza.composeapp.generated.resources.chat_group_leave
import lorriza.composeapp.generated.resources.chat_group_leave_confirm
import lorriza.composeapp.generated.resources.chat_group_maker
import lorriza.composeapp.generated.resources.chat_group_name
import lorriza.composeapp.generated.resources.chat_group_name_error
import lorriza.composeapp.generated.resources.chat_group_people
import lorriza.composeapp.generated.resources.chat_group_save
import lorriza.composeapp.generated.resources.chat_group_selected
import lorriza.composeapp.generated.resources.chat_new_group
import lorriza.composeapp.generated.resources.chat_search_people_hint
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.staff
import lorriza.composeapp.generated.resources.student
import lorriza.composeapp.generated.resources.students
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ConfirmationDialog
import ui.common.ProfileImage
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitChip
import ui.kit.KitFormCard
import ui.kit.KitListHeading
import ui.kit.KitPrimaryButton
import ui.kit.KitRow
import ui.kit.KitSearchField
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

/**
 * Stateless entry point: a column with the top bar, a weighted scrolling list and, for managers
 * only, a fixed action button below the list, plus the two dialogs drawn outside the layout.
 */
@Composable
fun GroupEditScreen(uiState: GroupEditUiState, interActor: GroupEditInterActor) {
    ScreenLayout {
        // The column count from the composition local is passed to pickList or memberList, which
        // use it to lay people out in a grid of cards through cardItems.
        val cols = LocalListColumns.current
        Column(Modifier.fillMaxSize()) {
            // A new group shows a fixed title; an existing one shows savedName rather than the
            // live name field, so the title does not change while the user types.
            KitTopBar(
                title = if (uiState.isNew) stringResource(Res.string.chat_new_group) else uiState.savedName,
                onBack = interActor::onBack,
            )
            // Outer box centers the width-limited column on wide windows.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // The list is capped at 720dp wide and, through the parent's weight(1f), takes
                // only the height left over, so the bottom button stays on screen however long the
                // list grows.
                LazyColumn(
                    Modifier.pageWidth(max = 720.dp).fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp)
                ) {
                    // Fixed string keys keep these header rows stable in the lazy list while the
                    // person rows below change with search and filter.
                    item("name") {
                        Box(Modifier.padding(horizontal = 16.dp)) {
                            KitFormCard {
                                // The field is read-only for people who cannot manage the group,
                                // and it shows the error text only while nameError is true.
                                LorrizaInputField(
                                    label = stringResource(Res.string.chat_group_name),
                                    value = uiState.name,
                                    error = if (uiState.nameError) stringResource(Res.string.chat_group_name_error) else null,
                                    readOnly = !uiState.canManage,
                                    onValueChange = interActor::onNameChange
                                )
                            }
                        }
                    }
                    item("admin_note") {
                        AdminNote()
                    }
                    // Managers get the editable pick list; everyone else gets the plain member
                    // list, both added as items into this same LazyColumn.
                    if (uiState.canManage) pickList(uiState, interActor, cols) else memberList(uiState, cols)

                    // Leave and delete apply only to a group that already exists; each row only
                    // asks the interactor to raise its confirmation flag, and the action runs from
                    // the dialog.
                    if (!uiState.isNew) {
                        if (uiState.canLeave) {
                            item("leave") {
                                ActionRow(Icons.AutoMirrored.Outlined.ExitToApp, stringResource(Res.string.chat_group_leave)) {
                                    interActor.onRequestLeave(true)
                                }
                            }
                        }
                        if (uiState.canManage) {
                            item("delete") {
                                ActionRow(Icons.Outlined.Delete, stringResource(Res.string.chat_group_delete)) {
                                    interActor.onRequestDelete(true)
                                }
                            }
                        }
                    }
                }
            }

            // The button is enabled only when something changed and no save is in flight; for
            // example, hasChanges = true with isSaving = true gives false, so a second tap during
            // a save does nothing.
            if (uiState.canManage) {
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    Box(Modifier.pageWidth(max = 720.dp)) {
                        KitPrimaryButton(
                            text = if (uiState.isNew) stringResource(Res.string.chat_group_create) else stringResource(Res.string.chat_group_save),
                            enabled = uiState.hasChanges && !uiState.isSaving,
                            onClick = interActor::onSave
                        )
                    }
                }
            }
        }
    }

    // Cancel and outside dismissal both call onRequestLeave(false), and only the primary button
    // calls onConfirmLeave.
    if (uiState.confirmLeave) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.chat_group_leave),
            message = stringResource(Res.string.chat_group_leave_confirm),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.cancel),
                    onClick = { interActor.onRequestLeave(false) }
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.chat_group_leave),
                    onClick = interActor::onConfirmLeave
                )
            ),
            onDismiss = { interActor.onRequestLeave(false) }
        )
    }
    // Mirrors the leave dialog: cancel and dismiss clear the flag, while the primary button,
    // labelled with the generic delete string, calls onConfirmDelete.
    if (uiState.confirmDelete) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.chat_group_delete),
            message = stringResource(Res.string.chat_group_delete_confirm),
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.cancel),
                    onClick = { interActor.onRequestDelete(false) }
                ),
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = interActor::onConfirmDelete
                )
            ),
            onDismiss = { interActor.onRequestDelete(false) }
        )
    }
}

/**
 * Adds the manager's selection list: one header item holding the heading, search field and filter
 * chips, then one card per person in visiblePeople.
 */
private fun LazyListScope.pickList(uiState: GroupEditUiState, interActor: GroupEditInterActor, cols: Int = 1) {
    item("pick_head") {
        Column {
            KitListHeading(
                text = stringResource(Res.string.chat_group_people),
                hint = stringResource(Res.string.chat_group_selected, uiState.selected.size.toString())
            )
            KitSearchField(
                query = uiState.search,
                hint = stringResource(Res.string.chat_search_people_hint),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                onChange = interActor::onSearch
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // One chip per GroupPeopleFilter entry; the when has no else branch, so adding an
                // entry to the enum forces a label here.
                GroupPeopleFilter.entries.forEach { f ->
                    val label = when (f) {
                        GroupPeopleFilter.All -> stringResource(Res.string.all)
                        GroupPeopleFilter.Staff -> stringResource(Res.string.staff)
                        GroupPeopleFilter.Students -> stringResource(Res.string.students)
                    }
                    // Exactly one chip looks selected, the one equal to the state's current
                    // filter; tapping a chip only reports it to the interactor.
                    KitChip(label, selected = uiState.filter == f) { interActor.onFilter(f) }
                }
            }
        }
    }
    // The screen does no search or filter work itself; it shows whatever visiblePeople already
    // holds.
    val people = uiState.visiblePeople
    // When nothing matches, a hint row is added, and cardItems then receives an empty list and
    // adds no cards.
    if (people.isEmpty()) {
        item("pick_empty") { PickEmpty() }
    }
    cardItems(people, key = { it.key }, columns = cols) { p ->
        val isCreator = p.key == uiState.creatorKey
        val checked = uiState.selected.contains(p.key)
        KitRow(
            title = p.name,
            subtitle = if (isCreator) stringResource(Res.string.chat_group_maker) else typeLabel(p.userType),
            leading = { ProfileImage(Modifier.size(40.dp), p.pic) },
            trailing = {
                Icon(
                    if (checked) Icons.Outlined.CheckBox else Icons.Outlined.CheckBoxOutlineBlank,
                    contentDescription = null,
                    tint = if (isCreator) LorrizaAppTheme.colors.textColorLight
                    else if (checked) LorrizaAppTheme.colors.primary else LorrizaAppTheme.colors.textColorLight
                )
            },
            onClick = if (isCreator) null else ({ interActor.onToggle(p) })
        )
    }
}

/**
 * Read-only view for non-managers: the heading hint is the raw member count, and cards have no
 * click action.
 */
private fun LazyListScope.memberList(uiState: GroupEditUiState, cols: Int = 1) {
    item("members_head") {
        KitListHeading(
            text = stringResource(Res.string.chat_group_people),
            hint = uiState.members.size.toString()
        )
    }
    // Members are keyed as userType:userId, so a staff member and a student with the same id, such
    // as staff:7 and student:7, still get distinct keys.
    cardItems(uiState.members, key = { "${it.userType}:${it.userId}" }, columns = cols) { MemberCard(it) }
}

/**
 * Any userType other than staff or student, an empty string included, is labelled as admin.
 */
@Composable
private fun typeLabel(userType: String) = when (userType) {
    "staff" -> stringResource(Res.string.staff)
    "student" -> stringResource(Res.string.student)
    else -> stringResource(Res.string.admin)
}

/**
 * A red icon-and-text row used for the destructive leave and delete actions.
 */
@Composable
private fun ActionRow(icon: ImageVector, text: String, onClick: () -> Unit) {
    // The top padding sits before clickable, so that gap is outside the touch area, while the
    // later horizontal and vertical padding sits inside it and enlarges the tappable region.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = LorrizaAppTheme.colors.error)
        Spacer(Modifier.width(16.dp))
        Text(text, color = LorrizaAppTheme.colors.error, style = LorrizaAppTheme.textStyles.medium.small)
    }
}

/** The note under the name: the institute's admin is always in the group. */
@Composable
private fun AdminNote() {
    Text(
        text = stringResource(Res.string.chat_group_admin_always),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
        color = LorrizaAppTheme.colors.textColorLight,
        style = LorrizaAppTheme.textStyles.normal.extraSmall
    )
}

/** The row shown when no person matches the search and filter. */
@Composable
private fun PickEmpty() {
    Text(
        text = stringResource(Res.string.chat_try_different_name),
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        color = LorrizaAppTheme.colors.textColorMedium,
        textAlign = TextAlign.Center,
        style = LorrizaAppTheme.textStyles.normal.small
    )
}

/**
 * Unlike the pick list, which compares each key with creatorKey, this card reads the creator flag
 * straight from the member record.
 */
@Composable
private fun MemberCard(m: ChatGroupMemberDto) {
    KitRow(
        title = m.name,
        subtitle = if (m.isCreator) stringResource(Res.string.chat_group_maker) else typeLabel(m.userType),
        leading = { ProfileImage(Modifier.size(40.dp), m.pic) },
    )
}
