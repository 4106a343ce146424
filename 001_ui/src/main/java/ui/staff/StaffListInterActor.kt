/*
 * Declares the actions a staff list screen can request: filter changes matching StaffFilter
 * fields, per-staff actions, export, and a message flow that is opened for staff ids, edited, then
 * sent or closed.
 */
package ui.staff

import utils.BaseInterActor

interface StaffListInterActor : BaseInterActor {
    fun setQuery(query: String)
    fun toggleLeft()
    fun toggleNotMarked()
    fun setPosition(position: String?)

    fun openStaff(staffId: Int)
    fun call(number: String)
    fun markAttendance()
    fun addStaff()
    fun export(staffIds: List<Int>)

    /** Message one or more staff. */
    fun openMessage(staffIds: List<Int>)
    fun setMessageText(text: String)
    fun setMessageImage(image: ByteArray?)
    fun sendMessage(whatsApp: Boolean)
    fun closeMessage()
}
