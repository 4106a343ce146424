/*
 * Birthday screen actions, both keyed by student id: wish, open.
 */
package ui.birthdayList

import utils.BaseInterActor

interface BirthdaysInterActor : BaseInterActor {
    fun wish(studentId: Int)

    fun openStudent(studentId: Int)
}
