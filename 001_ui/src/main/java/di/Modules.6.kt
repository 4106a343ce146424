/*
 * Registers a Koin module that tells the container how to build the view model for each
 * certificate and course screen. Each definition pulls its repositories, the Navigator and
 * SharePref from the container with get, so those types must be declared in a loaded module, or
 * resolution fails when the screen first asks for its view model. Definitions that destructure a
 * SavedState expect the caller to supply it as a parameter; the others take none.
 */
package di

import androidx.savedstate.SavedState
import navigation.Navigator
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import repository.CertificateRepository
import repository.CourseRepository
import repository.CourseUploadManager
import repository.DocumentRepository
import repository.NetworkRepository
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

/**
 * A definition's lambda runs only when a screen requests its view model and that screen's
 * ViewModelStore holds none yet, so dependencies are resolved then, not when the module loads.
 */
val sharedModule6 = module {
    // The first parameter, where taken, is the screen's navigation arguments.
    viewModel { (bundle: SavedState) ->
        CertificateGalleryViewModel(
            bundle = bundle,
            certificateRepository = get<CertificateRepository>(),
            networkRepository = get<NetworkRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    // Like the gallery, this needs the caller to pass a SavedState; requesting it without
    // parameters leaves the destructuring nothing to read, and resolution fails.
    viewModel { (bundle: SavedState) ->
        CertificateShareViewModel(
            bundle = bundle,
            documentRepository = get<DocumentRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        CertificatesHomeViewModel(
            bundle = bundle,
            certificateRepository = get<CertificateRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    // Takes no parameters, so callers may request it without navigation arguments; any they do
    // pass go unused.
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
            bundle = bundle,
            repository = get<CourseRepository>(),
            networkRepository = get<NetworkRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    // Shares CourseUploadManager with the list screen; whether both get the same instance depends
    // on how that type is declared in the container.
    viewModel { (bundle: SavedState) ->
        CourseDetailViewModel(
            bundle = bundle,
            repository = get<CourseRepository>(),
            networkRepository = get<NetworkRepository>(),
            uploadManager = get<CourseUploadManager>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    viewModel { (bundle: SavedState) ->
        CourseStudentsViewModel(
            bundle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    // The storage and captures screens take no navigation arguments and depend only on the course
    // repository and the shared navigation and preference helpers.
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
            bundle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
    // Named arguments let documentRepository sit last here whatever the constructor's own
    // parameter order.
    viewModel { (bundle: SavedState) ->
        StudentCourseViewModel(
            bundle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
            documentRepository = get<DocumentRepository>(),
        )
    }
    // The bundle is handed through unchanged, so the lesson view model reads its own arguments
    // from it.
    viewModel { (bundle: SavedState) ->
        CourseLessonViewModel(
            bundle = bundle,
            repository = get<CourseRepository>(),
            navigator = get<Navigator>(),
            sharePref = get<SharePref>(),
        )
    }
}
