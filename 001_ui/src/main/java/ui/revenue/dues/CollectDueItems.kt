/*
 * Suspends while due fee item lists are collected through a DueItemsCollector.
 */
package ui.revenue.dues

suspend fun DuesViewModel.collectDueItems() {
    dueFeeRepository.collectDueFeeItems()
        .collect(DueItemsCollector(this))
}
