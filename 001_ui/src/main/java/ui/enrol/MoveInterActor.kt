package ui.enrol

import kotlinx.datetime.LocalDate

import utils.BaseInterActor

/** A wizard's callbacks, including the course's fee actions. */
interface MoveInterActor : BaseInterActor, FeeItemActions {
    fun toggle(studentId: Int)
    fun toggleAll()
    fun setTarget(batchId: Int)
    /**
     * The id is nullable, so a caller may pass no section at all.
     */
    fun setSection(sectionId: Int?)
    fun setLastDay(date: LocalDate)
    fun setJoinDate(date: LocalDate)
    fun next()
    fun back()
    fun save()
    /** Close the students off from the old batch. */
    fun closeOld()
    /** Ask for a destination batch. */
    fun openNew()
}
