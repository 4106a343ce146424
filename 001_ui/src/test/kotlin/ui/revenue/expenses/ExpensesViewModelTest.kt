package ui.revenue.expenses

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.DocumentRepositoryImpl
import ui.collectedFees.repository.CollectedFeeRepositoryImpl
import ui.common.ExcelExport
import ui.expense.repository.ExpenseRepositoryImpl
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** Expenses: a category and an expense in it are saved on the stand-in and come back on a new visit. */
class ExpensesViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    private fun open() = standIn.running(ExpensesViewModel(
        ExpenseRepositoryImpl(school.sharePref, school.db), CollectedFeeRepositoryImpl(school.db, school.sharePref),
        standIn.network, ExcelExport(DocumentRepositoryImpl(school.sharePref)), school.navigator, school.sharePref,
    ))

    @Test
    fun anExpenseInANewCategoryIsSavedAndReloaded() = runBlocking {
        standIn.signIn("spend@example.com")
        val viewModel = open()
        // The name is sent with spaces around it, and the wait below looks for the trimmed "Rent".
        viewModel.interActor.addKind("  Rent ", null)
        val rent = withTimeout(10_000) { viewModel.uiState.first { s -> s.categories.any { it.expenseCategoryName == "Rent" } } }
            .categories.first { it.expenseCategoryName == "Rent" }

        viewModel.interActor.startExpense(null)
        // With only one category, starting an expense with no category fills the draft with it.
        assertEquals(rent.expenseCategoryId, viewModel.uiState.value.draft?.categoryId, "the only category is picked")
        // The amount is typed with a thousands comma and is expected back as 12000.0.
        viewModel.interActor.updateExpense(name = "March rent", amount = "12,000")
        viewModel.interActor.saveExpense()
        // The draft clears only once the save is done, so the second visit doesn't open before it.
        withTimeout(10_000) { viewModel.uiState.first { it.draft == null && it.expenses.isNotEmpty() } }

        val again = withTimeout(10_000) { open().uiState.first { !it.isLoading && it.expenses.isNotEmpty() } }
        val saved = again.expenses.single()
        assertEquals("March rent", saved.name)
        assertEquals(12000.0, saved.amount)
        assertEquals("Rent", saved.expenseCategoryName)
    }
}
