/*
 * Registers eleven quiz, course, insights and batch ViewModels with Koin: four are built with no
 * arguments and seven need a SavedState handed over by the caller. Each viewModel block only
 * forwards to a private Scope extension, and that builder pulls every constructor dependency with
 * get. The module therefore works only when the repositories, Navigator, SharePref,
 * StudentBulkActions and ExcelExport are defined in a loaded module. No state is kept here, and
 * each builder runs whenever Koin creates its ViewModel.
 */
package di

import androidx.savedstate.SavedState
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import repository.CourseRepository
import repository.DocumentRepository
import repository.GrowthRepository
import repository.NetworkRepository
import repository.QuizRepository
import ui.attendance.tab.AttendanceRepository
import ui.batch.BatchFormViewModel
import ui.batch.BatchesViewModel
import ui.batch.repository.BatchRepository
import ui.common.ExcelExport
import ui.courses.doubts.CourseDoubtsViewModel
import ui.courses.insights.CourseInsightsViewModel
import ui.dueFee.repository.DueFeeRepository
import ui.insights.InsightsRepository
import ui.insights.InsightsViewModel
import ui.quiz.editor.QuizEditorViewModel
import ui.quiz.list.QuizListViewModel
import ui.quiz.play.QuizPlayViewModel
import ui.quiz.results.QuizResultsViewModel
import ui.quiz.student.QuizBoardViewModel
import ui.quiz.student.StudentQuizzesViewModel
import ui.student.StudentBulkActions
import ui.student.repository.StudentRepository
import utils.SharePref

/**
 * Koin dependency-injection module.
 *
 * Every **ViewModel** is registered with `viewModel { ... }`; its dependencies
 * are resolved from the Koin graph. Screens that take arguments receive them
 * as a [SavedState] passed in as the first parameter.
 */
val sharedModule7 = module {
    // Takes no screen arguments, so it can be requested without parameters.
    viewModel { createQuizListViewModel() }

    // The lambda destructures the first value from the parameters the caller supplies, so
    // requesting this ViewModel without a SavedState fails when Koin tries to build it.
    viewModel { (bundle: SavedState) -> createQuizEditorViewModel(bundle) }

    // Same contract as the editor: the SavedState must be the first parameter passed in.
    viewModel { (bundle: SavedState) -> createQuizResultsViewModel(bundle) }

    viewModel { createStudentQuizzesViewModel() }

    viewModel { (bundle: SavedState) -> createQuizPlayViewModel(bundle) }

    viewModel { (bundle: SavedState) -> createQuizBoardViewModel(bundle) }

    viewModel { (bundle: SavedState) -> createCourseDoubtsViewModel(bundle) }

    viewModel { (bundle: SavedState) -> createCourseInsightsViewModel(bundle) }

    viewModel { createInsightsViewModel() }

    viewModel { createBatchesViewModel() }

    // Batch form is the only batch screen that needs arguments; the batch list above is built
    // without them.
    viewModel { (bundle: SavedState) -> createBatchFormViewModel(bundle) }
}

// Factory builders: resolve constructor dependencies from the scope so the
// `viewModel { }` blocks stay one line each.
private fun Scope.createQuizListViewModel(): QuizListViewModel =
        QuizListViewModel(
                repository = get<QuizRepository>(),
                batchRepository = get<BatchRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>()
        )

/**
 * The bundle is passed by position, so it must stay first and match the constructor's first
 * parameter; the named dependencies after it can be reordered freely.
 */
private fun Scope.createQuizEditorViewModel(
        bundle: SavedState
): QuizEditorViewModel =
        QuizEditorViewModel(
                bundle,
                repository = get<QuizRepository>(),
                batchRepository = get<BatchRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>(),
                courseRepository = get<CourseRepository>()
        )

/**
 * Unlike the editor, this builder also resolves NetworkRepository and does not take
 * CourseRepository.
 */
private fun Scope.createQuizResultsViewModel(
        bundle: SavedState
): QuizResultsViewModel =
        QuizResultsViewModel(
                bundle,
                repository = get<QuizRepository>(),
                networkRepository = get<NetworkRepository>(),
                batchRepository = get<BatchRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>()
        )

/**
 * The student-side quiz list needs only the quiz repository and Navigator, with no SharePref.
 */
private fun Scope.createStudentQuizzesViewModel(): StudentQuizzesViewModel =
        StudentQuizzesViewModel(repository = get<QuizRepository>(), navigator = get<Navigator>())

/**
 * This is the only builder that resolves DocumentRepository, alongside CourseRepository for the
 * quiz being played.
 */
private fun Scope.createQuizPlayViewModel(
        bundle: SavedState
): QuizPlayViewModel =
        QuizPlayViewModel(
                bundle,
                repository = get<QuizRepository>(),
                documentRepository = get<DocumentRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>(),
                courseRepository = get<CourseRepository>()
        )

/**
 * Board takes the bundle plus just two dependencies, the smallest argument-taking builder here.
 */
private fun Scope.createQuizBoardViewModel(
        bundle: SavedState
): QuizBoardViewModel =
        QuizBoardViewModel(bundle, repository = get<QuizRepository>(), navigator = get<Navigator>())

/**
 * Doubts and insights for a course resolve the same three dependencies and differ only in the
 * ViewModel type they build.
 */
private fun Scope.createCourseDoubtsViewModel(
        bundle: SavedState
): CourseDoubtsViewModel =
        CourseDoubtsViewModel(
                bundle,
                repository = get<CourseRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>()
        )

private fun Scope.createCourseInsightsViewModel(
        bundle: SavedState
): CourseInsightsViewModel =
        CourseInsightsViewModel(
                bundle,
                repository = get<CourseRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>()
        )

/**
 * Needs six dependencies, including StudentBulkActions; if any one has no definition, Koin throws
 * when this screen first requests the ViewModel, not when the module loads.
 */
private fun Scope.createInsightsViewModel(): InsightsViewModel =
        InsightsViewModel(
                repository = get<InsightsRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>(),
                growthRepository = get<GrowthRepository>(),
                studentRepository = get<StudentRepository>(),
                bulkActions = get<StudentBulkActions>()
        )

/**
 * This is the only builder that resolves ExcelExport, and it draws on attendance, batch and
 * due-fee repositories at once.
 */
private fun Scope.createBatchesViewModel(): BatchesViewModel =
        BatchesViewModel(
                attendanceRepository = get<AttendanceRepository>(),
                batchRepository = get<BatchRepository>(),
                dueFeeRepository = get<DueFeeRepository>(),
                excel = get<ExcelExport>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>()
        )

/**
 * Shares its dependency set with the quiz results builder except that BatchRepository takes the
 * place of QuizRepository.
 */
private fun Scope.createBatchFormViewModel(
        bundle: SavedState
): BatchFormViewModel =
        BatchFormViewModel(
                bundle,
                batchRepository = get<BatchRepository>(),
                networkRepository = get<NetworkRepository>(),
                navigator = get<Navigator>(),
                sharePref = get<SharePref>()
        )
