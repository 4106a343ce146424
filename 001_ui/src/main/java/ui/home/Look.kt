package ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import ui.home.model.JobKind
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.currencyIcon

/** The job's icon and tint, as the More tiles of the same place show them. */
@Composable
fun look(job: JobKind): Pair<ImageVector, KitTint> = when (job) {
    JobKind.Attendance -> Icons.Outlined.HowToReg to KitTints.green
    JobKind.CollectFee -> currencyIcon to KitTints.blue
    JobKind.StaffAttendance -> Icons.Outlined.Badge to KitTints.teal
    JobKind.Homework -> Icons.Outlined.AutoStories to KitTints.violet
    JobKind.Classwork -> Icons.AutoMirrored.Outlined.MenuBook to KitTints.violet
    JobKind.Exams -> Icons.Outlined.Quiz to KitTints.pink
    JobKind.Enquiries -> Icons.Outlined.PersonSearch to KitTints.amber
    JobKind.Expenses -> Icons.AutoMirrored.Outlined.ReceiptLong to KitTints.orange
    JobKind.AddStudent -> Icons.Outlined.PersonAdd to KitTints.blue
    JobKind.Notice -> Icons.Outlined.Campaign to KitTints.violet
    JobKind.Calendar -> Icons.Outlined.CalendarMonth to KitTints.teal
    JobKind.Birthdays -> Icons.Outlined.Cake to KitTints.pink
    JobKind.CreateBatch -> Icons.Outlined.Groups to KitTints.blue
}
