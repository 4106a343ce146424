/*
 * Renders the settings screen where custom fields for students or staff are listed, added, edited
 * and deleted. All data is read from a ManageCustomFieldsUiState, and each user action is passed
 * to a ManageCustomFieldsInterActor, so the composables here remember nothing themselves and
 * redraw whenever the state changes. The tabs choose the entity type, and the list shows one row
 * per field in that state. The editor and delete dialogs appear only while showEditor is set or
 * deleteTarget is non-null. Each field type is shown through an icon looked up by enum value and a
 * localized label looked up by position.
 */
package ui.settings.customFields

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.List
import androidx.compose.material.icons.automirrored.outlined.Notes
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.Numbers
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.material.icons.outlined.Tag
import androidx.compose.material.icons.outlined.TextFields
import androidx.compose.material.icons.outlined.ToggleOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.CustomFieldDef
import data.domain.model.CustomFieldEntityType
import data.domain.model.FieldType

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cf_add
import lorriza.composeapp.generated.resources.cf_filter_tag
import lorriza.composeapp.generated.resources.cf_show_as_filter
import lorriza.composeapp.generated.resources.field_label
import lorriza.composeapp.generated.resources.field_options_comma
import lorriza.composeapp.generated.resources.field_required
import lorriza.composeapp.generated.resources.field_show_in_list
import lorriza.composeapp.generated.resources.field_start_value
import lorriza.composeapp.generated.resources.field_start_value_help
import lorriza.composeapp.generated.resources.field_type
import lorriza.composeapp.generated.resources.field_unique
import lorriza.composeapp.generated.resources.ft_auto_sequence
import lorriza.composeapp.generated.resources.ft_boolean
import lorriza.composeapp.generated.resources.ft_date
import lorriza.composeapp.generated.resources.ft_decimal
import lorriza.composeapp.generated.resources.ft_email
import lorriza.composeapp.generated.resources.ft_long_text
import lorriza.composeapp.generated.resources.ft_multi_select
import lorriza.composeapp.generated.resources.ft_number
import lorriza.composeapp.generated.resources.ft_phone
import lorriza.composeapp.generated.resources.ft_select
import lorriza.composeapp.generated.resources.ft_text
import lorriza.composeapp.generated.resources.in_list
import lorriza.composeapp.generated.resources.manage_custom_fields
import lorriza.composeapp.generated.resources.add_custom_field
import lorriza.composeapp.generated.resources.edit_custom_field
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.students
import lorriza.composeapp.generated.resources.staff
import lorriza.composeapp.generated.resources.ic_delete

import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.ConfirmationDialog
import ui.common.DialogView
import ui.common.ScreenLayout
import ui.common.LorrizaDropDown
import ui.common.LorrizaInputField
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitAddFab
import ui.kit.KitIconButton
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme

import utils.p_b_Sm
import utils.p_y_Sm

/**
 * Top-level screen. The main layout is drawn first and the two dialogs after it, so they are
 * composed outside the scrolling list. Neither dialog check excludes the other.
 */
@Composable
internal fun ManageCustomFieldsScreen(
    uiState: ManageCustomFieldsUiState,
    interActor: ManageCustomFieldsInterActor,
) {
    // Pairs each entity type with its tab title. List position is the tab index, so the selected
    // index and the onSelect callback both map through this one list. For example, tapping index 1
    // selects STAFF.
    val entityTabs = listOf(
        CustomFieldEntityType.STUDENT to stringResource(Res.string.students),
        CustomFieldEntityType.STAFF to stringResource(Res.string.staff),
    )

    // Column fills the screen so that the Box below can take the remaining height with weight(1f).
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {
            // Header with the Students / Staff tabs under the title; it sits above the
            // list, so it doesn't scroll with the fields.
            KitTopBar(
                title = stringResource(Res.string.manage_custom_fields),
                onBack = interActor::backPress,
                under = {
                    KitBarTabs(
                        tabs = entityTabs.map { KitBarTab(it.second) },
                        selected = entityTabs.indexOfFirst { it.first == uiState.selectedEntityType },
                        onSelect = { interActor.selectEntityType(entityTabs[it].first) },
                    )
                },
            )

            // The column count comes from the composition local and is only passed through to
            // cardItems, which lays out the cards.
            val cols = LocalListColumns.current
            // Takes all height left under the top bar. TopCenter keeps the list centered
            // horizontally when pageWidth makes it narrower than the screen.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // The bottom content padding leaves room so the last card can scroll above the
                // floating add button, which is drawn over the list in the same Box.
                LazyColumn(
                    modifier = Modifier
                        .pageWidth(720.dp)
                        .fillMaxSize(),
                    contentPadding = PaddingValues(bottom = kitFabClearance),
                ) {
                    // Intro at the top of the list.
                    item(key = "hint", content = ComposableSingletonsManageCustomFieldsScreen.hintItem)

                    // The empty-state item appears only when the current tab has no fields, always
                    // below the intro. Its fixed "empty" key cannot clash with field keys, which
                    // all start with "f_".
                    if (uiState.fields.isEmpty()) {
                        item(key = "empty", content = ComposableSingletonsManageCustomFieldsScreen.noCustomFieldsItem)
                    }

                    // Keying by fieldId keeps each row's identity stable when fields are added or
                    // removed. The filter chip is considered only on the Students tab, so a staff
                    // field never shows it even if its key is in filterKeys.
                    cardItems(uiState.fields, key = { "f_${it.fieldId}" }, columns = cols) { def ->
                        FieldRow(
                            def = def,
                            asFilter = uiState.selectedEntityType == CustomFieldEntityType.STUDENT &&
                                uiState.filterKeys.contains(def.fieldKey),
                            onEdit = { interActor.openEdit(def) },
                            onDelete = { interActor.confirmDelete(def) },
                        )
                    }
                }

                // Floating add button over the list.
                KitAddFab(stringResource(Res.string.cf_add), Icons.Outlined.Add, interActor::openAdd)
            }
        }
    }

    // The editor is shown purely from state. Closing it happens only through dismissEditor or save
    // on the interactor, which are expected to clear showEditor.
    if (uiState.showEditor) {
        FieldEditorDialog(uiState, interActor)
    }
    // A non-null deleteTarget opens the confirmation and shows the field's label as the message.
    // The only button calls delete with no argument, so the interactor must still hold the target
    // when it runs. Dismissing goes to dismissDelete.
    uiState.deleteTarget?.let { target ->
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete),
            message = target.label,
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.delete),
                    onClick = { interActor.delete() },
                ),
            ),
            onDismiss = { interActor.dismissDelete() },
        )
    }
}

/**
 * One list card. Tapping anywhere on the row opens the editor, and the trailing icon button asks
 * for deletion instead.
 */
@Composable
private fun FieldRow(
    def: CustomFieldDef,
    asFilter: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onEdit)
            .padding(start = 12.dp, end = 4.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is chosen from the field type by fieldTypeIcon, and all rows share one tint.
        KitIconSquare(icon = fieldTypeIcon(def.fieldType), tint = KitTints.violet)
        // weight(1f) lets the text take all space between the icon and the delete button, which
        // keeps the button at the trailing edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
        ) {
            Text(
                text = def.label,
                style = LorrizaAppTheme.textStyles.medium.small,
                color = LorrizaAppTheme.colors.textColorDark,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The label is looked up by the enum's ordinal, so fieldTypeLabels must list entries
            // in FieldType declaration order. An ordinal past the end of the list falls back to an
            // empty string rather than throwing.
            val typeLabel = fieldTypeLabels().getOrElse(def.fieldType.ordinal) { "" }
            // takeIf returns null when its flag is false, and listOfNotNull drops those nulls. For
            // a required field that is not in the list and not a filter, the result is two parts:
            // the type label, then the required label. typeLabel is never null, so it is always
            // the first part, even when it is empty.
            val chips = listOfNotNull(
                typeLabel,
                stringResource(Res.string.field_required).takeIf { def.required },
                stringResource(Res.string.in_list).takeIf { def.showInList },
                stringResource(Res.string.cf_filter_tag).takeIf { asFilter },
            )
            // Joins the remaining chips with " · ". A single chip prints with no separator.
            Text(
                text = chips.joinToString(" · "),
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                color = LorrizaAppTheme.colors.textColorLight,
            )
        }
        KitIconButton(
            icon = Icons.Outlined.DeleteOutline,
            description = stringResource(Res.string.delete),
            onClick = onDelete,
        )
    }
}

/**
 * The when is an expression over the enum, so adding a FieldType value makes this fail to compile
 * until an icon is chosen. NUMBER and DECIMAL share the same icon.
 */
private fun fieldTypeIcon(type: FieldType): ImageVector = when (type) {
    FieldType.TEXT -> Icons.Outlined.TextFields
    FieldType.LONG_TEXT -> Icons.AutoMirrored.Outlined.Notes
    FieldType.NUMBER, FieldType.DECIMAL -> Icons.Outlined.Numbers
    FieldType.DATE -> Icons.Outlined.Event
    FieldType.BOOLEAN -> Icons.Outlined.ToggleOn
    FieldType.SELECT -> Icons.AutoMirrored.Outlined.List
    FieldType.MULTI_SELECT -> Icons.Outlined.Checklist
    FieldType.PHONE -> Icons.Outlined.Phone
    FieldType.EMAIL -> Icons.Outlined.Email
    FieldType.AUTO_SEQUENCE -> Icons.Outlined.Tag
}

/**
 * Add/edit form, with each input bound to an edit* field in state. A null editingFieldId selects
 * the add title, and any id selects the edit title. Save is disabled while isSaving is true, so a
 * second tap cannot start another save during one already running.
 */
@Composable
private fun FieldEditorDialog(
    uiState: ManageCustomFieldsUiState,
    interActor: ManageCustomFieldsInterActor,
) {
    DialogView(
        type = DialogType.Regular,
        title = stringResource(
            if (uiState.editingFieldId == null) Res.string.add_custom_field
            else Res.string.edit_custom_field,
        ),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Secondary,
                text = stringResource(Res.string.cancel),
                onClick = { interActor.dismissEditor() },
            ),
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.save),
                enabled = !uiState.isSaving,
                onClick = { interActor.save() },
            ),
        ),
        onDismiss = { interActor.dismissEditor() },
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // A single-line label input. Its error text comes from state, so validation happens in
            // the interactor and not here.
            LorrizaInputField(
                modifier = Modifier
                    .fillMaxWidth()
                    .p_y_Sm(),
                label = stringResource(Res.string.field_label),
                value = uiState.editLabel,
                error = uiState.editLabelError,
                maxLines = 1,
                onValueChange = interActor::updateLabel,
            )
            // The dropdown uses the same positional label list as the rows. The index it reports
            // is passed straight to updateFieldTypeIndex, so index i means the i-th entry of
            // fieldTypeLabels.
            LorrizaDropDown(
                list = fieldTypeLabels(),
                label = stringResource(Res.string.field_type),
                modifier = Modifier
                    .fillMaxWidth()
                    .p_y_Sm(),
                initialSelectionIndex = uiState.editFieldTypeIndex,
                onOptionSelected = interActor::updateFieldTypeIndex,
            )
            // The comma-separated options input appears only when state says the chosen type needs
            // options.
            if (uiState.needsOptions) {
                LorrizaInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .p_y_Sm(),
                    label = stringResource(Res.string.field_options_comma),
                    value = uiState.editOptionsText,
                    error = uiState.editOptionsError,
                    maxLines = 3,
                    onValueChange = interActor::updateOptionsText,
                )
            }
            // The start-value input is bound to editPattern and editPatternError, and the help
            // line under it is shown only together with it.
            if (uiState.needsStartValue) {
                LorrizaInputField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .p_y_Sm(),
                    label = stringResource(Res.string.field_start_value),
                    value = uiState.editPattern,
                    error = uiState.editPatternError,
                    maxLines = 1,
                    onValueChange = interActor::updatePattern,
                )
                Text(
                    text = stringResource(Res.string.field_start_value_help),
                    modifier = Modifier.fillMaxWidth().p_b_Sm(),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                )
            }
            // Each switch reports the new checked value to its interactor toggle rather than
            // flipping local state.
            SwitchRow(
                label = stringResource(Res.string.field_required),
                checked = uiState.editRequired,
                onChange = interActor::toggleRequired,
            )
            // A locked field shows as unique and can't be switched off.
            SwitchRow(
                label = stringResource(Res.string.field_unique),
                checked = uiState.editUnique || uiState.uniqueLocked,
                enabled = !uiState.uniqueLocked,
                onChange = interActor::toggleUnique,
            )
            // The "show in list" switch drives the in-list chip that FieldRow shows for saved
            // fields.
            SwitchRow(
                label = stringResource(Res.string.field_show_in_list),
                checked = uiState.editShowInList,
                onChange = interActor::toggleShowInList,
            )
            // The filter switch is offered only on the Students tab, which matches FieldRow
            // showing the filter chip only for student fields.
            if (uiState.selectedEntityType == CustomFieldEntityType.STUDENT) {
                SwitchRow(
                    label = stringResource(Res.string.cf_show_as_filter),
                    checked = uiState.editShowAsFilter,
                    onChange = interActor::toggleShowAsFilter,
                )
            }
        }
    }
}

/**
 * A label and a switch on one line. enabled defaults to true, and the unique row passes false when
 * locked so it cannot be toggled.
 */
@Composable
private fun SwitchRow(
    label: String,
    checked: Boolean,
    enabled: Boolean = true,
    onChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .p_y_Sm(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all width left after the switch, so long labels wrap instead
        // of pushing the switch off the row.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = LorrizaAppTheme.textStyles.normal.regular,
        )
        Switch(
            checked = checked,
            onCheckedChange = onChange,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = LorrizaAppTheme.colors.primary,
            ),
        )
    }
}

/**
 * Composable because stringResource is, so it is rebuilt on each call, once per row and once in
 * the editor. The order must follow FieldType's ordinals, since both the row chip and the dropdown
 * index depend on it.
 */
@Composable
private fun fieldTypeLabels(): List<String> = listOf(
    stringResource(Res.string.ft_text),
    stringResource(Res.string.ft_long_text),
    stringResource(Res.string.ft_number),
    stringResource(Res.string.ft_decimal),
    stringResource(Res.string.ft_date),
    stringResource(Res.string.ft_boolean),
    stringResource(Res.string.ft_select),
    stringResource(Res.string.ft_multi_select),
    stringResource(Res.string.ft_phone),
    stringResource(Res.string.ft_email),
    stringResource(Res.string.ft_auto_sequence),
)
