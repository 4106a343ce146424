/*
 * Flips an id's membership in the chosen set by assigning a new set, so state readers update.
 */
package ui.settings.idCardDesign

import androidx.compose.runtime.MutableState

internal fun PeoplePickerToggle(id: Int, chosen: MutableState<Set<Int>>) {
    chosen.value =
        if (chosen.value.contains(id)) {
            chosen.value - id
        } else {
            chosen.value + id
        }
}
