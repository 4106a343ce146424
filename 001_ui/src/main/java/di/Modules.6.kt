package di

import androidx.lifecycle.SavedStateHandle
import androidx.savedstate.SavedState
import audit.ui.AuditViewModel
import documents.ui.DocumentViewModel
import io.ktor.client.HttpClient
import navigation.Navigator
import org.koin.core.annotation.KoinExperimentalAPI
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import repository.CertificateRepository
import repository.CourseRepository
import repository.CourseUploadManager
import repository.DocumentRepository
import repository.NetworkRepository
import templates.ui.TemplateViewModel
import ui.certificate.CertificateGalleryViewModel
import ui.certificate.CertificateShareViewModel
import ui.certificate.CertificatesHomeViewModel
import ui.courses.captures.CourseCapturesViewModel
import ui.courses.detail.CourseDetailViewModel
import ui.courses.editor.CourseEditorViewModel
import ui.courses.learner.course.StudentCourseViewModel
import ui.courses.learner.list.StudentCoursesViewModel
import ui.courses.lesson.CourseLessonViewModel
import ui.courses.list.CourseListViewModel
import ui.courses.storage.CourseStorageViewModel
import ui.courses.students.CourseStudentsViewModel
import utils.SharePref

@OptIn(KoinExperimentalAPI::class)
val CoreModule = module {
    includes(TargetModule)

    singleOf(::SharePref)

    // Each resolution creates a new, empty handle. It is not the handle a view model is created
    // with, so it holds no navigation arguments.
    factory { SavedStateHandle() }
    singleOf(::InAppBrowser)

    single { BuildKonfig.GRADELOCK_SUPABASE_URL }
    single { BuildKonfig.GRADELOCK_SUPABASE_PUBLISHABLE_KEY }
    single { BuildKonfig.GRADELOCK_CLEARANCE_BASE_URL }
    single { BuildKonfig.GRADELOCK_WEB_APP_BASE_URL }
    single { BuildKonfig.GRADELOCK_CLEARANCE_APP_KEY }

    // One client from AppContext is shared by every backend and repository, so its configuration
    // applies to all network calls.
    single<HttpClient> { AppContext.httpClient }
    
    // Response fields the models don't declare are skipped instead of failing decoding. Every
    // repository sharing this instance inherits that leniency.
    single<kotlinx.serialization.json.Json> {
        kotlinx.serialization.json.Json {
            ignoreUnknownKeys = true
        }
    }

    single {
        SupabaseBackend(
            url = get<String>(),
            publishableKey = get<String>(),
            httpClient = get<HttpClient>(),
            json = get<kotlinx.serialization.json.Json>(),
        )
    }
    single<ClearanceBackend> {
        ClearanceBackend(
            baseUrl = get<String>(),
            appKey = get<String>(),
            httpClient = get<HttpClient>(),
            sharePref = get<SharePref>(),
        )
    }

    singleOf(::createErrorReporter)
    // Like the other singles here, this is created on first request, not at module load.
    singleOf(::AppStartup)

    // Navigator is a factory over a factory SavedStateHandle, so every injection gets its own
    // NavigatorImpl with its own empty handle, and view models never share navigator state.
    factory<Navigator> { NavigatorImpl(get<SavedStateHandle>()) }

    single { AuthRepository(get<SupabaseBackend>(), get<SharePref>(), get<String>(), get<String>()) }
    single { CloudRepository(get<SupabaseBackend>(), get<SharePref>()) }
    single { NetworkRepository(get<SharePref>()) }
    single {
        utils.LocationProvider(
            repository = get<CloudRepository>(),
            sharePref = get<SharePref>(),
        )
    }
    single {
        DocumentRepository(
            backend = get<SupabaseBackend>(),
            clearanceBackend = get<ClearanceBackend>(),
            networkRepository = get<NetworkRepository>(),
            httpClient = get<HttpClient>(),
        )
    }
    single {
        CourseRepository(
            backend = get<SupabaseBackend>(),
            sharePref = get<SharePref>(),
            networkRepository = get<NetworkRepository>(),
        )
    }
    // Arguments are positional and must follow the constructor's order.
    single { CertificateRepository(get<SupabaseBackend>(), get<CloudRepository>(), get<DocumentRepository>(), get<SharePref>()) }
    singleOf(::CourseUploadManager)
    singleOf(::CourseUploadWorker)
    singleOf(::PermissionsController)

    // A single gate instance is shared by every consumer of session state.
    single { SessionGate() }
    singleOf(::createAppSessionController)
    singleOf(::AppSessionSideEffectsHandler)

    // Platform definitions are added last inside CoreModule.
    platformModule()
}

@OptIn(KoinExperimentalAPI::class)
val sharedModule = module {
    // Loading sharedModule brings in CoreModule and, through it, TargetModule and the platform
    // module, so it is enough on its own.
    includes(CoreModule)
    singleOf(::AppSessionSideEffectsHandler)

    viewModelOf(::InitViewModel)
    viewModelOf(::SetupViewModel)
    viewModelOf(::HomeViewModel)
    viewModelOf(::SettingsViewModel)
    viewModelOf(::LanguageViewModel)
    viewModelOf(::AppearanceViewModel)
    viewModelOf(::BiometricSettingsViewModel)
    viewModelOf(::TemplateViewModel)
    viewModelOf(::DocumentViewModel)
    viewModelOf(::AuditViewModel)
    viewModel { WorkspacesViewModel(get<SupabaseBackend>(), get<ClearanceBackend>(), get<Navigator>(), get<SharePref>()) }
    // parameters.get() takes the first caller-supplied parameter by the constructor's expected
    // type, so the call site must pass it.
    viewModel { parameters -> AdminViewModel(parameters.get(), get<SupabaseBackend>(), get<ClearanceBackend>(), get<Navigator>(), get<SharePref>()) }
    viewModel { parameters -> MembersViewModel(parameters.get(), get<SupabaseBackend>(), get<ClearanceBackend>(), get<Navigator>(), get<SharePref>()) }

    // The first parameter, where taken, is the screen's navigation arguments.
    viewModel { (bundle: SavedState) ->
        CertificateGalleryViewModel(
            handle = bundle,
            repository = get<CertificateRepository>(),
            networkRepository = get<NetworkRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    // The destructured SavedState must be supplied by the caller as the first parameter when
    // requesting this view model. Without it, resolution fails instead of falling back to an empty
    // bundle.
    viewModel { (bundle: SavedState) ->
        CertificateShareViewModel(
            handle = bundle,
            documentRepository = get<DocumentRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        CertificatesHomeViewModel(
            handle = bundle,
            repository = get<CertificateRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    // Screens without a parameter lambda are resolved with no parameters and read no navigation
    // arguments.
    viewModel {
        CourseListViewModel(
            repository = get<CourseRepository>(),
            uploadManager = get<CourseUploadManager>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        CourseEditorViewModel(
            handle = bundle,
            repository = get<CourseRepository>(),
            networkRepository = get<NetworkRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        CourseDetailViewModel(
            handle = bundle,
            repository = get<CourseRepository>(),
            networkRepository = get<NetworkRepository>(),
            uploadManager = get<CourseUploadManager>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        CourseStudentsViewModel(
            handle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel {
        CourseStorageViewModel(
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel {
        CourseCapturesViewModel(
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        StudentCoursesViewModel(
            handle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        StudentCourseViewModel(
            handle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
            documentRepository = get<DocumentRepository>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        CourseLessonViewModel(
            handle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
}
