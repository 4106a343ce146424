/*
 * Adds to BaseInterActor: opening or closing the sheet, editing the profile and opening own
 * attendance.
 */
package ui.settings

import utils.BaseInterActor

interface ProfileInterActor: BaseInterActor {
    fun openSheet(open: Boolean)
    fun editProfile()
    fun openMyAttendance()
}
