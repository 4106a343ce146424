/*
 * Declares back navigation as the fitness test screen's one added action.
 */
package ui.studentApp.fitnessTest

import utils.BaseInterActor

interface StudentFitnessTestInterActor : BaseInterActor {
    fun onBackPress()
}
