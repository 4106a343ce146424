/*
 * Builds a live, case-insensitive global search over students, batches, staff, expenses and other
 * income. Each source becomes a Flow gated by the current user's view permissions (income also
 * needs a feature flag), and a disabled source is replaced by a flow of one empty list. Students,
 * batches and staff are matched in memory, while expenses and incomes come from dao queries given
 * an escaped LIKE pattern and a row cap. The five flows are combined, so an emission from any
 * source rebuilds the whole list on the Default dispatcher.
 */
package ui.search.repository

import data.domain.model.FeatureConfigProvider
import data.domain.useCaseModel.BatchListItem
import data.domain.useCaseModel.ExpenseDataModel
import data.domain.useCaseModel.IncomeDataModel
import data.domain.useCaseModel.StaffListItem

import database.LocalDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import repository.BaseRepository

import ui.batch.repository.BatchRepository
import ui.search.model.SearchField
import ui.search.model.SearchMatch
import ui.search.model.SearchResult
import ui.staff.repository.StaffRepository
import ui.student.repository.StudentRepository
import ui.student.repository.model.StudentSearchItem

import utils.SharePref
import utils.batchScopeStaffId
import utils.inStaffScope
import utils.newLocalDate

class SearchRepositoryImpl(
    localDatabase: LocalDatabase,
    private val sharePref: SharePref,
    private val featureConfigProvider: FeatureConfigProvider,
    private val studentRepository: StudentRepository,
    private val batchRepository: BatchRepository,
    private val staffRepository: StaffRepository
) : BaseRepository(localDatabase), SearchRepository {

    override fun search(query: String): Flow<List<SearchResult>> {
        val term = query.trim()
        // A trimmed query shorter than two characters, such as " a ", yields a single empty list
        // without touching any repository or the database.
        if (term.length < MIN_QUERY_LENGTH) return flowOf(emptyList())

        // Permissions and feature config are read once per call, so a later change only applies to
        // the next search call.
        val viewPermission = sharePref.currentUser.permissions.view
        val featureConfig = featureConfigProvider.current()

        // A user with a batch scope staff id only sees that staff member's students; otherwise all
        // students are collected.
        val studentsFlow = if (viewPermission.student)
            (sharePref.currentUser.batchScopeStaffId?.let { staffId ->
                studentRepository.collectAllStudentsListForStaff(staffId)
            } ?: studentRepository.collectAllStudentsList())
        else flowOf(emptyList())
        val batchesFlow = if (viewPermission.batches) batchRepository.collectBatchesList() else flowOf(emptyList())
        val staffFlow = if (viewPermission.staff)
            // The staff list is narrowed by inStaffScope for the current user, keyed on staffId.
            staffRepository.collectAllStaff().map { all -> all.inStaffScope(sharePref.currentUser) { it.staffId } }
        else flowOf(emptyList())
        // For example, the term 10% becomes %10\%% so the user's percent sign matches literally.
        val likePattern = "%${term.sqlEscaped()}%"
        val expensesFlow = if (viewPermission.expense) dao.searchExpenses(likePattern, MONEY_ROW_LIMIT) else flowOf(emptyList())
        val incomesFlow = if (featureConfig.otherIncomeEnabled && viewPermission.fee)
            dao.searchIncomes(likePattern, MONEY_ROW_LIMIT) else flowOf(emptyList())

        // combine emits only after every flow has emitted once; the flowOf(emptyList())
        // placeholders emit at once, so disabled sources never hold results back.
        return combine(studentsFlow, batchesFlow, staffFlow, expensesFlow, incomesFlow) { students, batches, staff, expenses, incomes ->
            buildList {
                addAll(students.mapNotNull { it.matchStudent(term) })
                addAll(batches.mapNotNull { it.matchBatch(term) })
                addAll(staff.mapNotNull { it.matchStaff(term) })
                // Income and expense rows are used as the dao returns them with no further
                // filtering, and their matches list only the category when it contains the term.
                addAll(incomes.map { it.toIncomeResult(term) })
                addAll(expenses.map { it.toExpenseResult(term) })
            }
        }.flowOn(Dispatchers.Default)
    }

    /**
     * Returns one SearchMatch per field whose value is non-blank and contains the term ignoring
     * case, so a field set to null by takeIf is silently left out.
     */
    private fun matchesOf(term: String, vararg fields: Pair<SearchField, String?>) =
        fields.mapNotNull { (field, value) ->
            if (!value.isNullOrBlank() && value.contains(term, true)) SearchMatch(field, value) else null
        }

    private fun StudentSearchItem.matchStudent(term: String): SearchResult.StudentResult? {
        val nameHits = name.contains(term, true)
        val contact = sharePref.canSeeStudentContact
        // Mobiles and address are hidden unless canSeeStudentContact is set, WhatsApp is skipped
        // when it equals mobileT, and a roll number of zero or less is not searched.
        val secondary = matchesOf(
            term,
            SearchField.Father to fatherName,
            SearchField.Mother to motherName,
            SearchField.Mobile to (mobileT.takeIf { contact }),
            SearchField.WhatsApp to (mobileW.takeIf { it != mobileT && contact }),
            SearchField.RollNo to rollNumber.takeIf { it > 0 }?.toString(),
            SearchField.Standard to standard,
            SearchField.School to schoolName,
            SearchField.Aadhaar to aadharNumber,
            SearchField.Address to (address.takeIf { contact })
        )
        // A name-only hit still returns a result, with an empty matches list.
        if (!nameHits && secondary.isEmpty()) return null
        // Batch assignments with no end date, or an end date of today or later, count as active;
        // one that ended yesterday is dropped.
        val today = newLocalDate()
        return SearchResult.StudentResult(
            studentId = studentId,
            name = name,
            pic = pic,
            rollNumber = rollNumber,
            status = status,
            activeBatchNames = assignedBatchStudentSearchItem
                .filter { it.endDate == null || it.endDate >= today }
                .map { it.batchName },
            matches = secondary,
            gender = gender
        )
    }

    private fun BatchListItem.matchBatch(term: String): SearchResult.BatchResult? {
        // Batches match on name alone and never report secondary matches.
        if (!batchName.contains(term, true)) return null
        return SearchResult.BatchResult(
            batchId = batchId,
            batchName = batchName,
            batchImage = batchImage,
            status = batchStatus,
            activeStudents = active,
            closedStudents = close,
            matches = emptyList()
        )
    }

    private fun StaffListItem.matchStaff(term: String): SearchResult.StaffResult? {
        val nameHits = name.contains(term, true)
        // The alternate mobile is ignored when it equals mobile, so one number is never reported
        // twice.
        val secondary = matchesOf(
            term,
            SearchField.Position to position,
            SearchField.Mobile to mobile,
            SearchField.AltMobile to mobile2.takeIf { it != mobile }
        )
        if (!nameHits && secondary.isEmpty()) return null
        return SearchResult.StaffResult(
            staffId = staffId,
            name = name,
            pic = pic,
            position = position,
            mobile = mobile,
            status = status,
            matches = secondary,
            gender = gender
        )
    }

    private fun ExpenseDataModel.toExpenseResult(term: String) = SearchResult.ExpenseResult(
        expenseId = expenseId,
        name = name,
        categoryName = expenseCategoryName,
        amount = amount,
        date = date,
        matches = matchesOf(term, SearchField.Category to expenseCategoryName)
    )

    private fun IncomeDataModel.toIncomeResult(term: String) = SearchResult.IncomeResult(
        incomeId = incomeId,
        name = name,
        categoryName = incomeCategoryName,
        amount = amount,
        date = date,
        matches = matchesOf(term, SearchField.Category to incomeCategoryName)
    )

    /** Escape LIKE wildcards so user input like "%" or "_" matches literally. */
    private fun String.sqlEscaped() =
        replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

    /**
     * The row limit applies to expenses and incomes separately, so up to 120 money rows can
     * appear.
     */
    private companion object {
        const val MIN_QUERY_LENGTH = 2
        const val MONEY_ROW_LIMIT = 60
    }
}
