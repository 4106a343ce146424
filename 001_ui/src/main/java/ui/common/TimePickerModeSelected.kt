/*
 * Wraps four time-picker states in a callable object that forwards each selected mode string, with
 * those states, to onModeSelected.
 */
package ui.common

import androidx.compose.runtime.MutableState

internal class TimePickerModeSelected(
    private val is24Hour: MutableState<Boolean>,
    private val hour24: MutableState<Int>,
    private val hourInput: MutableState<String>,
    private val timeError: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(mode: String) {
        onModeSelected(is24Hour, hour24, hourInput, timeError, mode)
    }
}
