/*
 * Registers Koin factories for the ViewModels of the gallery, timetable, feature request, product
 * and exam result screens. Each entry builds its ViewModel with a constructor call, and every
 * get() is resolved by its parameter type from definitions in the loaded modules. Five entries
 * also take a SavedState, which the requesting screen must pass as an injection parameter.
 */
package di

import androidx.savedstate.SavedState
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import ui.exam.resultCard.ResultShareViewModel
import ui.featureRequest.detail.FeatureRequestDetailViewModel
import ui.featureRequest.list.FeatureRequestListViewModel
import ui.gallery.albumDetail.AlbumDetailViewModel
import ui.gallery.galleryList.GalleryListViewModel
import ui.product.productList.ProductListViewModel
import ui.studentApp.gallery.StudentAlbumDetailViewModel
import ui.studentApp.gallery.StudentGalleryViewModel
import ui.studentApp.timetable.StudentTimetableViewModel
import ui.timetable.allBatchesTimetable.AllBatchesTimetableViewModel
import ui.timetable.timetableSetup.TimetableSetupViewModel

/**
 * Module name sharedModule2 must be included in the Koin start-up module list, or none of these
 * ViewModels can be injected. A destructured (savedState: SavedState) lambda reads the first
 * injection parameter by position, so it throws if the caller supplies none. Dependencies resolve
 * only when a screen first requests that ViewModel, so a missing definition fails at that point
 * and not at start-up.
 */
val sharedModule2 = module {

    // AlbumDetailViewModel — saved state passed as the first parameter
    viewModel { (savedState: SavedState) ->
        AlbumDetailViewModel(savedState, get(), get(), get(), get())
    }

    // StudentAlbumDetailViewModel — saved state passed as the first parameter
    viewModel { (savedState: SavedState) ->
        StudentAlbumDetailViewModel(savedState, get(), get())
    }

    // AllBatchesTimetableViewModel
    viewModel { AllBatchesTimetableViewModel(get(), get(), get()) }

    // StudentTimetableViewModel
    viewModel { StudentTimetableViewModel(get(), get(), get(), get(), get()) }

    // TimetableSetupViewModel — saved state passed as the first parameter
    viewModel { (savedState: SavedState) ->
        TimetableSetupViewModel(savedState, get(), get(), get(), get(), get(), get(), get())
    }

    // FeatureRequestListViewModel
    viewModel { FeatureRequestListViewModel(get(), get(), get()) }

    // FeatureRequestDetailViewModel
    viewModel { (savedState: SavedState) -> FeatureRequestDetailViewModel(savedState, get(), get()) }

    // ProductListViewModel
    viewModel { ProductListViewModel(get(), get(), get(), get()) }

    // GalleryListViewModel
    viewModel { GalleryListViewModel(get(), get(), get()) }

    // StudentGalleryViewModel
    viewModel { StudentGalleryViewModel(get(), get(), get()) }

    // ResultShareViewModel
    viewModel { (savedState: SavedState) -> ResultShareViewModel(savedState, get(), get(), get(), get(), get(), get()) }
}
