/*
 * Declares actions: choose a student count, toggle unlimited, show or hide rates, pay.
 */
package ui.settings.plan

import utils.BaseInterActor

interface PlanInterActor : BaseInterActor {
    fun choose(students: Int)
    fun toggleUnlimited()
    fun showRates(open: Boolean)
    fun pay()
}
