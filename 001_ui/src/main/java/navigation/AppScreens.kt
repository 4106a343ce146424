package navigation

import ui.aboutApp.privacyPolicy.PrivacyPolicyScreen
import ui.aboutApp.termsAndConditions.TermsAndConditionsScreen
import ui.adminProfile.EditAdminProfileScreen
import ui.admission.AdmissionScreen
import ui.announcement.AnnouncementListScreen
import ui.assistant.AssistantScreen
import ui.attendance.MarkAttendanceScreen
import ui.awards.manage.AwardBadgesScreen
import ui.awards.studentAwards.StudentAwardsScreen
import ui.batch.BatchFormScreen
import ui.batch.BatchScreen
import ui.batch.BatchesScreen
import ui.birthdayList.BirthdaysScreen
import ui.calendar.CalendarScreen
import ui.calendar.staffTask.StaffTaskScreen
import ui.certificate.CertificateGalleryScreen
import ui.certificate.CertificateMakerScreen
import ui.certificate.CertificateShareScreen
import ui.certificate.CertificatesHomeScreen
import ui.certificate.StudentCertificatesScreen
import ui.chat.chatDetail.ChatDetailScreen
import ui.chat.chatList.ChatListScreen
import ui.chat.group.GroupEditScreen
import ui.chat.newChat.NewChatScreen
import ui.chatTools.broadcast.BroadcastMessageScreen
import ui.chatTools.reports.ReportedMessagesScreen
import ui.chatTools.settings.ChatSettingsScreen
import ui.chatTools.waiting.WaitingInboxScreen
import ui.courses.captures.CourseCapturesScreen
import ui.courses.detail.CourseDetailScreen
import ui.courses.doubts.CourseDoubtsScreen
import ui.courses.editor.CourseEditorScreen
import ui.courses.insights.CourseInsightsScreen
import ui.courses.learner.course.StudentCourseScreen
import ui.courses.learner.list.StudentCoursesScreen
import ui.courses.lesson.CourseLessonScreen
import ui.courses.list.CourseListScreen
import ui.courses.storage.CourseStorageScreen
import ui.courses.students.CourseStudentsScreen
import ui.doubts.DoubtsInboxScreen
import ui.doubts.StudentDoubtsScreen
import ui.enquiry.AddEnquiryScreen
import ui.enquiry.EnquiriesScreen
import ui.enquiry.EnquiryScreen
import ui.enrol.AddManyScreen
import ui.enrol.JoinBatchScreen
import ui.enrol.MoveScreen
import ui.exam.ExamFormScreen
import ui.exam.ExamViewScreen
import ui.exam.ExamsScreen
import ui.exam.MarksScreen
import ui.exam.patterns.MarksPatternsScreen
import ui.exam.resultCard.ResultCardSettingsScreen
import ui.exam.resultCard.ResultShareScreen
import ui.exam.seriesBatchDetail.SeriesBatchDetailScreen
import ui.featureRequest.detail.FeatureRequestDetailScreen
import ui.featureRequest.list.FeatureRequestListScreen
import ui.fee.CollectFeeScreen
import ui.fee.WhoPaysScreen
import ui.fee.feeList.FeeCategoryListScreen
import ui.gallery.albumDetail.GalleryAlbumDetailScreen
import ui.gallery.galleryList.GalleryListScreen
import ui.home.HomeScreen
import ui.insights.InsightsScreen
import ui.leave.LeaveScreen
import ui.lessonPlan.LessonPlanScreen
import ui.messageSender.MessageSenderScreen
import ui.notices.composer.NoticeComposerScreen
import ui.notices.responses.NoticeResponsesScreen
import ui.notices.scheduled.ScheduledNoticesScreen
import ui.notificationHistory.NotificationHistoryScreen
import ui.onlineLecture.classLobby.ClassLobbyScreen
import ui.onlineLecture.createLecture.CreateLectureScreen
import ui.onlineLecture.lectureDetail.LectureDetailScreen
import ui.onlineLecture.lectureList.OnlineLectureListScreen
import ui.onlineLecture.studentLectureList.StudentLectureListScreen
import ui.onlinePayment.OnlinePaymentListScreen
import ui.onlinePayment.PaymentConfirmationsScreen
import ui.payment.details.PaymentDetailsScreen
import ui.poll.detail.PollDetailScreen
import ui.product.orderList.ProductOrderListScreen
import ui.product.productDetail.ProductDetailScreen
import ui.product.productList.ProductListScreen
import ui.questionPapers.QuestionPapersScreen
import ui.quiz.editor.QuizEditorScreen
import ui.quiz.list.QuizListScreen
import ui.quiz.play.QuizPlayScreen
import ui.quiz.results.QuizResultsScreen
import ui.quiz.student.QuizBoardScreen
import ui.quiz.student.StudentQuizzesScreen
import ui.schedule.ScheduleScreen
import ui.search.SearchScreen
import ui.settings.customFields.ManageCustomFieldsScreen
import ui.settings.datacheck.DataCheckScreen
import ui.settings.deleteAccount.DeleteAccountScreen
import ui.settings.documents.DocumentsScreen
import ui.settings.documents.FeeReceiptDesignScreen
import ui.settings.featureSettings.FeatureSettingsScreen
import ui.settings.feePayments.FeePaymentsScreen
import ui.settings.idCardDesign.IdCardDesignScreen
import ui.settings.kiosk.KioskIntroScreen
import ui.settings.plan.PlanScreen
import ui.settings.referral.ReferralScreen
import ui.settings.smsSettings.SmsSettingScreen
import ui.settings.smsSettings.messageTemplateSetting.MessageTemplateScreen
import ui.settings.studentApp.StudentAppScreen
import ui.settings.whatsApiScreen.WhatsApiScreen
import ui.settings.whatsNew.WhatsNewScreen
import ui.staff.StaffListScreen
import ui.staff.StaffProfileScreen
import ui.staff.add.AddStaffScreen
import ui.staff.staffPermission.StaffPermissionScreen
import ui.staffLog.StaffLogScreen
import ui.startUp.adminLogin.AdminLoginScreen
import ui.startUp.introScreen.IntroScreen
import ui.startUp.loadingScreen.LoadingScreen
import ui.startUp.signUpScreen.SignUpAdminScreen
import ui.startUp.splashScreen.SplashScreen
import ui.startUp.staffLogin.StaffLoginScreen
import ui.startUp.welcome.WelcomeScreen
import ui.student.StudentsScreen
import ui.student.add.AddStudentScreen
import ui.student.listhelp.StudentListPreviewScreen
import ui.student.listhelp.StudentListSendScreen
import ui.student.profile.StudentProfileScreen
import ui.student.work.StudentWorkScreen
import ui.studentApp.advanceFee.StudentAdvanceFeeScreen
import ui.studentApp.announcements.StudentAnnouncementsScreen
import ui.studentApp.classwork.StudentClassworkScreen
import ui.studentApp.exams.StudentExamsScreen
import ui.studentApp.fees.StudentFeesScreen
import ui.studentApp.fitnessTest.StudentFitnessTestScreen
import ui.studentApp.gallery.StudentGalleryAlbumDetailScreen
import ui.studentApp.gallery.StudentGalleryListScreen
import ui.studentApp.home.StudentHomeScreen
import ui.studentApp.homework.StudentHomeworkScreen
import ui.studentApp.login.StudentLoginScreen
import ui.studentApp.onlinePayment.OnlinePaymentProgressScreen
import ui.studentApp.onlinePayment.StudentPayFeesScreen
import ui.studentApp.store.StudentStoreScreen
import ui.studentApp.subscription.StudentSubscriptionExpiredScreen
import ui.studentApp.timetable.StudentTimetableScreen
import ui.studyMaterial.StudyMaterialScreen
import ui.suggestion.SuggestionBoxScreen
import ui.timetable.allBatchesTimetable.AllBatchesTimetableScreen
import ui.timetable.timetableSetup.TimetableSetupScreen
import ui.work.CheckHomeworkScreen
import ui.work.GiveWorkScreen
import ui.work.WorkListScreen

/**
 * One [Screen] per destination in [AppScreens], pairing its route with the composable it shows.
 */
val screens = listOf(
    Screen(AppScreens.IntroScreen.route) { IntroScreen() },
    Screen(AppScreens.WelcomeScreen.route) { WelcomeScreen() },
    Screen(AppScreens.LoadingScreen.route) { LoadingScreen() },
    Screen(AppScreens.AdminLoginScreen.route) { AdminLoginScreen() },
    Screen(AppScreens.StaffLoginScreen.route) { StaffLoginScreen() },
    Screen(AppScreens.StudentLoginScreen.route) { StudentLoginScreen() },
    Screen(AppScreens.StudentHomeScreen.route) { StudentHomeScreen() },
    Screen(AppScreens.StudentSubscriptionExpiredScreen.route) { StudentSubscriptionExpiredScreen() },
    Screen(AppScreens.StudentFeesScreen.route) { StudentFeesScreen() },
    Screen(AppScreens.StudentExamsScreen.route) { StudentExamsScreen() },
    Screen(AppScreens.StudentHomeworkScreen.route) { StudentHomeworkScreen() },
    Screen(AppScreens.StudentClassworkScreen.route) { StudentClassworkScreen() },
    Screen(AppScreens.StudentAnnouncementsScreen.route) { StudentAnnouncementsScreen() },
    Screen(AppScreens.StudentStoreScreen.route) { StudentStoreScreen() },
    Screen(AppScreens.SignUpAdminScreen.route) { SignUpAdminScreen() },
    Screen(AppScreens.SplashScreen.route) { SplashScreen() },
    Screen(AppScreens.TermsAndConditionsScreen.route) { TermsAndConditionsScreen() },
    Screen(AppScreens.PrivacyPolicyScreen.route) { PrivacyPolicyScreen() },
    Screen(AppScreens.DocumentsScreen.route) { DocumentsScreen() },
    Screen(AppScreens.MarksPatternsScreen.route) { MarksPatternsScreen() },
    Screen(AppScreens.ResultCardSettingsScreen.route) { ResultCardSettingsScreen() },
    Screen(AppScreens.FeeReceiptDesignScreen.route) { FeeReceiptDesignScreen() },
    Screen(AppScreens.IdCardDesignScreen.route) { IdCardDesignScreen() },
    Screen(AppScreens.EditAdminProfileScreen.route) { EditAdminProfileScreen() },
    Screen(AppScreens.SmsSettingScreen.route) { SmsSettingScreen() },
    Screen(AppScreens.ManageCustomFieldsScreen.route) { ManageCustomFieldsScreen() },
    Screen(AppScreens.CalendarScreen.route) { CalendarScreen() },
    Screen(AppScreens.StaffTaskScreen.route) { StaffTaskScreen() },
    Screen(AppScreens.LessonPlanScreen.route) { LessonPlanScreen() },
    Screen(AppScreens.StudyMaterialScreen.route) { StudyMaterialScreen() },
    Screen(AppScreens.SuggestionBoxScreen.route) { SuggestionBoxScreen() },
    Screen(AppScreens.AwardBadgesScreen.route) { AwardBadgesScreen() },
    Screen(AppScreens.CertificateMakerScreen.route) { CertificateMakerScreen() },
    Screen(AppScreens.CertificateGalleryScreen.route) { CertificateGalleryScreen() },
    Screen(AppScreens.CertificateShareScreen.route) { CertificateShareScreen() },
    Screen(AppScreens.CertificatesHomeScreen.route) { CertificatesHomeScreen() },
    Screen(AppScreens.StudentCertificatesScreen.route) { StudentCertificatesScreen() },
    Screen(AppScreens.StudentAwardsScreen.route) { StudentAwardsScreen() },
    Screen(AppScreens.CourseListScreen.route) { CourseListScreen() },
    Screen(AppScreens.CourseEditorScreen.route) { CourseEditorScreen() },
    Screen(AppScreens.CourseDetailScreen.route) { CourseDetailScreen() },
    Screen(AppScreens.CourseStudentsScreen.route) { CourseStudentsScreen() },
    Screen(AppScreens.CourseStorageScreen.route) { CourseStorageScreen() },
    Screen(AppScreens.CourseCapturesScreen.route) { CourseCapturesScreen() },
    Screen(AppScreens.StudentCoursesScreen.route) { StudentCoursesScreen() },
    Screen(AppScreens.StudentCourseScreen.route) { StudentCourseScreen() },
    Screen(AppScreens.CourseLessonScreen.route) { CourseLessonScreen() },
    Screen(AppScreens.QuizListScreen.route) { QuizListScreen() },
    Screen(AppScreens.QuizEditorScreen.route) { QuizEditorScreen() },
    Screen(AppScreens.QuizResultsScreen.route) { QuizResultsScreen() },
    Screen(AppScreens.StudentQuizzesScreen.route) { StudentQuizzesScreen() },
    Screen(AppScreens.QuizPlayScreen.route) { QuizPlayScreen() },
    Screen(AppScreens.QuizBoardScreen.route) { QuizBoardScreen() },
    Screen(AppScreens.CourseDoubtsScreen.route) { CourseDoubtsScreen() },
    Screen(AppScreens.CourseInsightsScreen.route) { CourseInsightsScreen() },
    Screen(AppScreens.NoticeComposerScreen.route) { NoticeComposerScreen() },
    Screen(AppScreens.NoticeResponsesScreen.route) { NoticeResponsesScreen() },
    Screen(AppScreens.ScheduledNoticesScreen.route) { ScheduledNoticesScreen() },
    Screen(AppScreens.WaitingInboxScreen.route) { WaitingInboxScreen() },
    Screen(AppScreens.ChatSettingsScreen.route) { ChatSettingsScreen() },
    Screen(AppScreens.ReportedMessagesScreen.route) { ReportedMessagesScreen() },
    Screen(AppScreens.BroadcastMessageScreen.route) { BroadcastMessageScreen() },
    Screen(AppScreens.StudentDoubtsScreen.route) { StudentDoubtsScreen() },
    Screen(AppScreens.DoubtsInboxScreen.route) { DoubtsInboxScreen() },
    Screen(AppScreens.QuestionPapersScreen.route) { QuestionPapersScreen() },
    Screen(AppScreens.InsightsScreen.route) { InsightsScreen() },
    Screen(AppScreens.BatchesScreen.route) { BatchesScreen() },
    Screen(AppScreens.BatchScreen.route) { BatchScreen() },
    Screen(AppScreens.BatchFormScreen.route) { BatchFormScreen() },
    Screen(AppScreens.JoinBatchScreen.route) { JoinBatchScreen() },
    Screen(AppScreens.AddManyScreen.route) { AddManyScreen() },
    Screen(AppScreens.MoveScreen.route) { MoveScreen() },
    Screen(AppScreens.StaffListScreen.route) { StaffListScreen() },
    Screen(AppScreens.StaffProfileScreen.route) { StaffProfileScreen() },
    Screen(AppScreens.EnquiriesScreen.route) { EnquiriesScreen() },
    Screen(AppScreens.EnquiryScreen.route) { EnquiryScreen() },
    Screen(AppScreens.AddEnquiryScreen.route) { AddEnquiryScreen() },
    Screen(AppScreens.WorkListScreen.route) { WorkListScreen() },
    Screen(AppScreens.CheckHomeworkScreen.route) { CheckHomeworkScreen() },
    Screen(AppScreens.ExamsScreen.route) { ExamsScreen() },
    Screen(AppScreens.MarksScreen.route) { MarksScreen() },
    Screen(
        AppScreens.ExamFormScreen.route,
    ) { ExamFormScreen(examType = "ONLINE", autoGrading = true) },
    Screen(
        AppScreens.ExamViewScreen.route,
    ) { ExamViewScreen(examId = "") },
    Screen(AppScreens.LeaveScreen.route) { LeaveScreen() },
    Screen(AppScreens.BirthdaysScreen.route) { BirthdaysScreen() },
    Screen(AppScreens.PaymentConfirmationsScreen.route) { PaymentConfirmationsScreen() },
    Screen(AppScreens.StudentWorkScreen.route) { StudentWorkScreen() },
    Screen(AppScreens.ScheduleScreen.route) { ScheduleScreen() },
    Screen(AppScreens.AdmissionScreen.route) { AdmissionScreen() },
    Screen(AppScreens.HomeScreen.route) { HomeScreen() },
    Screen(AppScreens.MarkAttendanceScreen.route) { MarkAttendanceScreen() },
    Screen(AppScreens.WhoPaysScreen.route) { WhoPaysScreen() },
    Screen(AppScreens.CollectFeeScreen.route) { CollectFeeScreen() },
    Screen(AppScreens.GiveWorkScreen.route) { GiveWorkScreen() },
    Screen(AppScreens.SearchScreen.route) { SearchScreen() },
    Screen(AppScreens.StudentsScreen.route) { StudentsScreen() },
    Screen(AppScreens.StudentListSendScreen.route) { StudentListSendScreen() },
    Screen(AppScreens.StudentListPreviewScreen.route) { StudentListPreviewScreen() },
    Screen(AppScreens.StudentProfileScreen.route) { StudentProfileScreen(studentId = null) },
    Screen(AppScreens.AddStudentScreen.route) { AddStudentScreen() },
    Screen(AppScreens.AddStaffScreen.route) { AddStaffScreen() },
    Screen(AppScreens.PaymentDetailsScreen.route) { PaymentDetailsScreen() },
    Screen(AppScreens.ResultShareScreen.route) { ResultShareScreen() },
    Screen(
        AppScreens.SeriesBatchDetailScreen.route,
    ) { SeriesBatchDetailScreen(seriesId = "", batchId = "") },
    Screen(AppScreens.StaffPermissionScreen.route) { StaffPermissionScreen() },
    Screen(AppScreens.FeeCategoryListScreen.route) { FeeCategoryListScreen() },
    Screen(AppScreens.DeleteAccountScreen.route) { DeleteAccountScreen() },
    Screen(AppScreens.MessageSenderScreen.route) { MessageSenderScreen() },
    Screen(AppScreens.PlanScreen.route) { PlanScreen() },
    Screen(AppScreens.WhatsNewScreen.route) { WhatsNewScreen() },
    Screen(AppScreens.WhatsApiScreen.route) { WhatsApiScreen() },
    Screen(AppScreens.MessageTemplateScreen.route) { MessageTemplateScreen() },
    Screen(AppScreens.StaffLogScreen.route) { StaffLogScreen() },
    Screen(AppScreens.NotificationHistoryScreen.route) { NotificationHistoryScreen() },
    Screen(AppScreens.StudentAppScreen.route) { StudentAppScreen() },
    Screen(AppScreens.KioskIntroScreen.route) { KioskIntroScreen() },
    Screen(AppScreens.DataCheckScreen.route) { DataCheckScreen() },
    Screen(AppScreens.ReferralScreen.route) { ReferralScreen() },
    Screen(AppScreens.AnnouncementListScreen.route) { AnnouncementListScreen() },
    Screen(AppScreens.PollDetailScreen.route) { PollDetailScreen(pollId = "") },
    Screen(AppScreens.FeatureSettingsScreen.route) { FeatureSettingsScreen() },
    Screen(AppScreens.FeePaymentsScreen.route) { FeePaymentsScreen() },
    Screen(AppScreens.AssistantScreen.route) { AssistantScreen() },
    Screen(AppScreens.ChatListScreen.route) { ChatListScreen() },
    Screen(AppScreens.ChatDetailScreen.route) { ChatDetailScreen(threadId = "") },
    Screen(AppScreens.NewChatScreen.route) { NewChatScreen() },
    Screen(AppScreens.GroupEditScreen.route) { GroupEditScreen(threadId = "") },
    Screen(AppScreens.OnlineLectureListScreen.route) { OnlineLectureListScreen() },
    Screen(AppScreens.CreateLectureScreen.route) { CreateLectureScreen() },
    Screen(AppScreens.ClassLobbyScreen.route) { ClassLobbyScreen(defaultScopeType = "") },
    Screen(AppScreens.LectureDetailScreen.route) { LectureDetailScreen(lectureId = "") },
    Screen(AppScreens.StudentLectureListScreen.route) { StudentLectureListScreen() },
    Screen(AppScreens.GalleryListScreen.route) { GalleryListScreen() },
    Screen(AppScreens.GalleryAlbumDetailScreen.route) { GalleryAlbumDetailScreen() },
    Screen(AppScreens.StudentGalleryListScreen.route) { StudentGalleryListScreen() },
    Screen(AppScreens.StudentGalleryAlbumDetailScreen.route) { StudentGalleryAlbumDetailScreen() },
    Screen(AppScreens.ProductListScreen.route) { ProductListScreen() },
    Screen(AppScreens.ProductDetailScreen.route) { ProductDetailScreen() },
    Screen(AppScreens.ProductOrderListScreen.route) { ProductOrderListScreen() },
    Screen(AppScreens.TimetableSetupScreen.route) { TimetableSetupScreen() },
    Screen(AppScreens.StudentTimetableScreen.route) { StudentTimetableScreen() },
    Screen(AppScreens.AllBatchesTimetableScreen.route) { AllBatchesTimetableScreen() },
    Screen(AppScreens.StudentFitnessTestScreen.route) { StudentFitnessTestScreen() },
    Screen(AppScreens.OnlinePaymentListScreen.route) { OnlinePaymentListScreen() },
    Screen(AppScreens.FeatureRequestListScreen.route) { FeatureRequestListScreen() },
    Screen(AppScreens.FeatureRequestDetailScreen.route) { FeatureRequestDetailScreen(featureRequestId = "") },
    Screen(AppScreens.StudentPayFeesScreen.route) { StudentPayFeesScreen() },
    Screen(
        AppScreens.OnlinePaymentProgressScreen.route,
    ) { OnlinePaymentProgressScreen(orderId = "", paymentId = "", linkId = "", amount = "") },
    Screen(AppScreens.StudentAdvanceFeeScreen.route) { StudentAdvanceFeeScreen() },
)
