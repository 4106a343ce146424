/*
 * Defines factories that build each view model, plus the student auth repository, by pulling their
 * dependencies from the current Koin scope, then registers them in sharedModule13. Each factory
 * resolves its named repositories and the navigator with get(). It then passes one more get()
 * whose type Koin infers from the matching constructor parameter. The group edit, class lobby and
 * lecture detail factories read a SavedState from the first request parameter, so callers must
 * supply it when asking for those view models. The auth repository is registered as a single, so
 * the login and home view models share one instance.
 */
package di

import androidx.savedstate.SavedState
import data.localDb.dao.DatabaseDao
import database.LocalDatabase
import io.ktor.client.HttpClient
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import repository.AwardRepository
import repository.ChatGroupRepository
import repository.ChatRepository
import repository.CourseRepository
import repository.DashboardRepository
import repository.DeviceReporter
import repository.DocumentRepository
import repository.LectureRepository
import repository.NetworkRepository
import repository.StartUpRepository
import repository.StudentAuthRepository
import repository.StudentAuthRepositoryImpl
import service.FirebaseNotificationService
import ui.batch.repository.BatchRepository
import ui.chat.group.GroupEditViewModel
import ui.chat.newChat.NewChatViewModel
import ui.onlineLecture.classLobby.ClassLobbyViewModel
import ui.onlineLecture.createLecture.CreateLectureViewModel
import ui.onlineLecture.lectureDetail.LectureDetailViewModel
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import ui.studentApp.home.StudentHomeViewModel
import ui.studentApp.login.StudentLoginViewModel
import utils.SharePref

/**
 * The params argument is unused here. All six constructor arguments come from the scope, and the
 * final get() resolves whatever type the sixth constructor parameter declares.
 */
private fun Scope.newChatViewModel(params: ParametersHolder) : NewChatViewModel{
    val chatRepository: ChatRepository = get()
    val staffRepository: StaffRepository = get()
    val studentRepository: StudentRepository = get()
    val batchRepository: BatchRepository = get()
    val navigator: Navigator = get()

    return NewChatViewModel(
        chatRepository,
        staffRepository,
        studentRepository,
        batchRepository,
        navigator,
        get()
    )
}

private fun Scope.groupEditViewModel(params: ParametersHolder) : GroupEditViewModel{
    // The saved state is passed as the first parameter
    val savedState = params.component1<SavedState>()
    val chatGroupRepository: ChatGroupRepository = get()
    val chatRepository: ChatRepository = get()
    val staffRepository: StaffRepository = get()
    val studentRepository: StudentRepository = get()
    val navigator: Navigator = get()

    // SavedState goes in last for this constructor, while the class lobby and lecture detail
    // factories pass it first. The argument order must follow each constructor's own signature.
    return GroupEditViewModel(
        chatGroupRepository,
        chatRepository,
        staffRepository,
        studentRepository,
        navigator,
        get(),
        savedState
    )
}

/**
 * Takes no request parameters. SharePref is resolved by name, and the trailing get() supplies the
 * sixth constructor argument by inferred type.
 */
private fun Scope.createLectureViewModel(params: ParametersHolder) : CreateLectureViewModel{
    val lectureRepository: LectureRepository = get()
    val staffRepository: StaffRepository = get()
    val batchRepository: BatchRepository = get()
    val navigator: Navigator = get()
    val pref: SharePref = get()

    return CreateLectureViewModel(
        lectureRepository, staffRepository, batchRepository, navigator, pref, get()
    )
}

private fun Scope.classLobbyViewModel(params: ParametersHolder) : ClassLobbyViewModel{
    // Reads the first request parameter as SavedState, so the caller must pass it when requesting
    // this view model, for example through parametersOf.
    val savedState = params.component1<SavedState>()
    val lectureRepository: LectureRepository = get()
    val navigator: Navigator = get()

    return ClassLobbyViewModel(savedState, lectureRepository, navigator, get())
}

private fun Scope.lectureDetailViewModel(params: ParametersHolder) : LectureDetailViewModel{
    val savedState = params.component1<SavedState>()
    val lectureRepository: LectureRepository = get()
    val navigator: Navigator = get()

    return LectureDetailViewModel(
        savedState, lectureRepository, navigator, get()
    )
}

/**
 * The function builds the concrete implementation but declares the interface as its return type,
 * so Koin binds it under StudentAuthRepository, the type the login and home factories request.
 */
private fun Scope.studentAuthRepository(params: ParametersHolder) : StudentAuthRepository{
    val client: HttpClient = get()
    val database: LocalDatabase = get()

    return StudentAuthRepositoryImpl(client, database, get())
}

private fun Scope.studentLoginViewModel(params: ParametersHolder) : StudentLoginViewModel{
    val studentAuthRepository: StudentAuthRepository = get()
    val navigator: Navigator = get()

    return StudentLoginViewModel(studentAuthRepository, navigator, get())
}

/**
 * Resolves fourteen named dependencies and one more by inferred type. Because the constructor
 * takes them positionally, reordering these arguments without changing the constructor would fail
 * to compile or mismatch same-typed parameters.
 */
private fun Scope.studentHomeViewModel(params: ParametersHolder) : StudentHomeViewModel{
    val navigator: Navigator = get()
    val pref: SharePref = get()
    val studentRepository: StudentRepository = get()
    val studentAuthRepository: StudentAuthRepository = get()
    val dao: DatabaseDao = get()
    val startUpRepository: StartUpRepository = get()
    val service: FirebaseNotificationService = get()
    val chatRepository: ChatRepository = get()
    val dashboardRepository : DashboardRepository = get()
    val networkRepository : NetworkRepository = get()
    val documentRepository : DocumentRepository = get()
    val reporter : DeviceReporter = get()
    val awardRepository: AwardRepository = get()
    val courseRepository: CourseRepository = get()

    return StudentHomeViewModel(
        navigator, pref, studentRepository, studentAuthRepository,dao,startUpRepository,service,chatRepository,dashboardRepository,networkRepository,documentRepository,reporter,awardRepository,courseRepository, get()
    )
}

// The factories above, registered as this file's slice of the shared module.
val sharedModule13 = module {
    // Each lambda receives the request's ParametersHolder as it and hands it to the matching
    // factory above.
    viewModel { newChatViewModel(it) }
    viewModel { groupEditViewModel(it) }
    viewModel { createLectureViewModel(it) }
    viewModel { classLobbyViewModel(it) }
    viewModel { lectureDetailViewModel(it) }
    // As a single, this is created once on first request and reused afterwards. Its factory
    // ignores the parameters, so any parameters passed after the first creation have no effect.
    single { studentAuthRepository(it) }
    viewModel { studentLoginViewModel(it) }
    viewModel { studentHomeViewModel(it) }
}
