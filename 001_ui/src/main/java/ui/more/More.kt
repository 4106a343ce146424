/*
 * Builds the More screen's grouped grid of destination tiles and sends each tap to its
 * destination. MoreGroups walks the groups in MoreGroup order, keeps the entries of each group,
 * and labels them with moreLabel. It hands each non-empty group to MoreGrid, which sizes rows to
 * the available width and draws every entry with MoreTile using moreLook's icon and tint. A tap
 * only calls the caller's onOpen. openMoreEntry takes the same MoreEntry and picks a target by
 * MoreId: some ids open Home tabs or fetch a URL in the caller's scope, and every other id pushes
 * the entry's own route.
 */
package ui.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.EventNote
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.LibraryBooks
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.AccountBalance
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Cake
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.CreditCard
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.HowToReg
import androidx.compose.material.icons.outlined.Insights
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material.icons.outlined.MilitaryTech
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.ViewTimeline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource

import data.domain.model.rememberTerminology

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.adm_title
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.attab_title
import lorriza.composeapp.generated.resources.award_title
import lorriza.composeapp.generated.resources.birthdays
import lorriza.composeapp.generated.resources.core_doubts
import lorriza.composeapp.generated.resources.core_insights
import lorriza.composeapp.generated.resources.core_payment_confirmations
import lorriza.composeapp.generated.resources.courses_title
import lorriza.composeapp.generated.resources.dashboard_group_messages
import lorriza.composeapp.generated.resources.dashboard_group_office
import lorriza.composeapp.generated.resources.dashboard_group_teaching
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.fs_timetable
import lorriza.composeapp.generated.resources.ftab_title
import lorriza.composeapp.generated.resources.gallery
import lorriza.composeapp.generated.resources.institute_calendar
import lorriza.composeapp.generated.resources.leave_management
import lorriza.composeapp.generated.resources.lp_title
import lorriza.composeapp.generated.resources.messages
import lorriza.composeapp.generated.resources.more_account
import lorriza.composeapp.generated.resources.more_daily
import lorriza.composeapp.generated.resources.more_my_schedule
import lorriza.composeapp.generated.resources.more_people
import lorriza.composeapp.generated.resources.more_profile
import lorriza.composeapp.generated.resources.online_classes
import lorriza.composeapp.generated.resources.online_payments
import lorriza.composeapp.generated.resources.question_bank
import lorriza.composeapp.generated.resources.question_papers
import lorriza.composeapp.generated.resources.quiz_title
import lorriza.composeapp.generated.resources.settings
import lorriza.composeapp.generated.resources.staff_logs
import lorriza.composeapp.generated.resources.staffatt_title
import lorriza.composeapp.generated.resources.store
import lorriza.composeapp.generated.resources.study_material
import lorriza.composeapp.generated.resources.suggestion_box
import lorriza.composeapp.generated.resources.wl_title

import ui.attendance.tab.AttendanceSection
import ui.home.openHomeTab
import ui.home.model.HomeTab
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.currencyIcon
import ui.theme.LorrizaAppTheme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import repository.NetworkRepository

import utils.BaseInterActor
import utils.SharePref

/** Where an entry sends the user: a route push, a Home tab (optionally on a preset section),
 *  or the question bank editor URL. */
fun openMoreEntry(
    entry: MoreEntry, nav: BaseInterActor, sharePref: SharePref, networkRepository: NetworkRepository,
    scope: CoroutineScope
) {
    // Only Settings, QuestionBank, Attendance, StaffAttendance and Fees ignore entry.route. Any
    // other id falls to the else branch, which pushes entry.route with entry.params when params is
    // non-null and without arguments when it is null. The when is used as a statement, so a new
    // MoreId compiles without a case here and silently takes the route path.
    when (entry.id) {
        MoreId.Settings -> nav.openHomeTab(HomeTab.Settings)
        // Question bank opens its editor URL, fetched from the network.
        MoreId.QuestionBank -> scope.launch {
            // launch returns at once, so openMoreEntry does not wait for the URL. Collection runs
            // in the passed scope and ends when the flow completes or that scope is cancelled.
            networkRepository.getQuestionBankEditorUrl().collect(OpenMoreEntryCollector)
        }
        // Attendance tab, opened on its Students section.
        MoreId.Attendance -> nav.openHomeTab(HomeTab.Attendance, attendance = AttendanceSection.Students)
        // Attendance and StaffAttendance open the same Home tab and differ only in the preset
        // section passed with it.
        MoreId.StaffAttendance -> nav.openHomeTab(HomeTab.Attendance, attendance = AttendanceSection.Staff)
        // Fees open the Revenue tab.
        MoreId.Fees -> nav.openHomeTab(HomeTab.Revenue)
        else -> entry.params?.let { nav.navigateTo(entry.route, it) } ?: nav.navigateTo(entry.route)
    }
}

/** Localized tile label. */
@Composable
internal fun moreLabel(id: MoreId): String {
    // Students, Batches, Staff and Enquiries take their labels from the terminology object rather
    // than fixed string resources, so those four can read differently from the rest.
    val t = rememberTerminology()
    // The when is an expression with no else, so it must cover every MoreId and adding an id fails
    // to compile until it gets a label here.
    return when (id) {
        MoreId.Students -> t.students
        MoreId.Batches -> t.batches
        MoreId.Staff -> t.staff
        MoreId.Enquiries -> t.enquiries
        MoreId.AdmissionForms -> stringResource(Res.string.adm_title)
        MoreId.Attendance -> stringResource(Res.string.attab_title)
        MoreId.StaffAttendance -> stringResource(Res.string.staffatt_title)
        MoreId.Fees -> stringResource(Res.string.ftab_title)
        MoreId.Work -> stringResource(Res.string.wl_title)
        MoreId.LessonPlans -> stringResource(Res.string.lp_title)
        MoreId.Exams -> stringResource(Res.string.exams)
        MoreId.Timetable -> stringResource(Res.string.fs_timetable)
        MoreId.MySchedule -> stringResource(Res.string.more_my_schedule)
        MoreId.StudyMaterial -> stringResource(Res.string.study_material)
        MoreId.OnlineClasses -> stringResource(Res.string.online_classes)
        MoreId.Courses -> stringResource(Res.string.courses_title)
        MoreId.Quizzes -> stringResource(Res.string.quiz_title)
        MoreId.QuestionBank -> stringResource(Res.string.question_bank)
        MoreId.QuestionPapers -> stringResource(Res.string.question_papers)
        MoreId.Doubts -> stringResource(Res.string.core_doubts)
        MoreId.Notices -> stringResource(Res.string.announcements)
        MoreId.Chat -> stringResource(Res.string.messages)
        MoreId.Birthdays -> stringResource(Res.string.birthdays)
        MoreId.Gallery -> stringResource(Res.string.gallery)
        MoreId.Awards -> stringResource(Res.string.award_title)
        MoreId.Suggestions -> stringResource(Res.string.suggestion_box)
        MoreId.Leave -> stringResource(Res.string.leave_management)
        MoreId.Calendar -> stringResource(Res.string.institute_calendar)
        MoreId.Insights -> stringResource(Res.string.core_insights)
        MoreId.StaffLog -> stringResource(Res.string.staff_logs)
        MoreId.PaymentConfirmations -> stringResource(Res.string.core_payment_confirmations)
        MoreId.OnlinePayments -> stringResource(Res.string.online_payments)
        MoreId.Store -> stringResource(Res.string.store)
        MoreId.Profile -> stringResource(Res.string.more_profile)
        MoreId.Settings -> stringResource(Res.string.settings)
    }
}

/** Per-tile icon + tint. */
@Composable
internal fun moreLook(id: MoreId): Pair<ImageVector, KitTint> = when (id) {
    // Like moreLabel, this when has no else and must cover every MoreId. A new id needs both a
    // label and a look.
    MoreId.Students -> Icons.Outlined.School to KitTints.blue
    MoreId.Batches -> Icons.Outlined.Groups to KitTints.blue
    MoreId.Staff -> Icons.Outlined.Badge to KitTints.teal
    MoreId.Enquiries -> Icons.Outlined.PersonSearch to KitTints.amber
    MoreId.AdmissionForms -> Icons.Outlined.PersonAdd to KitTints.blue
    MoreId.Attendance -> Icons.Outlined.HowToReg to KitTints.green
    // StaffAttendance reuses the Staff icon and tint, so the two tiles differ only by label.
    MoreId.StaffAttendance -> Icons.Outlined.Badge to KitTints.teal
    // Fees uses the kit's currencyIcon, not a Material icon.
    MoreId.Fees -> currencyIcon to KitTints.blue
    MoreId.Work -> Icons.Outlined.AutoStories to KitTints.violet
    MoreId.LessonPlans -> Icons.AutoMirrored.Outlined.EventNote to KitTints.teal
    MoreId.Exams -> Icons.Outlined.Quiz to KitTints.pink
    // Timetable and MySchedule share one branch and therefore look identical, so only their labels
    // tell them apart.
    MoreId.Timetable, MoreId.MySchedule -> Icons.Outlined.Schedule to KitTints.teal
    MoreId.StudyMaterial -> Icons.AutoMirrored.Outlined.MenuBook to KitTints.violet
    MoreId.OnlineClasses -> Icons.Outlined.LiveTv to KitTints.red
    MoreId.Courses -> Icons.Outlined.ViewTimeline to KitTints.violet
    MoreId.Quizzes -> Icons.Outlined.Extension to KitTints.orange
    MoreId.QuestionBank -> Icons.AutoMirrored.Outlined.LibraryBooks to KitTints.amber
    MoreId.QuestionPapers -> Icons.Outlined.Description to KitTints.orange
    MoreId.Doubts -> Icons.AutoMirrored.Outlined.HelpOutline to KitTints.amber
    MoreId.Notices -> Icons.Outlined.Campaign to KitTints.violet
    MoreId.Chat -> Icons.AutoMirrored.Outlined.Chat to KitTints.blue
    MoreId.Birthdays -> Icons.Outlined.Cake to KitTints.pink
    MoreId.Gallery -> Icons.Outlined.PhotoLibrary to KitTints.teal
    MoreId.Awards -> Icons.Outlined.MilitaryTech to KitTints.amber
    MoreId.Suggestions -> Icons.Outlined.Mail to KitTints.orange
    MoreId.Leave -> Icons.Outlined.EventBusy to KitTints.amber
    MoreId.Calendar -> Icons.Outlined.CalendarMonth to KitTints.teal
    MoreId.Insights -> Icons.Outlined.Insights to KitTints.blue
    MoreId.StaffLog -> Icons.Outlined.History to KitTints.orange
    MoreId.PaymentConfirmations -> Icons.Outlined.QrCode to KitTints.green
    MoreId.OnlinePayments -> Icons.Outlined.CreditCard to KitTints.green
    MoreId.Store -> Icons.Outlined.Storefront to KitTints.orange
    MoreId.Profile -> Icons.Outlined.AccountBalance to KitTints.blue
    MoreId.Settings -> Icons.Outlined.Settings to KitTints.blue
}

/**
 * Resolves a section heading for each group. The when picks the resource inside the stringResource
 * call, and it must cover every MoreGroup because it has no else.
 */
@Composable
private fun groupTitle(g: MoreGroup): String = stringResource(
    when (g) {
        MoreGroup.People -> Res.string.more_people
        MoreGroup.Daily -> Res.string.more_daily
        MoreGroup.Teaching -> Res.string.dashboard_group_teaching
        MoreGroup.Messages -> Res.string.dashboard_group_messages
        MoreGroup.Office -> Res.string.dashboard_group_office
        MoreGroup.Account -> Res.string.more_account
    }
)

/** Visible destinations as titled sections of responsive icon+label tile grids,
 *  one section per non-empty group. */
@Composable
internal fun MoreGroups(entries: List<MoreEntry>, onOpen: (MoreEntry) -> Unit) {
    // Sections follow the declaration order of MoreGroup, not the order of the input list. Within
    // one section, entries keep their input order. For example, an input of [Chat in Messages,
    // Students in People] shows People first.
    Column {
        MoreGroup.entries.forEach { g ->
            val rows = entries.filter { it.group == g }.map { it to moreLabel(it.id) }
            // Groups that have no visible entries get neither a heading nor an empty card. An
            // empty entries list therefore draws only an empty Column.
            if (rows.isNotEmpty()) {
                KitSection(groupTitle(g))
                MoreGrid(rows, onOpen)
            }
        }
    }
}

/** Responsive tile grid: one column per 84dp of width (clamped 3..8), inside one
 *  KitListCard; trailing weight-Spacers keep the last partial row left-aligned. */
@Composable
private fun MoreGrid(rows: List<Pair<MoreEntry, String>>, onOpen: (MoreEntry) -> Unit) {
    // All rows of one group sit inside a single card, so each section has exactly one card.
    KitListCard {
        BoxWithConstraints(Modifier.fillMaxWidth().padding(4.dp)) {
            // maxWidth is the width left after 4dp of padding on each side. Dividing Dp by Dp
            // gives a Float, which toInt truncates. At 360dp, 360/84 is about 4.29, so there are 4
            // columns. At 200dp the result of 2 is raised to 3, and at 1000dp the result of 11 is
            // capped at 8.
            val cols = (maxWidth / 84.dp).toInt().coerceIn(3, 8)
            Column {
                // chunked splits the tiles into rows of cols items, with the remainder in the last
                // row. For example, 10 tiles at 4 columns make rows of 4, 4 and 2.
                rows.chunked(cols).forEach { line ->
                    Row(Modifier.fillMaxWidth()) {
                        // Each tile gets weight 1, so every slot in a row gets an equal share of
                        // the width.
                        line.forEach { (entry, label) ->
                            MoreTile(entry, label, Modifier.weight(1f)) { onOpen(entry) }
                        }
                        // Spacers fill the empty slots of a short last row. In the 4, 4, 2
                        // example, the last row gets 2 spacers, so its tiles stay the same width
                        // as those above and sit on the left. A full row repeats zero times.
                        repeat(cols - line.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        }
    }
}

/** One tile: 44dp tinted icon square on top, label wrapped to 2 lines below. */
@Composable
private fun MoreTile(entry: MoreEntry, label: String, modifier: Modifier, onClick: () -> Unit) {
    // The look is recomputed from the id on every composition of the tile and is not stored in the
    // entry.
    val (icon, tint) = moreLook(entry.id)
    // The modifier order matters. Clipping before clickable keeps the press ripple inside the
    // rounded corners. Padding after clickable puts the padded area inside the touch target.
    Column(
        modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon square has a fixed 44dp size, so the tile width set by the grid never scales
        // it.
        KitIconSquare(icon, tint, 44.dp)
        // minLines and maxLines are both 2, so every label takes exactly two lines. A one-line
        // label still reserves the second line, which keeps the tiles in a row equal in height. A
        // longer label is cut with an ellipsis.
        Text(
            label,
            Modifier.padding(top = 6.dp),
            color = LorrizaAppTheme.colors.textColorDark,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = LorrizaAppTheme.textStyles.medium.extraSmall
        )
    }
}
