/*
 * Backs a staff log screen by keeping one state object that five concurrent collectors fill from
 * the repository. Students, expense categories, income categories and logs each replace their own
 * field, while a sync stream runs alongside with its results discarded. The interactor answers UI
 * lookups by searching the current state, so a lookup returns null until its list has arrived.
 */
package ui.staffLog

import androidx.lifecycle.viewModelScope
import data.domain.model.ExpenseCategory
import data.domain.model.IncomeCategory
import data.domain.useCaseModel.UserNameImageDataItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import navigation.Navigator
import ui.staffLog.repository.StaffLogRepository
import utils.BaseViewModel

class StaffLogViewModel(
    private val staffLogRepository: StaffLogRepository,
    private val navigator: Navigator
):
    BaseViewModel<StaffLogUiState>(StaffLogUiState()) {

    /**
     * Each lookup scans its list by id, and with duplicate ids find returns the first match.
     */
    val interActor = object: StaffLogInterActor{
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        override fun getStudentData(id: Int): UserNameImageDataItem? {
            return uiState.value.students.find { it.id == id }
        }

        override fun getExpenseCategory(id: Int): ExpenseCategory? {
            return uiState.value.expenseCategories.find { it.expenseCategoryId == id }
        }

        override fun getIncomeCategory(id: Int): IncomeCategory? {
            return uiState.value.incomeCategories.find { it.incomeCategoryId == id }
        }
    }

    init {
        viewModelScope.launch {
            // Each collector runs in its own child coroutine because collect suspends until its
            // flow ends, so collectors run in sequence would block the later streams.
            launch {
                staffLogRepository.collectAllStudentsDataItems().collect{ students ->
                    _uiState.update {
                        // update applies the copy atomically, so concurrent collectors changing
                        // different fields don't overwrite each other.
                        it.copy(students = students)
                    }
                }
            }

            launch {
                staffLogRepository.collectAllExpenseCategories().collect { expenseCategories ->
                    _uiState.update {
                        it.copy(expenseCategories = expenseCategories)
                    }
                }
            }

            launch {
                staffLogRepository.collectAllIncomeCategories().collect { incomeCategories ->
                    _uiState.update {
                        it.copy(incomeCategories = incomeCategories)
                    }
                }
            }

            launch {
                // Sync results are ignored; the local data is observed below
                staffLogRepository.syncAllStaffLog().collect{

                }
            }
            launch {
                staffLogRepository.collectAllStaffLog().collect { staffLogs ->
                    _uiState.update {
                        // Any emission, even an empty list, clears loading, but it stays true if
                        // the log flow never emits.
                        it.copy(logs = staffLogs, isLoading = false)
                    }
                }
            }
        }
    }
}
