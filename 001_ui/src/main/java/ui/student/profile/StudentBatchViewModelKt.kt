/*
 * Packs a batch relation id and a sheet flag into saved state as JSON.
 */
package ui.student.profile

import androidx.savedstate.SavedState
import androidx.savedstate.savedState

fun sheetBundle(batchRelationId: Int): SavedState = savedState {
    putString("json", """{"batchRelationId":$batchRelationId,"sheet":true}""")
}
