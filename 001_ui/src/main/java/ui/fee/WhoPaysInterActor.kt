/*
 * Takes search-query changes and the pick of one WhoPaysRow.
 */
package ui.fee

import utils.BaseInterActor

interface WhoPaysInterActor : BaseInterActor {
    fun updateQuery(query: String)
    fun pick(row: WhoPaysRow)
}
