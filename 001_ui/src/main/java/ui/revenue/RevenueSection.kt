package ui.revenue

import ui.home.model.HomeAccess

/** The hub's pager pages, in order. */
enum class RevenueSection {
    Dues, Collected, Expenses, Overview;

    companion object {
        /**
         * The pages visible to [access]: Overview (when [overview] is set) if fees or
         * expenses are visible, Dues and Collected with fees, Expenses with expenses.
         */
        fun visible(access: HomeAccess, overview: Boolean = true): List<RevenueSection> = buildList {
            // Overview goes first even though it is declared last. This list, not the enum order,
            // sets the pager order.
            if (overview && (access.fees || access.expenses)) add(Overview)
            if (access.fees) {
                add(Dues)
                add(Collected)
            }
            if (access.expenses) add(Expenses)
        }

        /**
         * A null or out-of-range index gives null. Indexes follow declaration order, not the order
         * from visible().
         */
        fun ofIndex(index: Int?): RevenueSection? = index?.let { entries.getOrNull(it) }
    }
}
