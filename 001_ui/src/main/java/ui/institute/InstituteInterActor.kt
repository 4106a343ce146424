/*
 * Contract that the institute screen calls to start its waiting-count updates.
 */
package ui.institute

import utils.BaseInterActor

interface InstituteInterActor : BaseInterActor {
    fun refreshWaiting()
}
