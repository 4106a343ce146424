/*
 * Gives Koin the constructors for the student screens' view models, each built by a private
 * factory that pulls its constructor arguments from the Koin scope. The factories are wired into
 * one module value, which must be loaded with the modules that define those dependencies. Two view
 * models also need a value from the caller, so their screens must pass one parameter when
 * requesting them.
 */
package di

import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ui.certificate.StudentCertificatesViewModel
import ui.onlinePayment.OnlinePaymentListViewModel
import ui.studentApp.advanceFee.StudentAdvanceFeeViewModel
import ui.studentApp.announcements.StudentAnnouncementsViewModel
import ui.studentApp.classwork.StudentClassworkViewModel
import ui.studentApp.exams.StudentExamsViewModel
import ui.studentApp.fees.StudentFeesViewModel
import ui.studentApp.fitnessTest.StudentFitnessTestViewModel
import ui.studentApp.homework.StudentHomeworkViewModel
import ui.studentApp.learn.StudentLearnViewModel
import ui.studentApp.onlinePayment.OnlinePaymentProgressViewModel
import ui.studentApp.onlinePayment.StudentPayFeesViewModel

// Factories that build the student-side view models from the dependency scope;
// the payment progress and advance fee view models also take their bundle from the holder.
private fun studentFeesViewModel(scope: Scope, it: ParametersHolder): StudentFeesViewModel {
    // Each scope.get() takes its type from the matching constructor parameter. A type with no
    // definition fails only when the view model is first requested, not when the module loads.
    return StudentFeesViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
  }

private fun studentLearnViewModel(scope: Scope, it: ParametersHolder): StudentLearnViewModel {
    return StudentLearnViewModel(scope.get(), scope.get(), scope.get(), scope.get())
  }

private fun studentExamsViewModel(scope: Scope, it: ParametersHolder): StudentExamsViewModel {
    return StudentExamsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
  }

private fun studentCertificatesViewModel(scope: Scope, it: ParametersHolder): StudentCertificatesViewModel {
    return StudentCertificatesViewModel(scope.get(), scope.get(), scope.get(), scope.get())
  }

private fun studentHomeworkViewModel(scope: Scope, it: ParametersHolder): StudentHomeworkViewModel {
    return StudentHomeworkViewModel(scope.get(), scope.get(), scope.get())
  }

private fun studentClassworkViewModel(scope: Scope, it: ParametersHolder): StudentClassworkViewModel {
    return StudentClassworkViewModel(scope.get(), scope.get(), scope.get())
  }

private fun studentAnnouncementsViewModel(scope: Scope, it: ParametersHolder): StudentAnnouncementsViewModel {
    // All seven arguments are resolved the same way, so two parameters of one type would resolve
    // to the same unqualified definition.
    return StudentAnnouncementsViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
  }

private fun studentFitnessTestViewModel(scope: Scope, it: ParametersHolder): StudentFitnessTestViewModel {
    return StudentFitnessTestViewModel(scope.get(), scope.get(), scope.get())
  }

private fun onlinePaymentListViewModel(scope: Scope, it: ParametersHolder): OnlinePaymentListViewModel {
    return OnlinePaymentListViewModel(scope.get(), scope.get())
  }

private fun studentPayFeesViewModel(scope: Scope, it: ParametersHolder): StudentPayFeesViewModel {
    return StudentPayFeesViewModel(scope.get(), scope.get(), scope.get(), scope.get())
  }

private fun onlinePaymentProgressViewModel(scope: Scope, holder: ParametersHolder): OnlinePaymentProgressViewModel {
    // component1() returns the first value passed with parametersOf, cast to the first constructor
    // parameter's type. Requesting this view model without that value fails at creation.
    return OnlinePaymentProgressViewModel(holder.component1(), scope.get(), scope.get())
  }

private fun studentAdvanceFeeViewModel(scope: Scope, holder: ParametersHolder): StudentAdvanceFeeViewModel {
    // Same pattern: the first argument comes from the caller and the other four come from the
    // scope.
    return StudentAdvanceFeeViewModel(holder.component1(), scope.get(), scope.get(), scope.get(), scope.get())
  }

// The factories above, registered as this file's slice of the shared module.
val sharedModule14 = module {
    // viewModel registers a factory, and the created instance is kept by its ViewModelStoreOwner
    // across configuration changes.
    viewModel { studentFeesViewModel(this, it) }
    viewModel { studentLearnViewModel(this, it) }
    viewModel { studentExamsViewModel(this, it) }
    viewModel { studentCertificatesViewModel(this, it) }
    viewModel { studentHomeworkViewModel(this, it) }
    viewModel { studentClassworkViewModel(this, it) }
    viewModel { studentAnnouncementsViewModel(this, it) }
    viewModel { studentFitnessTestViewModel(this, it) }
    viewModel { onlinePaymentListViewModel(this, it) }
    viewModel { studentPayFeesViewModel(this, it) }
    // The lambda's it is the ParametersHolder, forwarded so the factory can read the caller's
    // value.
    viewModel { onlinePaymentProgressViewModel(this, it) }
    viewModel { studentAdvanceFeeViewModel(this, it) }
}
