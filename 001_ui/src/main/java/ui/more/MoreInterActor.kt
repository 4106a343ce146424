/*
 * Declares the callback through which the More screen opens an entry.
 */
package ui.more

import utils.BaseInterActor

interface MoreInterActor : BaseInterActor {
    fun open(entry: MoreEntry)
}
