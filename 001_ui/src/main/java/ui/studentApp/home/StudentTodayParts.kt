/*
 * Builds the student home screen's "your day" section from a StudentHomeUiState and passes every
 * tap to a StudentHomeInterActor. ViewerQuestion asks who is using the app. yourDay turns the
 * state into at most three DayRow entries, which YourDayCard draws as one bordered card.
 * EverythingRow opens a sheet of every enabled feature by calling onShowEverything(true), and it
 * draws EverythingSheet whenever the state's showEverything flag is set. Both the sheet's dismiss
 * action and each of its items call onShowEverything(false), so the flag, held in the state,
 * controls whether the sheet is shown.
 */
package ui.studentApp.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.AutoStories
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.EventBusy
import androidx.compose.material.icons.outlined.Extension
import androidx.compose.material.icons.outlined.FitnessCenter
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.LiveTv
import androidx.compose.material.icons.outlined.Mail
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Quiz
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.material.icons.outlined.ViewTimeline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.datetime.daysUntil
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.exams
import lorriza.composeapp.generated.resources.announcements
import lorriza.composeapp.generated.resources.chat
import lorriza.composeapp.generated.resources.courses_title
import lorriza.composeapp.generated.resources.fees
import lorriza.composeapp.generated.resources.fs_classwork
import lorriza.composeapp.generated.resources.fs_homework
import lorriza.composeapp.generated.resources.fs_timetable
import lorriza.composeapp.generated.resources.gallery
import lorriza.composeapp.generated.resources.leave
import lorriza.composeapp.generated.resources.quiz_title
import lorriza.composeapp.generated.resources.st_day_child
import lorriza.composeapp.generated.resources.st_day_homework
import lorriza.composeapp.generated.resources.st_day_homework_hint
import lorriza.composeapp.generated.resources.st_day_notices
import lorriza.composeapp.generated.resources.st_day_notices_hint
import lorriza.composeapp.generated.resources.st_day_test
import lorriza.composeapp.generated.resources.st_day_test_in
import lorriza.composeapp.generated.resources.st_day_test_today
import lorriza.composeapp.generated.resources.st_day_test_tomorrow
import lorriza.composeapp.generated.resources.st_day_title
import lorriza.composeapp.generated.resources.st_every_class
import lorriza.composeapp.generated.resources.st_every_institute
import lorriza.composeapp.generated.resources.st_every_new
import lorriza.composeapp.generated.resources.st_every_open
import lorriza.composeapp.generated.resources.st_every_study
import lorriza.composeapp.generated.resources.st_hint_calendar
import lorriza.composeapp.generated.resources.st_hint_chat
import lorriza.composeapp.generated.resources.st_hint_classwork
import lorriza.composeapp.generated.resources.st_hint_courses
import lorriza.composeapp.generated.resources.st_hint_doubts
import lorriza.composeapp.generated.resources.st_hint_exams
import lorriza.composeapp.generated.resources.st_hint_fees
import lorriza.composeapp.generated.resources.st_hint_fitness
import lorriza.composeapp.generated.resources.st_hint_gallery
import lorriza.composeapp.generated.resources.st_hint_homework
import lorriza.composeapp.generated.resources.st_hint_leave
import lorriza.composeapp.generated.resources.st_hint_live
import lorriza.composeapp.generated.resources.st_hint_material
import lorriza.composeapp.generated.resources.st_hint_notices
import lorriza.composeapp.generated.resources.st_hint_quizzes
import lorriza.composeapp.generated.resources.st_hint_store
import lorriza.composeapp.generated.resources.st_hint_suggestions
import lorriza.composeapp.generated.resources.st_hint_timetable
import lorriza.composeapp.generated.resources.st_viewer_parent
import lorriza.composeapp.generated.resources.st_viewer_question
import lorriza.composeapp.generated.resources.st_viewer_student
import lorriza.composeapp.generated.resources.st_viewer_why
import lorriza.composeapp.generated.resources.store
import lorriza.composeapp.generated.resources.student_app_calendar
import lorriza.composeapp.generated.resources.student_app_doubts
import lorriza.composeapp.generated.resources.student_app_fitness
import lorriza.composeapp.generated.resources.student_app_live_class
import lorriza.composeapp.generated.resources.study_material
import lorriza.composeapp.generated.resources.suggestion_box
import ui.kit.KitChip
import ui.kit.KitIconSquare
import ui.kit.KitMenuGroup
import ui.kit.KitMenuItem
import ui.kit.KitMenuSheet
import ui.kit.KitRowDivider
import ui.kit.KitTint
import ui.kit.KitTints
import ui.kit.currencyIcon
import ui.kit.dayLabel
import ui.theme.LorrizaAppTheme
import utils.newLocalDate
import utils.lorrizaBorder

/**
 * The caller supplies the first name, which is inserted into both chip labels. The chips only
 * report the choice through onViewerChosen; neither one is ever drawn as selected, so the card
 * does not show which answer was picked.
 */
@Composable
internal fun ViewerQuestion(
    firstName: String,
    interActor: StudentHomeInterActor,
    modifier: Modifier,
) {
    // Asks whether the student or a parent is using the app.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp)).background(LorrizaAppTheme.colors.primaryContainer)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The question line uses the semibold style, and the explanation below it uses the smaller
        // normal style, both on the primary container colour.
        Text(
            stringResource(Res.string.st_viewer_question), color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
        Text(
            stringResource(Res.string.st_viewer_why), color = LorrizaAppTheme.colors.onPrimaryContainer,
            style = LorrizaAppTheme.textStyles.normal.extraSmall,
        )
        // The two chips sit side by side, 8dp apart, in student-then-parent order.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            KitChip(
                text = stringResource(Res.string.st_viewer_student, firstName),
                selected = false,
                onClick = { interActor.onViewerChosen(StudentViewer.Student) },
            )
            KitChip(
                text = stringResource(Res.string.st_viewer_parent, firstName),
                selected = false,
                onClick = { interActor.onViewerChosen(StudentViewer.Parent) },
            )
        }
    }
}

@Composable
internal fun yourDay(s: StudentHomeUiState): List<DayRow> = buildList {
    // This row needs both the feature flag and a positive count. If homework is enabled but the
    // count is 0, no row is added.
    if (s.homeworkEnabled && s.pendingHomework > 0)
        // Tapping the homework row switches to the Learn tab rather than opening a homework
        // screen.
        add(
            DayRow(
                Icons.Outlined.AutoStories, KitTints.violet,
                stringResource(Res.string.st_day_homework, s.pendingHomework),
                stringResource(Res.string.st_day_homework_hint),
            ) { it.onTabSelected(StudentTab.Learn) },
        )

    // The first upcoming exam. Its date reads as today, tomorrow or
    // in a few days; from a week away it shows as a real date.
    val nextExam = s.upcomingExams.firstOrNull()
    // Only the first element of upcomingExams is used, in the list's own order. When the list is
    // empty, no exam row is added.
    if (nextExam != null) {
        // daysUntil counts from today's local date to the exam date, so it is negative when the
        // exam date has already passed.
        val daysAway = newLocalDate().daysUntil(nextExam.examDate)
        val due = when {
            // Zero and any negative count both read as today. For example, an exam dated two days
            // ago gives -2, which falls into this branch.
            daysAway <= 0 -> stringResource(Res.string.st_day_test_today)
            daysAway == 1 -> stringResource(Res.string.st_day_test_tomorrow)
            // A count from 2 to 6 uses the "in N days" string. For example, 3 gives the text for
            // three days, while 7 reaches the else branch and shows dayLabel's date.
            daysAway < 7 -> stringResource(Res.string.st_day_test_in, daysAway)
            else -> dayLabel(nextExam.examDate)
        }
        // The hint joins the due text and the batch name with a middle dot, for example "<tomorrow
        // text> · <batch>". Tapping the row opens exams.
        add(
            DayRow(
            Icons.Outlined.Quiz, KitTints.pink,
            stringResource(Res.string.st_day_test, nextExam.examTopic),
            "$due · ${nextExam.batchName}",
        ) { it.onExamsClicked() })
    }

    // Notices are worth a row only when there is something unread.
    if (s.unreadAnnouncementCount > 0)
        // The notice row's title carries the unread count, and tapping it opens announcements.
        add(
            DayRow(
                Icons.Outlined.Campaign, KitTints.blue,
                stringResource(Res.string.st_day_notices, s.unreadAnnouncementCount),
                stringResource(Res.string.st_day_notices_hint),
            ) { it.onAnnouncementsClicked() },
        )
}

/**
 * Draws the rows that yourDay produced; this function does not build them. The click lambda stored
 * in each row is run with the interActor passed in here. An empty list still draws the title and
 * an empty bordered box.
 */
@Composable
internal fun YourDayCard(
    s: StudentHomeUiState,
    rows: List<DayRow>,
    interActor: StudentHomeInterActor,
    modifier: Modifier,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        // The first name is the text before the first space. For example, "Asha Rao" gives "Asha",
        // a name with no space is kept whole, and a missing profile gives an empty string, which
        // falls back to the generic title.
        val firstName = (s.studentProfile?.name ?: "").substringBefore(' ')
        Text(
            // A parent sees the child's first name in the title.
            text = if (s.isParent && firstName.isNotBlank())
                stringResource(Res.string.st_day_child, firstName)
            else stringResource(Res.string.st_day_title),
            modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
            color = LorrizaAppTheme.colors.textColorDark, style = LorrizaAppTheme.textStyles.semiBold.regular,
        )
        // The 14dp clip and the border use the same rounded shape, so the background and the
        // outline share the same corners.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp)),
        ) {
            // A divider goes only between rows, never above the first one, so n rows get n − 1
            // dividers.
            rows.forEachIndexed { i, row ->
                if (i > 0) KitRowDivider()
                // clickable comes before padding in the modifier chain, so the 12dp padding is
                // part of the tap area as well.
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { row.onClick(interActor) }.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    KitIconSquare(row.icon, row.tint, size = 36.dp)
                    // The text column takes weight 1f, so it gets the width left over between the
                    // fixed 36dp icon and the trailing arrow. This keeps the arrow at the right
                    // edge even when the title is long.
                    Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
                        // The title is limited to two lines and ends with an ellipsis when longer.
                        Text(
                            row.title, color = LorrizaAppTheme.colors.textColorDark,
                            style = LorrizaAppTheme.textStyles.medium.small,
                            maxLines = 2, overflow = TextOverflow.Ellipsis,
                        )
                        // A row with a null hint shows only its title, and that title then sits
                        // alone beside the icon.
                        row.hint?.let {
                            Text(
                                it,
                                color = LorrizaAppTheme.colors.textColorLight,
                                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // The arrow has no content description, so it is not read out separately from
                    // the row.
                    Icon(
                        Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null,
                        tint = LorrizaAppTheme.colors.textColorLight,
                    )
                }
            }
        }
    }
}

/**
 * The row itself only asks to open the sheet. The sheet appears on a later composition, once the
 * state's showEverything flag has become true.
 */
@Composable
internal fun EverythingRow(s: StudentHomeUiState, interActor: StudentHomeInterActor, modifier: Modifier) {
    // Unread notices, new quizzes and unread chats together, so the row
    // shows that something arrived without opening it.
    val countOfNew = s.unreadAnnouncementCount + (s.quizzes?.newCount ?: 0) + s.unreadChatCount
    Row(
        modifier = modifier.clip(RoundedCornerShape(14.dp))
            .background(LorrizaAppTheme.colors.cardBackgroundColor)
            .lorrizaBorder(LorrizaAppTheme.colors.overlayDark10, shape = RoundedCornerShape(14.dp))
            .clickable { interActor.onShowEverything(true) }.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(Icons.Outlined.GridView, KitTints.blue)
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // A missing profile passes an empty institute name into the format string.
            Text(
                stringResource(Res.string.st_every_open, s.studentProfile?.instituteName ?: ""),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small, maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The "new" line, in orange, appears only for a positive total. With a total of 0 the
            // row shows just the title.
            if (countOfNew > 0)
                Text(
                    stringResource(Res.string.st_every_new, countOfNew),
                    color = LorrizaAppTheme.colors.playOrange,
                    style = LorrizaAppTheme.textStyles.medium.extraSmall,
                )
        }
        Icon(
            Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null,
            tint = LorrizaAppTheme.colors.textColorLight,
        )
    }
    // The sheet is placed after the row in the same composable, so its visibility follows the
    // state flag rather than any local state.
    if (s.showEverything) EverythingSheet(s, interActor)
}

/**
 * Builds three groups of menu items from the state's feature flags. Each item is made through
 * everythingSheetItem, so choosing an item also closes the sheet.
 */
@Composable
private fun EverythingSheet(s: StudentHomeUiState, a: StudentHomeInterActor) {
    // Each group lists only the features the institute has enabled.
    val study = buildList {
        if (s.homeworkEnabled) add(everythingSheetItem(a, Icons.Outlined.AutoStories, KitTints.violet, stringResource(Res.string.fs_homework), stringResource(Res.string.st_hint_homework), a::onHomeworkClicked))
        if (s.classworkEnabled) add(everythingSheetItem(a, Icons.Outlined.EditNote, KitTints.teal, stringResource(Res.string.fs_classwork), stringResource(Res.string.st_hint_classwork), a::onClassworkClicked))
        if (s.examsEnabled) add(everythingSheetItem(a, Icons.Outlined.Quiz, KitTints.pink, stringResource(Res.string.exams), stringResource(Res.string.st_hint_exams), a::onExamsClicked))
        // Unlike its neighbours, the quizzes entry depends on a non-empty quiz list rather than a
        // flag. It is left out when quizzes is null or has no entries.
        if (s.quizzes?.quizzes?.isNotEmpty() == true) add(everythingSheetItem(a, Icons.Outlined.Extension, KitTints.orange, stringResource(Res.string.quiz_title), stringResource(Res.string.st_hint_quizzes), a::onQuizzesClicked))
        if (s.timetableEnabled) add(everythingSheetItem(a, Icons.Outlined.Schedule, KitTints.amber, stringResource(Res.string.fs_timetable), stringResource(Res.string.st_hint_timetable), a::onTimetableClicked))
        if (s.studyMaterialEnabled) add(everythingSheetItem(a, Icons.AutoMirrored.Outlined.MenuBook, KitTints.green, stringResource(Res.string.study_material), stringResource(Res.string.st_hint_material), a::onStudyMaterialClicked))
        if (s.coursesEnabled) add(everythingSheetItem(a, Icons.Outlined.ViewTimeline, KitTints.blue, stringResource(Res.string.courses_title), stringResource(Res.string.st_hint_courses), a::onCoursesClicked))
        if (s.doubtsEnabled) add(everythingSheetItem(a, Icons.AutoMirrored.Outlined.HelpOutline, KitTints.amber, stringResource(Res.string.student_app_doubts), stringResource(Res.string.st_hint_doubts), a::onDoubtsClicked))
        if (s.onlineTeachingEnabled) add(everythingSheetItem(a, Icons.Outlined.LiveTv, KitTints.red, stringResource(Res.string.student_app_live_class), stringResource(Res.string.st_hint_live), a::onOnlineLecturesClicked))
    }
    // This list feeds the group titled with st_every_class.
    val day = buildList {
        if (s.leaveManagementEnabled) add(everythingSheetItem(a, Icons.Outlined.EventBusy, KitTints.amber, stringResource(Res.string.leave), stringResource(Res.string.st_hint_leave), a::onLeaveClicked))
        if (s.instituteCalendarEnabled) add(everythingSheetItem(a, Icons.Outlined.CalendarMonth, KitTints.teal, stringResource(Res.string.student_app_calendar), stringResource(Res.string.st_hint_calendar), a::onCalendarClicked))
        if (s.fitnessTestEnabled) add(everythingSheetItem(a, Icons.Outlined.FitnessCenter, KitTints.pink, stringResource(Res.string.student_app_fitness), stringResource(Res.string.st_hint_fitness), a::onFitnessTestClicked))
        if (s.photoGalleryEnabled) add(everythingSheetItem(a, Icons.Outlined.PhotoLibrary, KitTints.violet, stringResource(Res.string.gallery), stringResource(Res.string.st_hint_gallery), a::onGalleryClicked))
    }
    // Announcements and fees are added without any condition, so this group is never empty, and
    // the sheet always has at least this group.
    val home = buildList {
        add(everythingSheetItem(
            a, Icons.Outlined.Campaign, KitTints.violet,
            stringResource(Res.string.announcements),
            // The unread count when there is one, otherwise the usual hint.
            if (s.unreadAnnouncementCount > 0) stringResource(Res.string.st_every_new, s.unreadAnnouncementCount) else stringResource(Res.string.st_hint_notices),
            a::onAnnouncementsClicked,
        ))
        // Chat shows the unread count as its hint when positive, the same pattern announcements
        // use. When the count is 0 it falls back to the chat hint.
        if (s.chatEnabled) add(everythingSheetItem(
            a, Icons.AutoMirrored.Outlined.Chat, KitTints.blue,
            stringResource(Res.string.chat),
            if (s.unreadChatCount > 0) stringResource(Res.string.st_every_new, s.unreadChatCount) else stringResource(Res.string.st_hint_chat),
            a::onChatClicked,
        ))
        // Fees uses the kit's currencyIcon instead of a Material icon and has no feature flag.
        add(everythingSheetItem(a, currencyIcon, KitTints.green, stringResource(Res.string.fees), stringResource(Res.string.st_hint_fees), a::onFeesClicked))
        if (s.productStoreEnabled) add(everythingSheetItem(a, Icons.Outlined.Storefront, KitTints.teal, stringResource(Res.string.store), stringResource(Res.string.st_hint_store), a::onStoreClicked))
        if (s.suggestionBoxEnabled) add(everythingSheetItem(a, Icons.Outlined.Mail, KitTints.orange, stringResource(Res.string.suggestion_box), stringResource(Res.string.st_hint_suggestions), a::onSuggestionBoxClicked))
    }
    // Study and class groups show only when they have items; the institute group always shows.
    KitMenuSheet(
        groups = listOfNotNull(
            study.takeIf { it.isNotEmpty() }?.let { KitMenuGroup(stringResource(Res.string.st_every_study), it) },
            day.takeIf { it.isNotEmpty() }?.let { KitMenuGroup(stringResource(Res.string.st_every_class), it) },
            KitMenuGroup(stringResource(Res.string.st_every_institute), home),
        ),
        onDismiss = { a.onShowEverything(false) },
    )
}

/**
 * Every sheet item first sends onShowEverything(false) and then runs the navigation callback.
 * Because of this order, the sheet is asked to close before the next screen is requested. Callers
 * pass bound references such as a::onFeesClicked, so go and the close call act on the same
 * interactor.
 */
private fun everythingSheetItem(
    a: StudentHomeInterActor,
    icon: ImageVector,
    tint: KitTint,
    title: String,
    hint: String,
    go: () -> Unit,
) = KitMenuItem(icon, tint, title, hint) { a.onShowEverything(false); go() }
