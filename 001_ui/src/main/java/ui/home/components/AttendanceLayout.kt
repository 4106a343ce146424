/*
 * Shows up to two attendance cards in one row, one for students and one for staff. Each card is
 * gated by admin status or by the matching view permission. Card labels come from
 * rememberTerminology. Each card takes its progress and text from its own TotalAttendanceCount and
 * forwards clicks to the caller's callback.
 */
package ui.home.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import data.domain.model.PermissionHolder
import data.domain.model.rememberTerminology
import data.domain.useCaseModel.TotalAttendanceCount

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ic_staffs
import lorriza.composeapp.generated.resources.ic_students

import ui.theme.LocalScreenDimension

@Composable
fun AttendanceLayout(
    modifier: Modifier = Modifier,
    isAdmin: Boolean,
    staffPermission: PermissionHolder,
    totalStudentAttendanceCount: TotalAttendanceCount,
    totalStaffAttendanceCount: TotalAttendanceCount,
    onStudentAttendanceClick: () -> Unit,
    onStaffAttendanceClick: () -> Unit,
) {
    val term = rememberTerminology()
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Admins always see the student card, and anyone else needs
        // staffPermission.view.attendance to be true.
        if (isAdmin || staffPermission.view.attendance) {
            AttendanceCard(
                student = term.student,
                progress = totalStudentAttendanceCount.progress,
                attendanceString = totalStudentAttendanceCount.attendanceString,
                icon = Res.drawable.ic_students,
                onClick = { onStudentAttendanceClick() }
            )
        }
        // Gap only when both cards can be shown
        if (isAdmin || (staffPermission.view.attendance && staffPermission.view.staffAttendance)) {
            // If a non-admin has only staffAttendance, no spacer is drawn, so the staff card sits
            // flush at the start of the row.
            Spacer(Modifier.width(LocalScreenDimension.current.smallPadding))
        }
        if (isAdmin || staffPermission.view.staffAttendance) {
            // The staff term is passed through the parameter named student, so the same card
            // composable serves both roles.
            AttendanceCard(
                student = term.staff,
                progress = totalStaffAttendanceCount.progress,
                attendanceString = totalStaffAttendanceCount.attendanceString,
                icon = Res.drawable.ic_staffs,
                onClick = { onStaffAttendanceClick() }
            )
        }
    }
}
