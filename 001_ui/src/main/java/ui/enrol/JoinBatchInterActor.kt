package ui.enrol

import data.domain.useCaseModel.BatchUsualFee
import kotlinx.datetime.LocalDate
import utils.BaseInterActor

/**
 * Events for the join-batch screen. Fee-row events come from [FeeItemActions].
 */
interface JoinBatchInterActor : BaseInterActor, FeeItemActions {
    fun createBatch()

    /**
     * This takes a position, not an id, unlike setSection.
     */
    fun setBatch(index: Int)

    /** The section the student joins within, or null for none. */
    fun setSection(sectionId: Int?)

    fun setJoinDate(date: LocalDate)

    /**
     * This takes null, unlike setJoinDate, so the end date is optional.
     */
    fun setEndDate(date: LocalDate?)

    fun save()

    fun confirmBatchChange()

    fun openExistingJoining()

    fun confirmAlreadyHere()

    fun dismissWarnings()

    fun addUsualFee(fee: BatchUsualFee)

    fun stayOnJoin()

    fun leaveWithoutBatch()

    fun collectFirstFee()

    fun sendAppLogin()

    fun addAnotherStudent()

    fun done()
}
