/*
 * Streams the income-category list, which takes no window, into IncomeCategoryCollector.
 */
package ui.revenue.collected

internal suspend fun CollectedViewModel.collectIncomeCategories() {
    collectedFeeRepository.collectIncomeCategoryList()
        .collect(IncomeCategoryCollector(this))
}
