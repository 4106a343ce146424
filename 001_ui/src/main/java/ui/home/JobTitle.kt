package ui.home

import androidx.compose.runtime.Composable
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_student
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.attendance
import lorriza.composeapp.generated.resources.birthdays
import lorriza.composeapp.generated.resources.cl_create_batch
import lorriza.composeapp.generated.resources.class_work
import lorriza.composeapp.generated.resources.collect_fee
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.expenses
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.institute_calendar
import lorriza.composeapp.generated.resources.staff_attendance
import org.jetbrains.compose.resources.stringResource
import data.domain.model.rememberTerminology
import ui.home.model.JobKind

/** The job's localized name, as its Home row, search result and assistant card show it. */
@Composable
fun jobTitle(job: JobKind): String {
    // Enquiries take their label from the terminology, as the More tiles do.
    val t = rememberTerminology()
    return when (job) {
        JobKind.Attendance -> stringResource(Res.string.attendance)
        JobKind.CollectFee -> stringResource(Res.string.collect_fee)
        JobKind.StaffAttendance -> stringResource(Res.string.staff_attendance)
        JobKind.Homework -> stringResource(Res.string.homework)
        JobKind.Classwork -> stringResource(Res.string.class_work)
        JobKind.Exams -> stringResource(Res.string.exams)
        JobKind.Enquiries -> t.enquiries
        JobKind.Expenses -> stringResource(Res.string.expenses)
        JobKind.AddStudent -> stringResource(Res.string.add_student)
        JobKind.Notice -> stringResource(Res.string.announcements)
        JobKind.Calendar -> stringResource(Res.string.institute_calendar)
        JobKind.Birthdays -> stringResource(Res.string.birthdays)
        JobKind.CreateBatch -> stringResource(Res.string.cl_create_batch)
    }
}
