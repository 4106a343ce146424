/*
 * Builds the app's Koin dependency graph and starts it. The graph covers one shared Ktor
 * HttpClient, local settings and database access, repositories, helper objects and view models.
 * Definitions are private lambda properties or definition classes, each run with a Koin Scope and
 * a ParametersHolder. configureSharedModule registers them on the module that sharedModule holds,
 * and initKoin loads that module together with platFormModule. Nothing is built when the container
 * starts: a single is created on its first get and reused afterwards. It pulls its own
 * dependencies, such as HttpClient, SharePref or LocalDatabase, from the same container, so each
 * requested type must be bound in a loaded module.
 */
package di

import com.russhwolf.settings.Settings
import data.localDb.dao.DatabaseDao
import database.LocalDatabase
import io.ktor.client.HttpClient
import io.ktor.client.plugins.compression.ContentEncoding
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import navigation.Navigator
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.KoinAppDeclaration
import org.koin.dsl.module
import platform.PlatformType
import platform.createHttpClientEngine
import platform.getPlatformType
import platform.getVersionCode
import repository.AdmissionRepository
import repository.AdmissionRepositoryImpl
import repository.ChatRepository
import repository.ChatRepositoryImpl
import repository.DocumentRepository
import repository.GrowthRepository
import repository.LectureRepository
import repository.LectureRepositoryImpl
import repository.NetworkRepository
import repository.StudentListHelpRepository
import repository.StudentListHelpRepositoryImpl
import service.FirebaseAnalyticsService
import service.createFirebaseAnalyticsService
import service.FirebaseCrashlyticsService
import service.createFirebaseCrashlyticsService
import ui.admission.AdmissionApprover
import ui.messageSender.AppReach
import ui.notificationHistory.NotificationHistoryRepository
import ui.notificationHistory.NotificationHistoryViewModel
import ui.student.repository.StudentRepository
import utils.SharePref
import ui.startUp.adminLogin.AdminLoginViewModel
import ui.announcement.AnnouncementListViewModel
import repository.AssistantRepository
import ui.assistant.AssistantViewModel
import ui.attendance.tab.AttendanceRepository
import repository.AwardRepository
import ui.batch.repository.BatchRepository
import ui.birthdayList.repository.BirthdayListRepository
import ui.messageSender.BulkMessenger
import ui.calendar.repository.CalendarRepository
import repository.CertificateRepository
import repository.ChatGroupRepository
import repository.ChatToolsRepository
import ui.classwork.repository.ClassWorkRepository
import ui.collectedFees.repository.CollectedFeeRepository
import repository.CourseRepository
import repository.CourseUploadManager
import repository.DashboardRepository
import ui.settings.datacheck.DataCheckRepository
import ui.settings.datacheck.DataCheckViewModel
import ui.settings.deleteAccount.DeleteAccountViewModel
import repository.DemoListRepository
import repository.DeviceReporter
import ui.settings.documents.DocumentsViewModel
import ui.dueFee.repository.DueFeeRepository
import ui.dueFee.DueReminders
import ui.enquiry.repository.EnquiryRepository
import ui.exam.repository.ExamRepository
import ui.common.ExcelExport
import ui.expense.repository.ExpenseRepository
import data.domain.model.FeatureConfigProvider
import repository.FeatureRequestRepository
import ui.settings.featureSettings.FeatureSettingsViewModel
import ui.fee.feeList.FeeCategoryListViewModel
import ui.fee.repository.FeeRepository
import service.FirebaseNotificationService
import repository.FitnessTestRepository
import repository.GalleryRepository
import ui.home.repository.HomeRepository
import ui.insights.InsightsRepository
import ui.homework.repository.HomeWorkRepository
import ui.settings.idCardDesign.IdCardDesignViewModel
import ui.settings.idCardDesign.IdCardMaker
import ui.settings.kiosk.KioskIntroViewModel
import ui.leave.repository.LeaveRepository
import ui.startUp.loadingScreen.LoadingViewModel
import ui.settings.customFields.ManageCustomFieldsViewModel
import ui.exam.patterns.MarksPatternsViewModel
import repository.MemberMatchRepository
import ui.messageSender.MessageSenderViewModel
import ui.settings.smsSettings.messageTemplateSetting.MessageTemplateViewModel
import repository.NoticeRepository
import ui.settings.notificationTemplates.NotificationTemplatesViewModel
import ui.onlineLecture.lectureList.OnlineLectureListViewModel
import repository.OnlinePaymentRepository
import ui.settings.plan.PlanViewModel
import ui.poll.detail.PollDetailViewModel
import repository.ProductRepository
import repository.QuestionPaperRepository
import repository.QuizRepository
import ui.collectedFees.ReceiptSharing
import repository.ReferralRepository
import ui.settings.referral.ReferralViewModel
import ui.exam.resultCard.ResultCardMaker
import ui.exam.resultCard.ResultCardSettingsViewModel
import ui.search.repository.SearchRepository
import ui.settings.settingRepository.SettingRepository
import ui.settings.SettingsViewModel
import ui.startUp.signUpScreen.SignUpAdminViewModel
import ui.settings.smsSettings.SmsSettingViewModel
import ui.startUp.splashScreen.SplashViewModel
import ui.staff.attendance.repository.StaffAttendanceRepository
import ui.staffLog.repository.StaffLogRepository
import ui.staffLog.StaffLogViewModel
import ui.startUp.staffLogin.StaffLoginViewModel
import ui.staff.staffPermission.StaffPermissionViewModel
import repository.StaffPhotoRepository
import ui.staff.repository.StaffRepository
import repository.StartUpRepository
import ui.settings.studentApp.StudentAppViewModel
import ui.attendance.repository.StudentAttendanceRepository
import ui.student.StudentBulkActions
import ui.onlineLecture.studentLectureList.StudentLectureListViewModel
import repository.SuggestionRepository
import repository.TimetableRepository
import ui.startUp.welcome.WelcomeViewModel
import ui.settings.whatsApiScreen.WhatsApiViewModel
import ui.settings.whatsNew.WhatsNewViewModel

/**
 * Starts the app's one Koin container with the shared definitions and the desktop's database.
 */
fun initKoin(config: KoinAppDeclaration? = null) {
    // The caller's config runs before the modules are loaded, so anything it adds to the
    // application comes first. initKoin must run once per process, because Koin's global startKoin
    // rejects a second start.
    startKoin {
        config?.invoke(this)
        // Both modules go into one container, so a definition in either can get a type that the
        // other binds.
        modules(sharedModule, platFormModule)
    }
}

/**
 * Registered as a single below, so every repository that asks for HttpClient shares this client,
 * its default host, headers, JSON settings and timeouts.
 */
private var httpClientDefinition: Scope.(ParametersHolder) -> HttpClient = { _ ->
    HttpClient(createHttpClientEngine()) {
        // defaultRequest only fills in the parts of a URL or header set that a request leaves
        // unset; a request with a full absolute URL keeps its own host and path.
        defaultRequest {
            host = "backend.example"
            url {
                protocol = URLProtocol.HTTPS
                // The trailing slash keeps this prefix when a request gives a relative path:
                // "students" resolves to /lorriza/v5/students, while without the slash the "v5"
                // segment would be replaced.
                encodedPath = "/lorriza/v5/"
                System.getProperty("standin.url")?.let { takeFrom("$it/$host$encodedPath") }
            }
            // Every request carries these headers. Device-Type is the name of the PlatformType
            // constant for the running platform, and App-Version is the numeric version code
            // written as text.
            headers.append("Content-Type", "application/json")
            headers.append("Device-Type", getPlatformType().name)
            headers.append("App-Version", getVersionCode().toString())
            contentType(ContentType.Application.Json)
        }
        // At HEADERS level the request and response lines and their headers are logged, but not
        // the bodies; Logger.SIMPLE writes them to standard output.
        Logging {
            logger = Logger.SIMPLE
            this.level = LogLevel.HEADERS
        }
        // ignoreUnknownKeys lets a response carry fields the models don't declare without a
        // decoding error. isLenient accepts loosely formed JSON such as unquoted strings.
        // prettyPrint off keeps request bodies compact.
        install(ContentNegotiation) {
            json(json = Json {
                ignoreUnknownKeys = true
                prettyPrint = false
                isLenient = true
            })
        }
        // Only the desktop build asks for gzip or deflate and decompresses the reply; on other
        // platforms this plugin is absent and bodies are read as the engine delivers them.
        if (getPlatformType() == PlatformType.DESKTOP) {
            install(ContentEncoding) {
                gzip()
                deflate()
            }
        }
        // 120000 ms is two minutes, for both the whole exchange and any silent gap on the socket,
        // while 15000 ms gives fifteen seconds to connect. Going past any of them fails the call
        // with a timeout exception that reaches the caller.
        install(HttpTimeout) {
            // Total request should complete within this timeout
            this.requestTimeoutMillis = 120000

            // Socket inactivity timeout
            this.socketTimeoutMillis = 120000

            // Max time to establish a connection
            this.connectTimeoutMillis = 15000
        }

    }
}
/**
 * Built with no arguments, so it uses the Settings library's default storage for each platform; as
 * a single, every consumer reads and writes the same store.
 */
private var settingsDefinition: Scope.(ParametersHolder) -> Settings = { _ ->
    Settings()
}
/**
 * The DAO comes from the bound LocalDatabase, so LocalDatabase must be resolvable when the first
 * DatabaseDao is requested; after that the one DAO instance is reused.
 */
private var databaseDaoDefinition: Scope.(ParametersHolder) -> DatabaseDao = { _ ->
    get<LocalDatabase>().databaseDao()
}
// ------- AppReach -------
private var appReachDefinition: Scope.(ParametersHolder) -> AppReach = { _ ->
    AppReach(get<StudentRepository>(), get<GrowthRepository>(), get<DocumentRepository>())
}
/**
 * Takes the shared client and SharePref, so its calls go through the defaults set above.
 */
private var notificationHistoryRepositoryDefinition: Scope.(ParametersHolder) -> NotificationHistoryRepository =
    { _ ->
        NotificationHistoryRepository(get<HttpClient>(), get<SharePref>())
    }
/**
 * Registered with viewModel rather than single, so each ViewModel owner gets its own instance,
 * which still shares the singleton repository and Navigator.
 */
private var notificationHistoryViewModelDefinition: Scope.(ParametersHolder) -> NotificationHistoryViewModel =
    { _ ->
        NotificationHistoryViewModel(get<NotificationHistoryRepository>(), get<Navigator>())
    }
// ------- Admission Request ---------
private var admissionRepositoryDefinition: Scope.(ParametersHolder) -> AdmissionRepository =
    { _ ->
        AdmissionRepositoryImpl(get<HttpClient>(), get<SharePref>(), get<DatabaseDao>())
    }


/**
 * Each dependency is looked up by the type bound in this module: AdmissionRepository resolves to
 * the AdmissionRepositoryImpl built above, not to the implementation class.
 */
private var admissionApproverDefinition: Scope.(ParametersHolder) -> AdmissionApprover =
    { _ ->
        AdmissionApprover(
            get<AdmissionRepository>(),
            get<NetworkRepository>(),
            get<StudentRepository>(),
            sharePref = get<SharePref>()
        )
    }
/**
 * Named arguments tie each dependency to its constructor parameter, so reordering the
 * constructor's parameters doesn't silently swap them.
 */
private var studentListHelpRepositoryDefinition: Scope.(ParametersHolder) -> StudentListHelpRepository =
    { _ ->
        StudentListHelpRepositoryImpl(client = get<HttpClient>(), sharePref = get<SharePref>())
    }
/**
 * As a single, the factory function runs once and its result serves every later request, as with
 * the crash-reporting service below.
 */
private var firebaseAnalyticsDefinition: Scope.(ParametersHolder) -> FirebaseAnalyticsService =
    { _ ->
        createFirebaseAnalyticsService()
    }
private var firebaseCrashlyticsDefinition: Scope.(ParametersHolder) -> FirebaseCrashlyticsService =
    { _ ->
        createFirebaseCrashlyticsService()
    }
/**
 * Unlike the admission repository, this one takes the LocalDatabase itself rather than the
 * DatabaseDao derived from it, plus NetworkRepository for its network work.
 */
private var chatRepositoryDefinition: Scope.(ParametersHolder) -> ChatRepository =
    { _ ->
        ChatRepositoryImpl(
            httpClient = get<HttpClient>(),
            pref = get<SharePref>(),
            database = get<LocalDatabase>(),
            networkRepository = get<NetworkRepository>()
        )
    }
/**
 * Also gets the whole LocalDatabase together with the shared client and SharePref.
 */
private var lectureRepositoryDefinition: Scope.(ParametersHolder) -> LectureRepository = { _ ->
    LectureRepositoryImpl(
        client = get<HttpClient>(),
        sharePref = get<SharePref>(),
        localDatabase = get<LocalDatabase>()
    )
}

// Declared after the definitions above: a file's properties are set in order, and building the
// module reads them.
val sharedModule = module { configureSharedModule(this) }

/**
 * The one shared module: the slices of the other Modules files, the definitions above and the
 * definition classes of this package.
 */
private fun configureSharedModule(module: Module) = with(module) {
    // Included modules load whenever this one does, so initKoin only needs to name sharedModule to
    // get their definitions too.
    includes(
        sharedModule2, sharedModule3, sharedModule4, sharedModule6, sharedModule7, sharedModule8,
        sharedModule9, sharedModule10, sharedModule11, sharedModule12, sharedModule13, sharedModule14,
    )
    // These calls run with the module as receiver, so whatever they declare is added to this same
    // module.
    noticeResponsesViewModel()
    scheduledNoticesViewModel()
    studentNoticeStripViewModel()
    waitingInboxViewModel()
    chatSettingsViewModel()
    chatToolsViewModel()
    reportedMessagesViewModel()
    broadcastMessageViewModel()
    studentDoubtsViewModel()
    doubtsInboxViewModel()
    studentAwardsViewModel()
    certificateMakerViewModel()

    // Each definition= entry passes one of the lambdas above unchanged; Koin invokes it on the
    // first get and caches the result.
    single<HttpClient>(definition = httpClientDefinition)
    single<Settings>(definition = settingsDefinition)
    single<DatabaseDao>(definition = databaseDaoDefinition)
    single<AppReach>(definition = appReachDefinition)
    single<NotificationHistoryRepository>(definition = notificationHistoryRepositoryDefinition)
    viewModel<NotificationHistoryViewModel>(definition = notificationHistoryViewModelDefinition)
    single<AdmissionRepository>(definition = admissionRepositoryDefinition)
    single<AdmissionApprover>(definition = admissionApproverDefinition)
    single<StudentListHelpRepository>(definition = studentListHelpRepositoryDefinition)
    single<FirebaseAnalyticsService>(definition = firebaseAnalyticsDefinition)
    single<FirebaseCrashlyticsService>(definition = firebaseCrashlyticsDefinition)
    single<ChatRepository>(definition = chatRepositoryDefinition)
    single<LectureRepository>(definition = lectureRepositoryDefinition)

    // Navigation commands reach the one NavHost only through one shared Navigator.
    single<Navigator>(definition = NavigatorFactory())
    // Here a definition class is created and called with the current scope and parameters, and its
    // result is cast. A result of another type fails with ClassCastException at resolution time,
    // not at startup. For a single this happens only once.
    single<SharePref> { SharePrefDefinition()(this, it) as SharePref }
    single<StartUpRepository> { StartUpRepositoryDefinition()(this, it) as StartUpRepository }
    // Passed straight as definition=, so NetworkRepositoryDefinition must itself be a
    // Scope.(ParametersHolder) -> NetworkRepository and needs no cast; the same holds for every
    // definition= line below.
    single<NetworkRepository>(definition = NetworkRepositoryDefinition())
    single<DashboardRepository> { DashboardRepositoryDefinition()(this, it) as DashboardRepository }
    single<FitnessTestRepository> { FitnessTestRepositoryDefinition()(this, it) as FitnessTestRepository }
    single<GalleryRepository> { GalleryRepositoryDefinition()(this, it) as GalleryRepository }
    single<ProductRepository> { ProductRepositoryDefinition()(this, it) as ProductRepository }
    single<TimetableRepository> { TimetableRepositoryDefinition()(this, it) as TimetableRepository }
    single<StaffLogRepository> { StaffLogRepositoryDefinition()(this, it) as StaffLogRepository }
    single<ReceiptSharing> { ReceiptSharingDefinition()(this, it) as ReceiptSharing }
    // A factory, not a single: every get of ResultCardMaker builds a new one, so callers never
    // share its state.
    factory<ResultCardMaker> { ResultCardMakerDefinition()(this, it) as ResultCardMaker }
    single<AssistantRepository>(definition = AssistantRepositoryDefinition())
    single<AwardRepository>(definition = AwardRepositoryDefinition())
    single<BirthdayListRepository>(definition = BirthdayListRepositoryFactory())
    single<BulkMessenger>(definition = BulkMessengerFactory())
    single<CalendarRepository>(definition = CalendarRepositoryFactory())
    single<CertificateRepository>(definition = CertificateRepositoryDefinition())
    single<ChatGroupRepository>(definition = ChatGroupRepositoryDefinition())
    single<ChatToolsRepository>(definition = ChatToolsRepositoryDefinition())
    single<CollectedFeeRepository>(definition = CollectedFeeRepositoryFactory())
    single<CourseRepository>(definition = CourseRepositoryDefinition())
    single<CourseUploadManager>(definition = CourseUploadManagerDefinition())
    single<DemoListRepository>(definition = DemoListRepositoryDefinition())
    single<DeviceReporter>(definition = DeviceReporterDefinition())
    single<DueFeeRepository>(definition = DueFeeRepositoryFactory())
    single<DueReminders>(definition = DueRemindersDefinition())
    single<ExamRepository>(definition = ExamRepositoryFactory())
    single<FeatureConfigProvider>(definition = FeatureConfigProviderDefinition())
    single<FeatureRequestRepository>(definition = FeatureRequestRepositoryDefinition())
    single<FeeRepository>(definition = FeeRepositoryDefinition())
    single<GrowthRepository>(definition = GrowthRepositoryDefinition())
    single<HomeRepository>(definition = HomeRepositoryDefinition())
    single<IdCardMaker>(definition = IdCardMakerDefinition())
    single<InsightsRepository>(definition = InsightsRepositoryDefinition())
    single<LeaveRepository>(definition = LeaveRepositoryFactory())
    single<MemberMatchRepository>(definition = MemberMatchRepositoryDefinition())
    single<NoticeRepository>(definition = NoticeRepositoryDefinition())
    single<OnlinePaymentRepository>(definition = OnlinePaymentRepositoryDefinition())
    single<QuestionPaperRepository>(definition = QuestionPaperRepositoryDefinition())
    single<QuizRepository>(definition = QuizRepositoryDefinition())
    single<ReferralRepository>(definition = ReferralRepositoryDefinition())
    single<SearchRepository>(definition = SearchRepositoryFactory())
    single<StaffAttendanceRepository>(definition = StaffAttendanceRepositoryFactory())
    single<StaffPhotoRepository>(definition = StaffPhotoRepositoryDefinition())
    single<StudentAttendanceRepository>(definition = StudentAttendanceRepositoryFactory())
    single<StudentBulkActions>(definition = StudentBulkActionsFactory())
    single<SuggestionRepository>(definition = SuggestionRepositoryDefinition())
    // AppReach's definition above asks for DocumentRepository, GrowthRepository and
    // StudentRepository, which are bound here, further down. Order inside a module doesn't matter,
    // because definitions run only when first requested, after the whole module is loaded.
    single<DocumentRepository>(definition = DocumentRepositoryDefinition())
    single<AttendanceRepository>(definition = AttendanceRepositoryDefinition())
    single<DataCheckRepository>(definition = DataCheckRepositoryDefinition())
    single<SettingRepository>(definition = SettingRepositoryDefinition())
    single<FirebaseNotificationService>(definition = FirebaseNotificationServiceDefinition())
    single<StudentRepository>(definition = StudentRepositoryDefinition())
    single<StaffRepository>(definition = StaffRepositoryDefinition())
    single<BatchRepository>(definition = BatchRepositoryDefinition())
    single<EnquiryRepository>(definition = EnquiryRepositoryDefinition())
    single<HomeWorkRepository>(definition = HomeWorkRepositoryDefinition())
    single<ClassWorkRepository>(definition = ClassWorkRepositoryDefinition())
    single<ExcelExport>(definition = ExcelExportDefinition())
    single<ExpenseRepository>(definition = ExpenseRepositoryDefinition())

    // it is the ParametersHolder given when the view model is requested, handed on to the creator
    // so it can read caller-supplied values.
    viewModel { AdminLoginViewModelDefinition()(this, it) as AdminLoginViewModel }
    viewModel { AnnouncementListViewModelCreator()(this, it) as AnnouncementListViewModel }
    viewModel { AssistantViewModelCreator()(this, it) as AssistantViewModel }
    viewModel { DataCheckViewModelCreator()(this, it) as DataCheckViewModel }
    viewModel { DeleteAccountViewModelFactory()(this, it) as DeleteAccountViewModel }
    viewModel { DocumentsViewModelDefinition()(this, it) as DocumentsViewModel }
    viewModel { FeatureSettingsViewModelCreator()(this, it) as FeatureSettingsViewModel }
    viewModel { FeeCategoryListViewModelDefinition()(this, it) as FeeCategoryListViewModel }
    viewModel { IdCardDesignViewModelFactory()(this, it) as IdCardDesignViewModel }
    viewModel { KioskIntroViewModelCreator()(this, it) as KioskIntroViewModel }
    viewModel { LoadingViewModelFactory()(this, it) as LoadingViewModel }
    viewModel { ManageCustomFieldsViewModelFactory()(this, it) as ManageCustomFieldsViewModel }
    viewModel { MarksPatternsViewModelDefinition()(this, it) as MarksPatternsViewModel }
    viewModel { MessageSenderViewModelFactory()(this, it) as MessageSenderViewModel }
    viewModel { MessageTemplateViewModelCreator()(this, it) as MessageTemplateViewModel }
    viewModel { NotificationTemplatesViewModelCreator()(this, it) as NotificationTemplatesViewModel }
    viewModel { OnlineLectureListViewModelCreator()(this, it) as OnlineLectureListViewModel }
    viewModel { PlanViewModelCreator()(this, it) as PlanViewModel }
    viewModel { PollDetailViewModelCreator()(this, it) as PollDetailViewModel }
    viewModel { ReferralViewModelCreator()(this, it) as ReferralViewModel }
    viewModel { ResultCardSettingsViewModelDefinition()(this, it) as ResultCardSettingsViewModel }
    // A view model whose dependency is unbound fails with Koin's missing-definition error when its
    // screen first requests it, not when startKoin runs.
    viewModel { SettingsViewModelFactory()(this, it) as SettingsViewModel }
    viewModel { SignUpAdminViewModelCreator()(this, it) as SignUpAdminViewModel }
    viewModel { SmsSettingViewModelFactory()(this, it) as SmsSettingViewModel }
    viewModel { SplashViewModelFactory()(this, it) as SplashViewModel }
    viewModel { StaffLogViewModelCreator()(this, it) as StaffLogViewModel }
    viewModel { StaffLoginViewModelFactory()(this, it) as StaffLoginViewModel }
    viewModel { StaffPermissionViewModelDefinition()(this, it) as StaffPermissionViewModel }
    viewModel { StudentAppViewModelCreator()(this, it) as StudentAppViewModel }
    viewModel { StudentLectureListViewModelCreator()(this, it) as StudentLectureListViewModel }
    viewModel { WelcomeViewModelCreator()(this, it) as WelcomeViewModel }
    viewModel { WhatsApiViewModelFactory()(this, it) as WhatsApiViewModel }
    // The Creator, Factory and Definition suffixes all follow the same create-call-cast shape; the
    // suffix alone doesn't change how Koin registers or scopes the view model.
    viewModel { WhatsNewViewModelFactory()(this, it) as WhatsNewViewModel }
}
