/*
 * Maps each job kind to what its tile and shortcut display: a localized title from the generated
 * string resources and an outlined icon paired with a kit tint. Both functions are composable and
 * use exhaustive when expressions, so every JobKind needs a branch in each. The title and look are
 * looked up separately, so a caller asks for both to draw a complete tile. Tints repeat across
 * jobs and do not identify a job on their own.
 */
package ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Assignment
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.CurrencyRupee
import androidx.compose.material.icons.outlined.EventAvailable
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.QuestionAnswer
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add_student
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.attendance
import lorriza.composeapp.generated.resources.birthdays
import lorriza.composeapp.generated.resources.calendar
import lorriza.composeapp.generated.resources.class_work
import lorriza.composeapp.generated.resources.collect_fee
import lorriza.composeapp.generated.resources.create_batch
import lorriza.composeapp.generated.resources.enquiries
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.expenses
import lorriza.composeapp.generated.resources.homework
import lorriza.composeapp.generated.resources.staff_attendance
import org.jetbrains.compose.resources.stringResource
import ui.home.model.JobKind
import ui.kit.KitTint
import ui.kit.KitTints

/** The title a job's tile and shortcut show. */
@Composable
fun jobTitle(job: JobKind): String = stringResource(
    when (job) {
        // The when lists every kind with no else branch, so adding a JobKind will not compile
        // until it gets a string here and an icon in look.
        JobKind.Attendance -> Res.string.attendance
        JobKind.CollectFee -> Res.string.collect_fee
        JobKind.StaffAttendance -> Res.string.staff_attendance
        JobKind.Homework -> Res.string.homework
        JobKind.Classwork -> Res.string.class_work
        JobKind.Exams -> Res.string.exams
        JobKind.Enquiries -> Res.string.enquiries
        JobKind.Expenses -> Res.string.expenses
        JobKind.AddStudent -> Res.string.add_student
        // Notice jobs take their title from the announcements string.
        JobKind.Notice -> Res.string.announcements
        JobKind.Calendar -> Res.string.calendar
        JobKind.Birthdays -> Res.string.birthdays
        JobKind.CreateBatch -> Res.string.create_batch
    }
)

/** A job's icon and the tint of its icon square. */
@Composable
fun look(job: JobKind): Pair<ImageVector, KitTint> = when (job) {
    // Attendance and AddStudent both use green, so a tint alone cannot tell them apart.
    JobKind.Attendance -> Icons.Outlined.EventAvailable to KitTints.green
    JobKind.CollectFee -> Icons.Outlined.CurrencyRupee to KitTints.blue
    JobKind.StaffAttendance -> Icons.Outlined.Badge to KitTints.teal
    // Homework and Classwork share violet and differ only in their icon.
    JobKind.Homework -> Icons.Outlined.Assignment to KitTints.violet
    JobKind.Classwork -> Icons.Outlined.MenuBook to KitTints.violet
    JobKind.Exams -> Icons.Outlined.Quiz to KitTints.orange
    JobKind.Enquiries -> Icons.Outlined.QuestionAnswer to KitTints.pink
    JobKind.Expenses -> Icons.Outlined.ReceiptLong to KitTints.red
    JobKind.AddStudent -> Icons.Outlined.PersonAdd to KitTints.green
    JobKind.Notice -> Icons.Outlined.Campaign to KitTints.amber
    JobKind.Calendar -> Icons.Outlined.CalendarMonth to KitTints.teal
    JobKind.Birthdays -> Icons.Outlined.Cake to KitTints.pink
    // CreateBatch shares blue with CollectFee.
    JobKind.CreateBatch -> Icons.Outlined.Groups to KitTints.blue
}
