package screenshot

import androidx.compose.runtime.Composable
import kotlinx.datetime.LocalDate
import ui.fee.LeftFees
import ui.kit.KitChartSwitch
import ui.revenue.RevenueSection
import ui.revenue.RevenueTabFrame
import ui.revenue.dues.DuesInterActor
import ui.revenue.dues.DuesScreen
import ui.revenue.dues.DuesUiState
import ui.revenue.dues.LeftFeesSheet
import ui.revenue.expenses.ExpensesInterActor
import ui.revenue.expenses.ExpensesScreen
import ui.revenue.expenses.ExpensesUiState
import ui.student.profile.DuplicateSheetContent
import ui.student.profile.ProfileTab
import ui.student.profile.StudentProfileInterActor
import ui.student.profile.StudentProfileScreen
import ui.student.profile.StudentProfileUiState
import ui.student.profile.getDuplicateGroups

// Dues tab inside the revenue frame.
@Composable
private fun duesRevenueTab(chart: KitChartSwitch, dues: DuesUiState) {
    RevenueTabFrame(RevenueSection.entries, RevenueSection.Dues, chartSwitch = chart) {
        DuesScreen(dues, fakeInterActor<DuesInterActor>())
    }
}

// Expenses tab inside the revenue frame, list switch.
@Composable
private fun expensesListTab(list: KitChartSwitch, expenses: ExpensesUiState) {
    RevenueTabFrame(RevenueSection.entries, RevenueSection.Expenses, chartSwitch = list) {
        ExpensesScreen(expenses, fakeInterActor<ExpensesInterActor>())
    }
}

// Expenses tab inside the revenue frame, chart switch.
@Composable
private fun expensesChartTab(chart: KitChartSwitch, expenses: ExpensesUiState) {
    // The body matches expensesListTab, and only the switch passed in differs.
    RevenueTabFrame(RevenueSection.entries, RevenueSection.Expenses, chartSwitch = chart) {
        ExpensesScreen(expenses, fakeInterActor<ExpensesInterActor>())
    }
}

/**
 * The profile is shown on its default tab, unlike owesFeePictureProfile.
 */
@Composable
private fun owesProfile(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>())
}

@Composable
private fun addedTwiceProfile(today: LocalDate) {
    val state = addedTwice(today)
    StudentProfileScreen(state, fakeInterActor<StudentProfileInterActor>())
}

// Duplicate-enrolment sheet for the first duplicate group of a student added twice.
@Composable
private fun duplicateSheetFrame(today: LocalDate) {
    sheetFrame {
        val st = addedTwice(today)
        // first() throws NoSuchElementException on an empty list, so addedTwice(today) must yield
        // at least one duplicate group.
        val group = st.getDuplicateGroups().first()
        DuplicateSheetContent(group, st, fakeInterActor<StudentProfileInterActor>())
    }
}

@Composable
private fun duplicateSheetFrameCopy(today: LocalDate) {
    sheetFrame {
        // This is the same sheet as duplicateSheetFrame, except that duplicatesReviewed is forced
        // to false whatever addedTwice sets.
        val st = addedTwice(today).copy(duplicatesReviewed = false)
        val group = st.getDuplicateGroups().first()
        DuplicateSheetContent(group, st, fakeInterActor<StudentProfileInterActor>())
    }
}

// Profile opened straight on the fee picture tab.
@Composable
private fun owesFeePictureProfile(owes: StudentProfileUiState) {
    StudentProfileScreen(owes, fakeInterActor<StudentProfileInterActor>(), ProfileTab.FeePicture)
}

// Dues screen listing migrated dues together with the left-fee dues.
@Composable
private fun migratedDuesScreen(dues: DuesUiState, today: LocalDate) {
    // The migrated dues and the left-fee dues are built from the same today, so one list holds
    // both kinds for one date.
    val state = dues.copy(
        dues = migrateDues(today) + leftFeeDues(today),
        showLeftFeesHint = true,
    )
    DuesScreen(state, fakeInterActor<DuesInterActor>())
}

@Composable
private fun leftFeesSheet(today: LocalDate) {
    LeftFeesSheet(
        LeftFees.find(leftFeeDues(today), today),
        emptySet(),
        fakeInterActor<DuesInterActor>(),
    )
}
