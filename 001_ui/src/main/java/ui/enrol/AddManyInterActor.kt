/*
 * Declares the actions a caller can send, covering search and filter, selecting students, stepping
 * next or back, join date, section, saving and the no-fee choices.
 */
package ui.enrol

import kotlinx.datetime.LocalDate
import utils.BaseInterActor

interface AddManyInterActor : BaseInterActor, FeePlanActions {
    fun setQuery(query: String)
    fun setFilter(filter: ManyFilter)
    fun toggle(studentId: Int)
    fun pickAllShown()
    fun next()
    fun back()
    fun setJoinDate(date: LocalDate)
    /**
     * Takes null, so a section can be left unset.
     */
    fun setSection(sectionId: Int?)
    fun save()
    fun noFeeUsual()
    fun noFeeFree()
    fun closeNoFee()
}
