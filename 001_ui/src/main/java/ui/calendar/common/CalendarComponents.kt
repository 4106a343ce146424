/*
 * Renders the calendar screen's shared pieces: the month header, one day cell per date, the rows
 * for saved entries and for overlays, and the add/edit entry dialog. Every composable is
 * stateless. The day cell reads a nullable CalendarDayItem, and the dialog reads CalendarUiState.
 * User actions go out through lambdas or CalendarInterActor methods, so the caller must recompose
 * with new state before any change shows. Overlays of every kind share the three private mappers
 * below, so an OverlayKind's colour, icon and title stay the same wherever it appears.
 */
package ui.calendar.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import data.domain.model.CalendarEntry
import data.domain.model.StaffTask
import data.localDb.enumPackage.CalendarEntryCategory
import data.localDb.enumPackage.CalendarEntryType
import data.localDb.enumPackage.StaffTaskStatus

import kotlinx.datetime.LocalDate

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_entry
import lorriza.composeapp.generated.resources.birthday
import lorriza.composeapp.generated.resources.category
import lorriza.composeapp.generated.resources.category_festival
import lorriza.composeapp.generated.resources.category_function
import lorriza.composeapp.generated.resources.category_other
import lorriza.composeapp.generated.resources.category_ptm
import lorriza.composeapp.generated.resources.class_work
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.description
import lorriza.composeapp.generated.resources.edit_entry
import lorriza.composeapp.generated.resources.entry_type
import lorriza.composeapp.generated.resources.event
import lorriza.composeapp.generated.resources.exam
import lorriza.composeapp.generated.resources.from
import lorriza.composeapp.generated.resources.holiday
import lorriza.composeapp.generated.resources.holiday_attendance_note
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.ic_book
import lorriza.composeapp.generated.resources.ic_cake
import lorriza.composeapp.generated.resources.ic_calendar
import lorriza.composeapp.generated.resources.ic_done
import lorriza.composeapp.generated.resources.ic_fee_category
import lorriza.composeapp.generated.resources.ic_holiday
import lorriza.composeapp.generated.resources.ic_leave
import lorriza.composeapp.generated.resources.ic_list
import lorriza.composeapp.generated.resources.ic_receipt
import lorriza.composeapp.generated.resources.ic_timer
import lorriza.composeapp.generated.resources.lecture
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.task
import lorriza.composeapp.generated.resources.title
import lorriza.composeapp.generated.resources.to
import lorriza.composeapp.generated.resources.today
import lorriza.composeapp.generated.resources.visible_to_students
import lorriza.composeapp.generated.resources.visible_to_students_description

import ui.calendar.CalendarInterActor
import ui.calendar.CalendarUiState
import ui.calendar.model.CalendarDayItem
import ui.calendar.model.CalendarOverlay
import ui.calendar.model.OverlayKind
import ui.common.AppCard
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.PlusMinusButton
import ui.common.LorrizaDatePickerInputField
import ui.common.LorrizaDropDown
import ui.common.LorrizaInputField
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.error
import ui.theme.light
import ui.theme.medium

import utils.DateFormat
import utils.changeDateFormat
import utils.getStringFromDate
import utils.mediumShape
import utils.newLocalDate
import utils.p_Md
import utils.p_Sm
import utils.p_e_Sm
import utils.p_s_Sm
import utils.p_x_Md
import utils.p_x_Sm
import utils.p_y_Es
import utils.p_y_Sm

/**
 * Picks an overlay's tint from the theme. The when has no else branch, so each new OverlayKind
 * must be added here, in overlayIcon and in overlayTitle before the code compiles. ClassWork and
 * Task both use accentColor, so colour alone cannot tell them apart.
 */
@Composable
private fun overlayColor(kind: OverlayKind): Color = when (kind) {
    OverlayKind.Exam -> LorrizaAppTheme.colors.error
    OverlayKind.HomeWork -> LorrizaAppTheme.colors.playViolet
    OverlayKind.ClassWork -> LorrizaAppTheme.colors.accentColor
    OverlayKind.Lecture -> LorrizaAppTheme.colors.primary
    OverlayKind.Birthday -> LorrizaAppTheme.colors.secondary
    OverlayKind.Leave -> LorrizaAppTheme.colors.attendanceStatusLeave
    OverlayKind.Task -> LorrizaAppTheme.colors.accentColor
}

/**
 * Picks the icon drawn beside an overlay when no task toggle replaces it. ClassWork and Task share
 * ic_list, just as they share a colour in overlayColor.
 */
@Composable
private fun overlayIcon(kind: OverlayKind): DrawableResource = when (kind) {
    OverlayKind.Exam -> Res.drawable.ic_book
    OverlayKind.HomeWork -> Res.drawable.ic_receipt
    OverlayKind.ClassWork -> Res.drawable.ic_list
    OverlayKind.Lecture -> Res.drawable.ic_timer
    OverlayKind.Birthday -> Res.drawable.ic_cake
    OverlayKind.Leave -> Res.drawable.ic_leave
    OverlayKind.Task -> Res.drawable.ic_list
}

/**
 * Gives the localized kind name used as the overlay row's subtitle, with the date added there when
 * one is passed.
 */
@Composable
private fun overlayTitle(kind: OverlayKind): String = when (kind) {
    OverlayKind.Exam -> stringResource(Res.string.exam)
    OverlayKind.HomeWork -> stringResource(Res.string.homework)
    OverlayKind.ClassWork -> stringResource(Res.string.class_work)
    OverlayKind.Lecture -> stringResource(Res.string.lecture)
    OverlayKind.Birthday -> stringResource(Res.string.birthday)
    OverlayKind.Leave -> stringResource(Res.string.leave)
    OverlayKind.Task -> stringResource(Res.string.task)
}

/**
 * Draws the month bar with a stepper label and a "today" link. The month string must be in
 * MM_YYYY_SQL form, because the label converts it to MMM_YYYY_SQL before display. The Int that
 * PlusMinusButton reports is passed to onChangeMonth unchanged.
 */
@Composable
fun CalendarMonthHeader(
    modifier: Modifier = Modifier,
    month: String,
    onChangeMonth: (Int) -> Unit,
    onToday: () -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth().p_Md(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        PlusMinusButton(
            label = month.changeDateFormat(DateFormat.MM_YYYY_SQL, DateFormat.MMM_YYYY_SQL),
            onClick = onChangeMonth
        )
        // The weighted spacer takes all free width, so the today link sits at the far end of the
        // row.
        Spacer(Modifier.weight(1f))
        // The clip comes before clickable, so the press ripple stays inside the rounded shape.
        Text(
            text = stringResource(Res.string.today),
            modifier = Modifier
                .clip(mediumShape)
                .clickable { onToday() }
                .p_x_Md()
                .p_y_Sm(),
            style = LorrizaAppTheme.textStyles.semiBold.small,
            color = LorrizaAppTheme.colors.primary
        )
    }
}

/**
 * Draws one circular date cell inside a week Row. Being a RowScope extension lets it use weight,
 * so the cells share the row width equally. A null item means the date has no data, and the cell
 * then looks plain.
 */
@Composable
fun RowScope.CalendarDayCell(
    date: LocalDate,
    item: CalendarDayItem?,
    isSelected: Boolean,
    onClick: (LocalDate) -> Unit
) {
    // Each flag falls back to false when item is null. An item with empty lists also counts as
    // having no entry or overlay.
    val isHoliday = item?.isHoliday ?: false
    val hasEntry = item?.entries?.isNotEmpty() ?: false
    val hasOverlay = item?.overlays?.isNotEmpty() ?: false

    // The background follows a fixed order: selected, then holiday, then entry, then none.
    // Overlays never tint the background. For example, a selected holiday fills with primary, not
    // the holiday colour.
    val background = when {
        isSelected -> LorrizaAppTheme.colors.primary
        isHoliday -> LorrizaAppTheme.colors.attendanceStatusHoliday
        hasEntry -> LorrizaAppTheme.colors.primaryContainer
        else -> Color.Transparent
    }
    // Text colour follows the same order, with an overlay step added before the default. A date
    // that has only overlays keeps a transparent background but gets accent-coloured text, so it
    // still stands out.
    val textColor = when {
        isSelected -> LorrizaAppTheme.colors.onPrimary
        isHoliday -> LorrizaAppTheme.colors.onStatus
        hasEntry -> LorrizaAppTheme.colors.onPrimaryContainer
        hasOverlay -> LorrizaAppTheme.colors.accentColor
        else -> LorrizaAppTheme.colors.textColorDark
    }
    // A cell with any of the four markers uses semi-bold text, and a plain date uses medium.
    val textStyle = if (isSelected || isHoliday || hasEntry || hasOverlay) {
        LorrizaAppTheme.textStyles.semiBold.small
    } else {
        LorrizaAppTheme.textStyles.medium.small
    }

    // aspectRatio(1f) after the weighted width makes the cell square, so CircleShape draws a true
    // circle. The clip comes before clickable, so the ripple is round too.
    Box(
        modifier = Modifier
            .weight(1f)
            .p_Sm()
            .aspectRatio(1f)
            .background(background, CircleShape)
            .clip(CircleShape)
            .clickable { onClick(date) }
            .then(
                if (date == newLocalDate() && !isSelected) {
                    // Today's ring is drawn only when today is not selected, because a selected
                    // cell is already filled with the same primary colour and the ring would not
                    // show.
                    Modifier.border(2.dp, LorrizaAppTheme.colors.primary, CircleShape)
                } else {
                    Modifier
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // Only the day of the month is shown, and the header supplies the month and year.
        Text(
            text = getStringFromDate(date, DateFormat.DD),
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle
        )
    }
}

/**
 * Draws one saved holiday or event as a card. Any type other than HOLIDAY is styled as an event,
 * with calendar icon, primary tint and event badge.
 */
@Composable
fun CalendarEntryRow(
    modifier: Modifier = Modifier,
    entry: CalendarEntry,
    canEdit: Boolean,
    onClick: (CalendarEntry) -> Unit
) {
    val isHoliday = entry.entryType == CalendarEntryType.HOLIDAY
    // With canEdit false the card gets a null onClick, so tapping does nothing. Otherwise the tap
    // passes this entry back to the caller.
    AppCard(
        modifier = modifier.fillMaxWidth().p_y_Sm(),
        onClick = if (canEdit) ({ onClick(entry) }) else null
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(if (isHoliday) Res.drawable.ic_holiday else Res.drawable.ic_calendar),
                contentDescription = null,
                modifier = Modifier
                    .size(LorrizaAppTheme.dimensions.smallIconSize)
                    .p_e_Sm(),
                tint = if (isHoliday) LorrizaAppTheme.colors.attendanceStatusHoliday else LorrizaAppTheme.colors.primary
            )
            // The weighted column takes the space between the icon and the badge, so long titles
            // wrap instead of pushing the badge off the row.
            Column(
                modifier = Modifier.weight(1f).p_s_Sm(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = entry.title,
                    style = LorrizaAppTheme.textStyles.semiBold.small.dark
                )
                // A one-day entry shows its full date. A span shows the year only once, taken from
                // toDate, for example "03 Mar - 07 Mar 2025". A span across a year boundary
                // therefore shows only the end year.
                val range = if (entry.fromDate == entry.toDate) {
                    getStringFromDate(entry.fromDate, DateFormat.DD_MMM_YYYY)
                } else {
                    getStringFromDate(entry.fromDate, DateFormat.DD_MMM) +
                        " - " + getStringFromDate(entry.toDate, DateFormat.DD_MMM_YYYY)
                }
                Text(
                    text = range,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.light
                )
                // The description line is left out when it is null, empty or only whitespace, so
                // the card does not keep an empty gap.
                if (!entry.description.isNullOrBlank()) {
                    Text(
                        text = entry.description,
                        modifier = Modifier.p_y_Es(),
                        style = LorrizaAppTheme.textStyles.normal.extraSmall.medium
                    )
                }
            }
            // The type badge repeats the holiday/event split with its own background and text
            // colours.
            Text(
                text = if (isHoliday) stringResource(Res.string.holiday) else stringResource(Res.string.event),
                modifier = Modifier
                    .background(
                        if (isHoliday) {
                            LorrizaAppTheme.colors.attendanceStatusHoliday
                        } else {
                            LorrizaAppTheme.colors.primaryContainer
                        },
                        mediumShape
                    )
                    .p_x_Sm()
                    .p_y_Es(),
                color = if (isHoliday) {
                    LorrizaAppTheme.colors.textColorDark
                } else {
                    LorrizaAppTheme.colors.onPrimaryContainer
                },
                style = LorrizaAppTheme.textStyles.medium.extraSmall
            )
        }
    }
}

/**
 * Draws one overlay line for a day. date is optional: when given, it is added to the subtitle, so
 * one composable can serve lists of a single day and lists spanning many days.
 */
@Composable
fun CalendarOverlayRow(
    modifier: Modifier = Modifier,
    overlay: CalendarOverlay,
    date: LocalDate? = null,
    onToggleTask: ((StaffTask) -> Unit)? = null
) {
    val task = overlay.task
    // isDone is false when the overlay has no task, because null never equals Done.
    val isDone = task?.status == StaffTaskStatus.Done
    Row(
        modifier = modifier.fillMaxWidth().p_y_Sm().p_x_Md(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The done toggle shows only when the overlay carries a task and the caller passed a
        // callback. Otherwise the row shows the kind icon, so a task overlay without a callback
        // cannot be toggled.
        if (task != null && onToggleTask != null) {
            Icon(
                painter = painterResource(Res.drawable.ic_done),
                contentDescription = null,
                modifier = Modifier
                    .clip(mediumShape)
                    .clickable { onToggleTask(task) }
                    .size(LorrizaAppTheme.dimensions.regularIconSize),
                tint = if (isDone) {
                    LorrizaAppTheme.colors.attendanceStatusPresent
                } else {
                    LorrizaAppTheme.colors.textColorLight
                }
            )
        } else {
            Icon(
                painter = painterResource(overlayIcon(overlay.kind)),
                contentDescription = null,
                modifier = Modifier.size(LorrizaAppTheme.dimensions.smallIconSize),
                tint = overlayColor(overlay.kind)
            )
        }
        Column(
            modifier = Modifier.weight(1f).p_s_Sm(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A done task's label is dimmed to the light text colour so finished work recedes.
            Text(
                text = overlay.label,
                color = if (isDone) {
                    LorrizaAppTheme.colors.textColorLight
                } else {
                    LorrizaAppTheme.colors.textColorDark
                },
                style = LorrizaAppTheme.textStyles.medium.small
            )
            // The subtitle reads like "Exam · 12 Mar" when a date is given, or just the kind name
            // when it is not.
            Text(
                text = date?.let { "${overlayTitle(overlay.kind)} · ${getStringFromDate(it, DateFormat.DD_MMM)}" }
                    ?: overlayTitle(overlay.kind),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.light
            )
        }
    }
}

/**
 * Shows the form for adding or editing one calendar entry, bound field by field to
 * CalendarUiState. Every edit goes to CalendarInterActor, and no field keeps its own state. The
 * form shows the current state and cannot change it.
 */
@Composable
fun CalendarEntryDialog(
    uiState: CalendarUiState,
    interActor: CalendarInterActor
) {
    // These two label lists are matched by position. The dropdowns select by enum ordinal and map
    // the chosen index back with entries[it]. The order of types must therefore follow
    // CalendarEntryType's declaration order, and the order of categories must follow
    // CalendarEntryCategory's. Reordering either side alone saves the wrong value.
    val types = listOf(stringResource(Res.string.holiday), stringResource(Res.string.event))
    // The exam string is reused as a category label, so renaming it changes both the overlay title
    // and this option.
    val categories = listOf(
        stringResource(Res.string.category_festival),
        stringResource(Res.string.exam),
        stringResource(Res.string.category_ptm),
        stringResource(Res.string.category_function),
        stringResource(Res.string.category_other)
    )
    // editingEntryId of 0 means a new entry. Any other id means an existing entry is being edited,
    // which changes the title and adds a delete button.
    DialogView(
        title = if (uiState.editingEntryId == 0) {
            stringResource(Res.string.add_entry)
        } else {
            stringResource(Res.string.edit_entry)
        },
        buttons = listOfNotNull(
            if (uiState.editingEntryId != 0) {
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.delete),
                    onClick = { interActor.toggleDeleteDialog(uiState.editingEntryId) }
                )
            } else {
                null
            },
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = stringResource(Res.string.save),
                enabled = !uiState.isSaving,
                onClick = interActor::saveEntry
            )
        ),
        onDismiss = interActor::dismissSheet
    ) {
        // initialSelectionIndex reads the ordinal of the current type, so reopening the dialog on
        // an existing entry preselects its stored type.
        LorrizaDropDown(
            list = types,
            label = stringResource(Res.string.entry_type),
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            leadingIcon = Res.drawable.ic_holiday,
            initialSelectionIndex = uiState.entryType.ordinal,
            onOptionSelected = { interActor.updateEntryType(CalendarEntryType.entries[it]) }
        )
        // titleError comes from state, so any validation message appears only after the interactor
        // sets it.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.title),
            value = uiState.title,
            error = uiState.titleError,
            leadingIcon = Res.drawable.ic_calendar,
            onValueChange = interActor::updateTitle
        )
        LorrizaDropDown(
            list = categories,
            label = stringResource(Res.string.category),
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            leadingIcon = Res.drawable.ic_fee_category,
            initialSelectionIndex = uiState.category.ordinal,
            onOptionSelected = { interActor.updateCategory(CalendarEntryCategory.entries[it]) }
        )
        // The from and to pickers update their dates separately. Nothing in this dialog checks
        // that toDate is not before fromDate.
        LorrizaDatePickerInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.from),
            value = uiState.fromDate,
            onValueChange = interActor::updateFromDate
        )
        LorrizaDatePickerInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.to),
            value = uiState.toDate,
            onValueChange = interActor::updateToDate
        )
        // The description field is limited to three visible lines.
        LorrizaInputField(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            label = stringResource(Res.string.description),
            value = uiState.description,
            leadingIcon = Res.drawable.ic_receipt,
            maxLines = 3,
            onValueChange = interActor::updateDescription
        )
        // The visibility switch sits at the row's end, beside a weighted column that holds its
        // label and explanation.
        Row(
            modifier = Modifier.fillMaxWidth().p_y_Sm(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(Res.string.visible_to_students),
                    style = LorrizaAppTheme.textStyles.semiBold.small.dark
                )
                Text(
                    text = stringResource(Res.string.visible_to_students_description),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.light
                )
            }
            Switch(
                checked = uiState.visibleToStudents,
                onCheckedChange = interActor::updateVisibleToStudents,
                colors = SwitchDefaults.colors(checkedThumbColor = LorrizaAppTheme.colors.primary)
            )
        }
        // The holiday attendance note appears only while HOLIDAY is selected, and disappears as
        // soon as the type is switched to anything else.
        if (uiState.entryType == CalendarEntryType.HOLIDAY) {
            Text(
                text = stringResource(Res.string.holiday_attendance_note),
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.error
            )
        }
    }
}
