/*
 * Registers seven view model factories in a Koin module so screens can obtain them by type; each
 * constructor argument except a SavedState handle is looked up in the container whenever a view
 * model is created.
 */
package di

import androidx.savedstate.SavedState
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import ui.admission.AdmissionViewModel
import ui.attendance.MarkAttendanceViewModel
import ui.enrol.JoinBatchViewModel
import ui.fee.CollectFeeViewModel
import ui.fee.WhoPaysViewModel
import ui.home.HomeViewModel
import ui.settings.ProfileViewModel

// Shared Koin definitions; view models resolve their repositories,
// navigator and preferences from the scope.
val sharedModule10 = module {
    // Each get() takes its type from the constructor parameter at that position, and a missing
    // definition only fails once this view model is first created.
    viewModel { HomeViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ProfileViewModel(get(), get(), get(), get()) }
    // The caller must pass the SavedState as a parameter when requesting this view model, since
    // the container does not hold it.
    viewModel { (handle: SavedState) -> MarkAttendanceViewModel(handle, get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel {
        // Named arguments bind each get() to its parameter, so reordering the constructor leaves
        // this definition intact.
        AdmissionViewModel(
            admissionRepository = get(),
            approver = get(),
            batchRepository = get(),
            studentRepository = get(),
            networkRepository = get(),
            excel = get(),
            navigator = get(),
            sharePref = get(),
        )
    }
    viewModel { (handle: SavedState) -> JoinBatchViewModel(handle, get(), get(), get(), get(), get(), get()) }
    viewModel { WhoPaysViewModel(get(), get(), get()) }
    viewModel { (handle: SavedState) -> CollectFeeViewModel(handle, get(), get(), get(), get(), get()) }
}
