/*
 * Renders one staff activity log entry as a bordered card. The card has a header row with a
 * profile image, the staff name, a relative time and a chip for the event and table type. Below
 * the header come a title, an optional subtitle and a list of field rows. StaffLogItemView builds
 * the display content through getEventContent, which is given the supplied student and category
 * lookups, and then lays it out. StaffLogFieldRowView draws each field as a plain value or as an
 * old-to-new change. StaffCrudTableChip picks an icon and background color from the event.
 */
package ui.staffLog.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import data.domain.model.ExpenseCategory
import data.domain.model.IncomeCategory
import data.domain.useCaseModel.UserNameImageDataItem
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_log_fee_subtitle
import lorriza.composeapp.generated.resources.ops_no_details_recorded
import lorriza.composeapp.generated.resources.ops_none
import lorriza.composeapp.generated.resources.ops_unknown
import ui.common.ProfileImage
import ui.staffLog.model.StaffCrudEvent
import ui.staffLog.model.StaffCrudTableType
import ui.staffLog.model.StaffLogDataItem
import ui.staffLog.model.StaffLogFieldRow
import ui.staffLog.model.staffCrudEvent
import ui.staffLog.model.staffCrudTableType
import ui.theme.LocalScreenDimension
import ui.theme.LorrizaAppTheme
import ui.theme.dark
import ui.theme.light
import ui.theme.medium
import ui.theme.onPrimary
import utils.mediumShape
import utils.p_Md
import utils.p_Sm
import utils.p_e_Sm
import utils.p_t_Es
import utils.p_t_Sm
import utils.p_x_Sm
import utils.p_y_Es
import utils.p_y_Sm
import utils.toRelativeTimeString
import utils.lorrizaBorder

@Composable
fun StaffLogItemView(
    staffLog: StaffLogDataItem,
    getStudentData: (studentId: Int) -> UserNameImageDataItem?,
    getExpenseCategory: (id: Int) -> ExpenseCategory?,
    getIncomeCategory: (id: Int) -> IncomeCategory?,
) {
    // Content is rebuilt only when one of these keys changes. The lookup lambdas are keys too, so
    // passing new lookups rebuilds the entry's content.
    val content = remember(
        staffLog.entryLogId,
        staffLog.isBefore,
        staffLog.isAfter,
        getStudentData,
        getExpenseCategory,
        getIncomeCategory,
    ) {
        // The three lookup functions are handed to getEventContent, so student and category ids
        // are resolved only inside this remember block. The lookups do not run again on a
        // recomposition where none of the keys changed.
        staffLog.getEventContent(getStudentData, getExpenseCategory, getIncomeCategory)
    }

    Column(
        modifier = Modifier.p_y_Sm().lorrizaBorder().p_Md()
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            ProfileImage(
                shape = CircleShape,
                modifier = Modifier.p_y_Sm().size(LorrizaAppTheme.dimensions.largeIconSize),
                url = staffLog.pic,
            )

            // weight(1f) gives the name and time column all the width left between the image and
            // the chip. A long name therefore wraps inside the column instead of pushing the chip
            // out of the row.
            Column(
                modifier = Modifier.p_Sm().weight(1f)
            ) {
                Text(
                    text = staffLog.name,
                    style = LorrizaAppTheme.textStyles.medium.small.dark
                )
                Text(
                    text = staffLog.lastModified.toRelativeTimeString(),
                    modifier = Modifier.fillMaxWidth().p_t_Es(),
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.medium
                )
            }

            StaffCrudTableChip(
                staffCrudEvent = staffLog.staffCrudEvent,
                staffCrudTableType = staffLog.staffCrudTableType
            )
        }

        Text(
            text = stringResource(content.title),
            modifier = Modifier.fillMaxWidth().p_t_Sm(),
            style = LorrizaAppTheme.textStyles.semiBold.small.dark
        )

        // A fee receipt takes priority: when feeReceipt is non-null, its formatted string replaces
        // content.subtitle completely. A null studentName falls back to the localized unknown
        // label. For example, a receipt with no student name and receiptNo 42 formats
        // ops_log_fee_subtitle with the unknown text and 42. When both feeReceipt and
        // content.subtitle are null, no subtitle Text is emitted.
        val subtitle = content.feeReceipt?.let { x ->
            stringResource(
                Res.string.ops_log_fee_subtitle,
                x.studentName ?: stringResource(Res.string.ops_unknown),
                x.receiptNo,
            )
        } ?: content.subtitle
        subtitle?.let {
            Text(
                text = it,
                modifier = Modifier.fillMaxWidth().p_t_Es(),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.medium
            )
        }

        // An entry with no fields still gets a placeholder line, so its card does not end right
        // after the title and subtitle.
        if (content.fields.isEmpty()) {
            Text(
                text = stringResource(Res.string.ops_no_details_recorded),
                modifier = Modifier.fillMaxWidth().p_t_Sm(),
                style = LorrizaAppTheme.textStyles.normal.extraSmall.light
            )
        } else {
            Column(modifier = Modifier.fillMaxWidth().p_t_Sm()) {
                content.fields.forEach { field ->
                    StaffLogFieldRowView(field)
                }
            }
        }
    }
}

@Composable
private fun StaffLogFieldRowView(field: StaffLogFieldRow) {
    // SpaceBetween together with the weighted label keeps the label on the left and pushes the
    // value to the right edge of the row.
    Row(
        modifier = Modifier.fillMaxWidth().p_t_Es(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(field.label),
            modifier = Modifier.weight(1f),
            style = LorrizaAppTheme.textStyles.normal.extraSmall.light
        )
        val oldValue = field.oldValue
        // A null oldValue marks a field that is only shown, and only newValue appears. Any
        // non-null oldValue, even an empty string, is drawn as a change.
        if (oldValue != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An empty old value is shown as the localized none label, so a change from blank
                // still has a visible struck-through left side.
                Text(
                    text = if (oldValue.isEmpty()) stringResource(Res.string.ops_none) else oldValue,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.light.copy(
                        textDecoration = TextDecoration.LineThrough
                    )
                )
                Text(
                    text = " → ",
                    style = LorrizaAppTheme.textStyles.normal.extraSmall.light
                )
                // The new side of a change uses the primary color and semi-bold weight to set it
                // apart from the struck-through old value. Unchanged values use the darker medium
                // style below instead.
                Text(
                    text = field.newValue,
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
                    color = LorrizaAppTheme.colors.primary,
                )
            }
        } else {
            Text(
                text = field.newValue,
                style = LorrizaAppTheme.textStyles.medium.extraSmall.dark
            )
        }
    }
}

@Composable
fun StaffCrudTableChip(staffCrudEvent: StaffCrudEvent, staffCrudTableType: StaffCrudTableType) {
    // Because this when is used as an expression, it must cover every StaffCrudEvent value. A new
    // value will not compile until it gets a branch here.
    val (eventIcon, eventColor) = when (staffCrudEvent) {
        // The chip backgrounds reuse the theme's attendance status colors, one per event, with no
        // separate event palette.
        StaffCrudEvent.New -> Icons.Filled.Add to LorrizaAppTheme.colors.attendanceStatusPresent
        StaffCrudEvent.Edited -> Icons.Filled.Edit to LorrizaAppTheme.colors.attendanceStatusHoliday
        StaffCrudEvent.Deleted -> Icons.Filled.Delete to LorrizaAppTheme.colors.attendanceStatusAbsent
        StaffCrudEvent.Undefined -> Icons.Filled.Star to LorrizaAppTheme.colors.attendanceStatusLeave
    }

    Row(
        modifier = Modifier.background(eventColor, mediumShape)
            .p_y_Es().p_x_Sm(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so accessibility services skip the icon and announce only
        // the table name text beside it.
        Icon(
            imageVector = eventIcon,
            contentDescription = null,
            tint = LorrizaAppTheme.colors.onPrimary,
            modifier = Modifier.size(LocalScreenDimension.current.smallIconSize).p_Sm()
        )
        // Unlike the other texts in this file, the table type label is its name property shown as
        // is, not a string resource, so it is never localized.
        Text(
            text = staffCrudTableType.name,
            modifier = Modifier.p_e_Sm(),
            style = LorrizaAppTheme.textStyles.normal.extraSmall.onPrimary
        )
    }
}
