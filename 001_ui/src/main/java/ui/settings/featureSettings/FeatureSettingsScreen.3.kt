/*
 * Turns the feature-settings state into the ordered list of toggle rows for the general section,
 * one FeatureItem per feature. Every row takes its title and description from localized string
 * resources, an icon, an accent from the theme colors, its on/off value from a flag in
 * FeatureSettingsUiState, and its onToggle from a method reference on FeatureSettingsInterActor.
 * The rows are rebuilt on every recomposition, while each toggle reference is remembered per
 * interactor. The chat row nests the admin-only row as its child, and the staff paid leave row
 * carries extra composable content.
 */
package ui.settings.featureSettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.award_title
import lorriza.composeapp.generated.resources.courses_fs_desc
import lorriza.composeapp.generated.resources.courses_title
import lorriza.composeapp.generated.resources.custom_fields
import lorriza.composeapp.generated.resources.fs_chat
import lorriza.composeapp.generated.resources.fs_leave_management
import lorriza.composeapp.generated.resources.fs_online_teaching
import lorriza.composeapp.generated.resources.fs_photo_gallery
import lorriza.composeapp.generated.resources.fs_product_store
import lorriza.composeapp.generated.resources.ic_add_fee
import lorriza.composeapp.generated.resources.ic_camera
import lorriza.composeapp.generated.resources.ic_course
import lorriza.composeapp.generated.resources.ic_edit
import lorriza.composeapp.generated.resources.ic_flag
import lorriza.composeapp.generated.resources.ic_gallery
import lorriza.composeapp.generated.resources.ic_holiday
import lorriza.composeapp.generated.resources.ic_mail
import lorriza.composeapp.generated.resources.ic_personalcard
import lorriza.composeapp.generated.resources.ic_quiz
import lorriza.composeapp.generated.resources.ic_receipt
import lorriza.composeapp.generated.resources.ic_sms
import lorriza.composeapp.generated.resources.ic_star
import lorriza.composeapp.generated.resources.ic_suggestion
import lorriza.composeapp.generated.resources.ic_support
import lorriza.composeapp.generated.resources.ic_timer
import lorriza.composeapp.generated.resources.ic_user
import lorriza.composeapp.generated.resources.institute_calendar
import lorriza.composeapp.generated.resources.other_income
import lorriza.composeapp.generated.resources.quiz_fs_desc
import lorriza.composeapp.generated.resources.quiz_title
import lorriza.composeapp.generated.resources.settings_fs_att_remark
import lorriza.composeapp.generated.resources.settings_fs_att_remark_desc
import lorriza.composeapp.generated.resources.settings_fs_awards_desc
import lorriza.composeapp.generated.resources.settings_fs_calendar_desc
import lorriza.composeapp.generated.resources.settings_fs_chat_admin_only
import lorriza.composeapp.generated.resources.settings_fs_chat_admin_only_desc
import lorriza.composeapp.generated.resources.settings_fs_chat_desc
import lorriza.composeapp.generated.resources.settings_fs_custom_fields_desc
import lorriza.composeapp.generated.resources.settings_fs_doubts
import lorriza.composeapp.generated.resources.settings_fs_doubts_desc
import lorriza.composeapp.generated.resources.settings_fs_due_remind
import lorriza.composeapp.generated.resources.settings_fs_due_remind_desc
import lorriza.composeapp.generated.resources.settings_fs_gallery_desc
import lorriza.composeapp.generated.resources.settings_fs_leave_desc
import lorriza.composeapp.generated.resources.settings_fs_online_teaching_desc
import lorriza.composeapp.generated.resources.settings_fs_other_income_desc
import lorriza.composeapp.generated.resources.settings_fs_store_desc
import lorriza.composeapp.generated.resources.settings_fs_study_material_desc
import lorriza.composeapp.generated.resources.settings_fs_suggestion_box_desc
import lorriza.composeapp.generated.resources.sf_hints_desc
import lorriza.composeapp.generated.resources.sf_hints_title
import lorriza.composeapp.generated.resources.spl_desc
import lorriza.composeapp.generated.resources.spl_title
import lorriza.composeapp.generated.resources.study_material
import lorriza.composeapp.generated.resources.suggestion_box
import ui.theme.LorrizaAppTheme

// Builds the toggle items for the general features; the start-fees hints item
// is only appended while it is offered.
@Composable
internal fun generalFeatures(
    uiState: FeatureSettingsUiState,
    interActor: FeatureSettingsInterActor,
): List<FeatureItem> {
    // The theme colors are read once and shared by all rows, and several rows reuse an accent:
    // item4 serves attendance remark, product store, suggestion box and courses alike.
    val colors = LorrizaAppTheme.colors

    // Strings come from compose resources through stringResource, a composable call, which is why
    // this builder must itself be @Composable rather than a plain function.
    val chatTitle = stringResource(Res.string.fs_chat)
    val chatDesc = stringResource(Res.string.settings_fs_chat_desc)
    // remember keyed on interActor keeps one bound reference to toggleChat across recompositions
    // and makes a new one only when a different interactor is passed in; every toggle below
    // follows the same pattern.
    val chatToggle = remember(interActor) { interActor::toggleChat }

    val chatAdminTitle = stringResource(Res.string.settings_fs_chat_admin_only)
    val chatAdminDesc = stringResource(Res.string.settings_fs_chat_admin_only_desc)
    // This row's switch state comes from uiState.chatAdminOnly, not from chatEnabled; nothing in
    // this function links the two values.
    val chatAdminToggle = remember(interActor) { interActor::toggleChatAdminOnly }
    // Built before the chat row because it is passed in as that row's child; it is not placed in
    // the returned list itself, so it reaches the caller only through chatItem.child.
    val chatAdminItem = FeatureItem(
        key = "chatAdminOnly",
        title = chatAdminTitle,
        description = chatAdminDesc,
        icon = Res.drawable.ic_user,
        accent = colors.primary,
        enabled = uiState.chatAdminOnly,
        onToggle = chatAdminToggle
    )
    // The only row that has a child. How the child is shown relative to the parent's enabled flag
    // is up to whatever renders FeatureItem, not this builder.
    val chatItem = FeatureItem(
        key = "chat",
        title = chatTitle,
        description = chatDesc,
        icon = Res.drawable.ic_sms,
        accent = colors.item9,
        enabled = uiState.chatEnabled,
        onToggle = chatToggle,
        child = chatAdminItem,
    )

    val onlineTeachingTitle = stringResource(Res.string.fs_online_teaching)
    val onlineTeachingDesc = stringResource(Res.string.settings_fs_online_teaching_desc)
    val onlineTeachingToggle = remember(interActor) { interActor::toggleOnlineTeaching }
    // Online teaching is the only row with accentColor; the other rows use primary or one of the
    // numbered itemN colors.
    val onlineTeachingItem = FeatureItem(
        key = "onlineTeaching",
        title = onlineTeachingTitle,
        description = onlineTeachingDesc,
        icon = Res.drawable.ic_camera,
        accent = colors.accentColor,
        enabled = uiState.onlineTeachingEnabled,
        onToggle = onlineTeachingToggle
    )

    val leaveTitle = stringResource(Res.string.fs_leave_management)
    val leaveDesc = stringResource(Res.string.settings_fs_leave_desc)
    val leaveToggle = remember(interActor) { interActor::toggleLeaveManagement }
    // Leave management and staff paid leave share the ic_holiday icon and differ only in accent
    // (item5 versus item3), so the titles are what tell them apart.
    val leaveItem = FeatureItem(
        key = "leaveManagement",
        title = leaveTitle,
        description = leaveDesc,
        icon = Res.drawable.ic_holiday,
        accent = colors.item5,
        enabled = uiState.leaveManagementEnabled,
        onToggle = leaveToggle
    )

    val staffPaidLeaveTitle = stringResource(Res.string.spl_title)
    val staffPaidLeaveDesc = stringResource(Res.string.spl_desc)
    val staffPaidLeaveToggle = remember(interActor) { interActor::toggleStaffPaidLeave }
    // This lambda is not remembered, so a fresh one is made on each recomposition; it captures the
    // uiState of that pass, keeping StaffPaidLeaveSettings in step with the row's own enabled
    // flag.
    val staffPaidLeaveContent: @Composable () -> Unit = {
        StaffPaidLeaveSettings(uiState, interActor)
    }
    // The only row with extra content. It hands the full uiState and interActor to the nested
    // settings, rather than a single flag and callback like the other rows.
    val staffPaidLeaveItem = FeatureItem(
        key = "staffPaidLeave",
        title = staffPaidLeaveTitle,
        description = staffPaidLeaveDesc,
        icon = Res.drawable.ic_holiday,
        accent = colors.item3,
        enabled = uiState.staffPaidLeaveEnabled,
        onToggle = staffPaidLeaveToggle,
        extra = staffPaidLeaveContent
    )

    val attendanceTitle = stringResource(Res.string.settings_fs_att_remark)
    val attendanceDesc = stringResource(Res.string.settings_fs_att_remark_desc)
    val attendanceToggle = remember(interActor) { interActor::toggleAttendanceRemark }
    // Row keys are plain literals that do not follow the resource names, e.g. attendanceRemark
    // versus settings_fs_att_remark; each key literal in this function is distinct, so rows stay
    // distinguishable by key.
    val attendanceItem = FeatureItem(
        key = "attendanceRemark",
        title = attendanceTitle,
        description = attendanceDesc,
        icon = Res.drawable.ic_edit,
        accent = colors.item4,
        enabled = uiState.attendanceRemarkEnabled,
        onToggle = attendanceToggle
    )

    val autoDueTitle = stringResource(Res.string.settings_fs_due_remind)
    val autoDueDesc = stringResource(Res.string.settings_fs_due_remind_desc)
    val autoDueToggle = remember(interActor) { interActor::toggleAutoDueReminders }
    // Auto due reminders, photo gallery and quiz all use accent item2.
    val autoDueItem = FeatureItem(
        key = "autoDueReminders",
        title = autoDueTitle,
        description = autoDueDesc,
        icon = Res.drawable.ic_timer,
        accent = colors.item2,
        enabled = uiState.autoDueRemindersEnabled,
        onToggle = autoDueToggle
    )

    val instituteTitle = stringResource(Res.string.institute_calendar)
    val instituteDesc = stringResource(Res.string.settings_fs_calendar_desc)
    val instituteToggle = remember(interActor) { interActor::toggleInstituteCalendar }
    val instituteItem = FeatureItem(
        key = "instituteCalendar",
        title = instituteTitle,
        description = instituteDesc,
        icon = Res.drawable.ic_flag,
        accent = colors.item8,
        enabled = uiState.instituteCalendarEnabled,
        onToggle = instituteToggle
    )

    val photoTitle = stringResource(Res.string.fs_photo_gallery)
    val photoDesc = stringResource(Res.string.settings_fs_gallery_desc)
    val photoToggle = remember(interActor) { interActor::togglePhotoGallery }
    val photoItem = FeatureItem(
        key = "photoGallery",
        title = photoTitle,
        description = photoDesc,
        icon = Res.drawable.ic_gallery,
        accent = colors.item2,
        enabled = uiState.photoGalleryEnabled,
        onToggle = photoToggle
    )

    val productTitle = stringResource(Res.string.fs_product_store)
    val productDesc = stringResource(Res.string.settings_fs_store_desc)
    val productToggle = remember(interActor) { interActor::toggleProductStore }
    val productItem = FeatureItem(
        key = "productStore",
        title = productTitle,
        description = productDesc,
        icon = Res.drawable.ic_receipt,
        accent = colors.item4,
        enabled = uiState.productStoreEnabled,
        onToggle = productToggle
    )

    val customFieldsTitle = stringResource(Res.string.custom_fields)
    val customFieldsDesc = stringResource(Res.string.settings_fs_custom_fields_desc)
    val customFieldsToggle = remember(interActor) { interActor::toggleCustomFields }
    val customFieldsItem = FeatureItem(
        key = "customFields",
        title = customFieldsTitle,
        description = customFieldsDesc,
        icon = Res.drawable.ic_personalcard,
        accent = colors.item6,
        enabled = uiState.customFieldsEnabled,
        onToggle = customFieldsToggle
    )

    val studyMaterialTitle = stringResource(Res.string.study_material)
    val studyMaterialDesc = stringResource(Res.string.settings_fs_study_material_desc)
    val studyMaterialToggle = remember(interActor) { interActor::toggleStudyMaterial }
    // Study material uses the ic_suggestion icon while the suggestion box uses ic_mail, so icon
    // names do not map one to one onto features.
    val studyMaterialItem = FeatureItem(
        key = "studyMaterial",
        title = studyMaterialTitle,
        description = studyMaterialDesc,
        icon = Res.drawable.ic_suggestion,
        accent = colors.item9,
        enabled = uiState.studyMaterialEnabled,
        onToggle = studyMaterialToggle
    )

    val suggestionTitle = stringResource(Res.string.suggestion_box)
    val suggestionDesc = stringResource(Res.string.settings_fs_suggestion_box_desc)
    val suggestionToggle = remember(interActor) { interActor::toggleSuggestionBox }
    val suggestionItem = FeatureItem(
        key = "suggestionBox",
        title = suggestionTitle,
        description = suggestionDesc,
        icon = Res.drawable.ic_mail,
        accent = colors.item4,
        enabled = uiState.suggestionBoxEnabled,
        onToggle = suggestionToggle
    )

    val awardsTitle = stringResource(Res.string.award_title)
    val awardsDesc = stringResource(Res.string.settings_fs_awards_desc)
    val awardsToggle = remember(interActor) { interActor::toggleAwards }
    val awardsItem = FeatureItem(
        key = "awards",
        title = awardsTitle,
        description = awardsDesc,
        icon = Res.drawable.ic_star,
        accent = colors.item3,
        enabled = uiState.awardsEnabled,
        onToggle = awardsToggle
    )

    val doubtsTitle = stringResource(Res.string.settings_fs_doubts)
    val doubtsDesc = stringResource(Res.string.settings_fs_doubts_desc)
    val doubtsToggle = remember(interActor) { interActor::toggleDoubts }
    val doubtsItem = FeatureItem(
        key = "doubts",
        title = doubtsTitle,
        description = doubtsDesc,
        icon = Res.drawable.ic_support,
        accent = colors.item3,
        enabled = uiState.doubtsEnabled,
        onToggle = doubtsToggle
    )

    val coursesTitle = stringResource(Res.string.courses_title)
    val coursesDesc = stringResource(Res.string.courses_fs_desc)
    val coursesToggle = remember(interActor) { interActor::toggleCourses }
    // Courses, quiz and other income are plain rows with neither child nor extra content, like
    // every row except chat and staff paid leave.
    val coursesItem = FeatureItem(
        key = "courses",
        title = coursesTitle,
        description = coursesDesc,
        icon = Res.drawable.ic_course,
        accent = colors.item4,
        enabled = uiState.coursesEnabled,
        onToggle = coursesToggle
    )

    val quizTitle = stringResource(Res.string.quiz_title)
    val quizDesc = stringResource(Res.string.quiz_fs_desc)
    val quizToggle = remember(interActor) { interActor::toggleQuiz }
    val quizItem = FeatureItem(
        key = "quiz",
        title = quizTitle,
        description = quizDesc,
        icon = Res.drawable.ic_quiz,
        accent = colors.item2,
        enabled = uiState.quizEnabled,
        onToggle = quizToggle
    )

    val otherIncomeTitle = stringResource(Res.string.other_income)
    val otherIncomeDesc = stringResource(Res.string.settings_fs_other_income_desc)
    val otherIncomeToggle = remember(interActor) { interActor::toggleOtherIncome }
    val otherIncomeItem = FeatureItem(
        key = "otherIncome",
        title = otherIncomeTitle,
        description = otherIncomeDesc,
        icon = Res.drawable.ic_add_fee,
        accent = colors.item1,
        enabled = uiState.otherIncomeEnabled,
        onToggle = otherIncomeToggle
    )

    // These strings and the remembered toggle are obtained even when the row is later dropped, so
    // the composable calls made here are the same whatever startFeesOffered holds.
    val startFeesTitle = stringResource(Res.string.sf_hints_title)
    val startFeesDesc = stringResource(Res.string.sf_hints_desc)
    val startFeesToggle = remember(interActor) { interActor::toggleStartFeesHints }
    // Shares ic_add_fee and accent item1 with the other income row. Its switch state comes from
    // uiState.startFeesHints, a different flag from startFeesOffered, which only decides whether
    // the row is listed at all.
    val startFeesItem = FeatureItem(
        key = "startFeesHints",
        title = startFeesTitle,
        description = startFeesDesc,
        icon = Res.drawable.ic_add_fee,
        accent = colors.item1,
        enabled = uiState.startFeesHints,
        onToggle = startFeesToggle
    )

    // The returned order is fixed, with 17 unconditional rows followed by zero or one from
    // listOfNotNull. For example, startFeesOffered = false with startFeesHints = true gives 17
    // rows and no hints switch, while startFeesOffered = true with startFeesHints = false gives 18
    // rows, the last one shown off.
    return listOf(
        chatItem,
        onlineTeachingItem,
        leaveItem,
        staffPaidLeaveItem,
        attendanceItem,
        autoDueItem,
        instituteItem,
        photoItem,
        productItem,
        customFieldsItem,
        studyMaterialItem,
        suggestionItem,
        awardsItem,
        doubtsItem,
        coursesItem,
        quizItem,
        otherIncomeItem
    ) + listOfNotNull(
        startFeesItem.takeIf { uiState.startFeesOffered }
    )
}
