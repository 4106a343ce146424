package ui.schedule

import utils.BaseInterActor

/** The Schedule actions the View can take. */
interface ScheduleInterActor : BaseInterActor {
    fun selectDay(day: Int)
    /**
     * These take a batch id (SchedulePeriod.batchId), not a slot id.
     */
    fun mark(batchId: Int)
    fun giveHomework(batchId: Int)
}
