/*
 * Declares the actions the leave screen can send. The first group covers list search and filters,
 * export, opening a person and reviewing a leave. The second group steps through the add and edit
 * form, from startForm or openLeave to saving or deleting.
 */
package ui.leave

import data.localDb.enumPackage.LeaveStatus
import data.localDb.enumPackage.LeaveSubjectType
import data.localDb.enumPackage.LeaveType
import kotlinx.datetime.LocalDate
import ui.leave.model.LeaveItem
import utils.BaseInterActor

interface LeaveInterActor : BaseInterActor {
    fun setQuery(query: String)
    fun setStatus(status: LeaveStatus?)
    fun setWho(who: LeaveSubjectType?)
    fun export()
    fun openPerson(item: LeaveItem)
    fun review(leaveId: Int, status: LeaveStatus)

    /**
     * The methods below act on the form rather than the list.
     */
    fun startForm()
    fun openLeave(item: LeaveItem)
    fun closeForm()
    fun formWho(type: LeaveSubjectType)
    fun formPersonQuery(query: String)
    fun formPerson(person: LeavePerson?)
    fun formType(type: LeaveType)
    fun formPick(which: Int)
    fun formDate(date: LocalDate)
    fun formReason(reason: String)
    fun saveForm()
    fun askDelete(show: Boolean)
    fun deleteLeave()
}
