package ui.courses.storage

import utils.BaseInterActor

/**
 * backPress comes from BaseInterActor; refresh and buy add this screen's own actions.
 */
interface CourseStorageInterActor : BaseInterActor {
    /** Refetches the storage record. */
    fun refresh()

    /** Opens the storage purchase URL when buying is allowed. */
    fun buy()
}
