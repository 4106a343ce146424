/*
 * Declares the batch form actions that this package's function adapters forward to; an
 * implementation holds the draft that these setters, pickers and add/remove calls change.
 */
package ui.batch

import kotlinx.datetime.DayOfWeek
import utils.BaseInterActor

interface BatchFormInterActor : BaseInterActor {
    fun setName(name: String)

    fun toggleDay(day: DayOfWeek)

    fun showTimePicker(show: Boolean)

    fun setTime(hour: Int, minute: Int)

    fun clearTime()

    fun showIconPicker(show: Boolean)

    fun setIcon(icon: Int)

    fun setNewSubject(name: String)

    fun addSubject()
    /**
     * Rows are addressed by tempId, the same key BatchFormRules.remove matches on.
     */
    fun removeSubject(tempId: String)

    fun setNewSection(name: String)

    fun addSection()
    fun removeSection(tempId: String)

    fun save()
}
