/*
 * Adds a refresh action for the screen on top of the base interactor.
 */
package ui.courses.captures

import utils.BaseInterActor

interface CourseCapturesInterActor: BaseInterActor {
    fun refresh()
}
