/*
 * Function value forwarding each RevenueSection to the interactor's openRevenueSection method.
 */
package ui.home

import ui.revenue.RevenueSection

internal class OpenRevenueSection(private val receiver: HomeInterActor) :
    (RevenueSection) -> Unit {
    override fun invoke(section: RevenueSection) = receiver.openRevenueSection(section)
}
