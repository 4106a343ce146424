/*
 * Draws the form for creating or editing a batch entirely from a BatchFormUiState snapshot, and
 * sends every user action to a BatchFormInterActor instead of changing anything locally. Data
 * flows one way: the interactor updates the state, the screen recomposes from it, and flags in
 * that state decide which optional parts appear. These include the sections group, the clear-time
 * chip, the save bar and the two dialogs. BatchFormScreen builds the page and calls the private
 * Parts helper twice, once for subjects and once for sections, with the same layout but different
 * strings and callbacks.
 */
package ui.batch

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import data.domain.model.rememberTerminology
import kotlinx.datetime.DayOfWeek
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.add_saving
import lorriza.composeapp.generated.resources.bat_form_add_section
import lorriza.composeapp.generated.resources.bat_form_add_subject
import lorriza.composeapp.generated.resources.bat_form_days
import lorriza.composeapp.generated.resources.bat_form_edit_title
import lorriza.composeapp.generated.resources.bat_form_every_day
import lorriza.composeapp.generated.resources.bat_form_name
import lorriza.composeapp.generated.resources.bat_form_name_error
import lorriza.composeapp.generated.resources.bat_form_new_title
import lorriza.composeapp.generated.resources.bat_form_no_time
import lorriza.composeapp.generated.resources.bat_form_save_edit
import lorriza.composeapp.generated.resources.bat_form_save_new
import lorriza.composeapp.generated.resources.bat_form_talk
import lorriza.composeapp.generated.resources.bat_form_talk_summary
import lorriza.composeapp.generated.resources.bat_form_time
import lorriza.composeapp.generated.resources.bat_form_time_pick
import lorriza.composeapp.generated.resources.misc_enter_section_name
import lorriza.composeapp.generated.resources.misc_enter_subject_name
import lorriza.composeapp.generated.resources.misc_section_exists
import lorriza.composeapp.generated.resources.misc_subject_exists
import lorriza.composeapp.generated.resources.save_failed
import lorriza.composeapp.generated.resources.sections
import lorriza.composeapp.generated.resources.subjects
import lorriza.composeapp.generated.resources.uxf2_removed_on_save
import ui.batch.components.BatchIcon
import ui.batch.components.BatchIconPicker
import ui.common.LorrizaInputField
import ui.common.TimePickerDialog
import ui.common.ScreenLayout
import ui.kit.KitChip
import ui.kit.KitLabelled
import ui.kit.KitPrimaryButton
import ui.kit.KitTalkCard
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.theme.bottomBarBackground
import ui.kit.clockLabel
import ui.kit.rememberLeaveGuard
import ui.kit.weekdayShort
import ui.theme.LorrizaAppTheme

/**
 * Create-or-edit form for a batch: a summary card, the name with its icon,
 * days, start time, subjects and, when enabled, sections, plus a save bar.
 */
@Composable
fun BatchFormScreen(uiState: BatchFormUiState, interActor: BatchFormInterActor) {
    // Supplies the word for a batch, which is lowercased into the titles, the name label and the
    // save button text.
    val t = rememberTerminology()
    // A null batchId marks a new batch; this one flag picks both the top-bar title and the save
    // button wording.
    val isNew = uiState.batchId == null
    // The top bar's back action goes through the callback from rememberLeaveGuard, built from
    // hasChanges and backPress, rather than calling backPress directly.
    val back = rememberLeaveGuard(uiState.hasChanges) { interActor.backPress() }
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            KitTopBar(
                if (isNew)
                    stringResource(Res.string.bat_form_new_title, t.batch.lowercase())
                else
                    stringResource(Res.string.bat_form_edit_title, t.batch.lowercase()),
                onBack = back,
            )
            // weight(1f) gives the scrolling content all the height left over. This keeps the save
            // bar below it pinned to the bottom instead of scrolling away.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                KitWideFlow(spacing = 16.dp) {
                    // The live teacher-voice echo.
                    val whenLine = batchWhen(uiState.days, uiState.startMinutes)
                    // The personalised summary needs both a non-blank name and a non-blank
                    // schedule phrase; otherwise the generic prompt is shown. The name is trimmed
                    // so stray spaces typed in the field do not reach the sentence.
                    val talk = if (uiState.name.isNotBlank() && whenLine.isNotBlank())
                        stringResource(Res.string.bat_form_talk_summary, uiState.name.trim(), whenLine)
                    else stringResource(Res.string.bat_form_talk)
                    KitTalkCard(listOf(talk))

                    // Name, with its icon beside it; tapping the icon opens the icon picker.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // A null pic falls back to icon 0, so the icon slot is never empty before
                        // the user picks one.
                        BatchIcon(
                            Modifier
                                .size(52.dp)
                                .clickable { interActor.showIconPicker(true) },
                            uiState.pic ?: 0,
                        )
                        // The error text appears only while nameError is set; every keystroke goes
                        // to setName, and the field shows whatever the state then holds.
                        LorrizaInputField(
                            label = stringResource(Res.string.bat_form_name, t.batch.lowercase()),
                            value = uiState.name,
                            error = if (uiState.nameError) stringResource(Res.string.bat_form_name_error) else null,
                            onValueChange = { interActor.setName(it) },
                            modifier = Modifier.weight(1f),
                        )
                    }

                    // Days — no days set, or all seven (127), reads as "every day".
                    KitLabelled(stringResource(Res.string.bat_form_days)) {
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // One chip per DayOfWeek entry, so seven chips in enum order from
                            // Monday to Sunday. A null mask, or a mask of 0, leaves every chip
                            // unselected; otherwise BatchDays.has decides each chip's state from
                            // the bitmask.
                            DayOfWeek.entries.forEach { day ->
                                val on = uiState.days?.let { it != 0 && BatchDays.has(it, day) } ?: false
                                KitChip(
                                    weekdayShort(day),
                                    selected = on,
                                    onClick = { interActor.toggleDay(day) },
                                )
                            }
                        }
                        // The "every day" note appears only when the mask is null or exactly 127.
                        if (uiState.days == null || uiState.days == 127) {
                            Text(
                                stringResource(Res.string.bat_form_every_day),
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                            )
                        }
                    }

                    // Time — one chip; tapping opens the clock.
                    KitLabelled(stringResource(Res.string.bat_form_time)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // With a time set, the chip shows clockLabel of the minutes since
                            // midnight and appears selected; without one, it shows the pick prompt
                            // and is unselected. Either way, tapping only asks the interactor to
                            // open the time picker.
                            KitChip(
                                text = uiState.startMinutes?.let { clockLabel(it) }
                                    ?: stringResource(Res.string.bat_form_time_pick),
                                selected = uiState.startMinutes != null,
                                onClick = { interActor.showTimePicker(true) },
                            )
                            // The clear chip exists only while a time is set, so clearTime cannot
                            // be triggered when there is nothing to clear.
                            if (uiState.startMinutes != null) {
                                KitChip(
                                    text = stringResource(Res.string.bat_form_no_time),
                                    selected = false,
                                    onClick = { interActor.clearTime() },
                                )
                            }
                        }
                    }

                    // Subjects are always shown. The problem is mapped to a message by a when with
                    // no else branch, so any new PartProblem case must be handled here before this
                    // compiles.
                    Parts(
                        title = stringResource(Res.string.subjects),
                        hint = stringResource(Res.string.bat_form_add_subject),
                        parts = uiState.subjects,
                        typed = uiState.newSubject,
                        problemMessage = uiState.subjectProblem?.let {
                            when (it) {
                                PartProblem.Duplicate -> stringResource(Res.string.misc_subject_exists)
                                PartProblem.Empty -> stringResource(Res.string.misc_enter_subject_name)
                            }
                        },
                        onTextChange = { interActor.setNewSubject(it) },
                        onAdd = { interActor.addSubject() },
                        onRemove = { interActor.removeSubject(it) },
                    )
                    // Sections reuse the same Parts layout but only appear when sectionsOn is
                    // true. Their problems map to section-specific messages in the same way.
                    if (uiState.sectionsOn) {
                        Parts(
                            title = stringResource(Res.string.sections),
                            hint = stringResource(Res.string.bat_form_add_section),
                            parts = uiState.sections,
                            typed = uiState.newSection,
                            problemMessage = uiState.sectionProblem?.let {
                                when (it) {
                                    PartProblem.Duplicate -> stringResource(Res.string.misc_section_exists)
                                    PartProblem.Empty -> stringResource(Res.string.misc_enter_section_name)
                                }
                            },
                            onTextChange = { interActor.setNewSection(it) },
                            onAdd = { interActor.addSection() },
                            onRemove = { interActor.removeSection(it) },
                        )
                    }
                }
            }

            // The save bar is shown only while the form can be saved.
            if (uiState.canSave) Column(
                Modifier
                    .fillMaxWidth()
                    .bottomBarBackground(LorrizaAppTheme.colors.cardBackgroundColor)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A non-null saveFailed value is formatted into the failure message above the
                // button; a null value hides the message entirely.
                uiState.saveFailed?.let {
                    Text(
                        stringResource(Res.string.save_failed, it),
                        color = LorrizaAppTheme.colors.error,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                }
                // The saving label takes priority over the new and edit labels. The button is
                // disabled while saving, so repeated taps cannot call save again until isSaving
                // clears.
                KitPrimaryButton(
                    text = if (uiState.isSaving) stringResource(Res.string.add_saving)
                    else if (isNew) stringResource(Res.string.bat_form_save_new, t.batch.lowercase())
                    else stringResource(Res.string.bat_form_save_edit),
                    enabled = !uiState.isSaving,
                    onClick = { interActor.save() },
                )
            }
        }
    }

    // Both dialogs are drawn after ScreenLayout, outside the page's column, and appear only while
    // their flags are set. Picking an icon calls setIcon and dismissing calls
    // showIconPicker(false); whether a pick also closes the picker is up to the interactor.
    if (uiState.pickingIcon)
        BatchIconPicker(
            onPick = { interActor.setIcon(it) },
            onDismiss = { interActor.showIconPicker(false) },
        )
    if (uiState.pickingTime)
        // With no time set, the picker opens at 9 * 60 = 540 minutes, which is 9:00. A set time of
        // 615 opens it at 615 / 60 = 10 and 615 % 60 = 15, which is 10:15.
        TimePickerDialog(
            defaultHour = (uiState.startMinutes ?: 9 * 60) / 60,
            defaultMinute = (uiState.startMinutes ?: 9 * 60) % 60,
            onDismissRequest = { interActor.showTimePicker(false) },
            onTimeSelected = { hour, minute -> interActor.setTime(hour, minute) },
        )
}

/**
 * One labelled group of parts: the current names (tap one to remove it), a
 * note listing the parts that will be removed on save, and a field with an Add
 * chip for a new name. [problemMessage] is shown as the field's error.
 */
@Composable
private fun Parts(
    title: String,
    hint: String,
    parts: List<BatchPart>,
    typed: String,
    problemMessage: String?,
    onTextChange: (String) -> Unit,
    onAdd: () -> Unit,
    onRemove: (String) -> Unit,
) {
    // The whole group, including the list, the removal note and the entry row, sits under one
    // label, so the two callers differ only in strings and callbacks.
    KitLabelled(title) {
        // When there are no parts, the FlowRow is skipped entirely and the group starts straight
        // at the entry row.
        if (parts.isNotEmpty()) FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each chip reports its tempId rather than its name, so parts with equal names stay
            // distinct. A chip already marked removed stays clickable, so the interactor decides
            // what a second tap on it does.
            parts.forEach { part ->
                // A plain name; tapping it removes the part.
                Row(
                    Modifier
                        .clip(RoundedCornerShape(50))
                        .background(LorrizaAppTheme.colors.cardBackgroundColor)
                        .clickable { onRemove(part.tempId) }
                        .padding(start = 14.dp, top = 7.dp, end = 10.dp, bottom = 7.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Removed parts stay in the list, dimmed and struck through, until the save
                    // happens rather than vanishing at once.
                    Text(
                        part.name,
                        color = if (part.removed) LorrizaAppTheme.colors.textColorLight
                        else LorrizaAppTheme.colors.textColorDark,
                        textDecoration = if (part.removed) TextDecoration.LineThrough else null,
                        style = LorrizaAppTheme.textStyles.medium.small,
                    )
                    // The close icon appears only on live parts, marking which chips a tap will
                    // remove. It has no content description, so the part name is the chip's only
                    // text.
                    if (!part.removed) Icon(
                        Icons.Outlined.Close, null,
                        Modifier.padding(start = 6.dp).size(16.dp),
                        tint = LorrizaAppTheme.colors.textColorLight,
                    )
                }
            }
        }
        // Parts marked for removal, named once below the list.
        val removedParts = parts.filter { it.removed }
        // The removed names are joined with commas into one message, so parts named Maths and Art
        // read as "Maths, Art" in the removal note.
        if (removedParts.isNotEmpty()) Text(
            stringResource(Res.string.uxf2_removed_on_save, removedParts.joinToString(", ") { it.name }),
            color = LorrizaAppTheme.colors.error,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The field only shows the typed text and the problem message; each edit goes out
            // through onTextChange, and the displayed text comes back through typed.
            LorrizaInputField(
                label = hint,
                value = typed,
                error = problemMessage,
                modifier = Modifier.weight(1f),
                onValueChange = onTextChange,
            )
            // onAdd passes no text, so the interactor must add the name from the typed value held
            // in its own state. The chip is never shown as selected.
            KitChip(stringResource(Res.string.add), selected = false, onClick = onAdd)
        }
    }
}
