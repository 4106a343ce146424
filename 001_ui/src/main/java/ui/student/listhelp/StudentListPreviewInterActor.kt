/*
 * Row actions name their entry by index, and saveEdit also carries the new fields.
 */
package ui.student.listhelp

import utils.BaseInterActor

interface StudentListPreviewInterActor : BaseInterActor {
    fun retry()
    fun toggle(index: Int)
    fun edit(index: Int)
    fun closeEdit()
    fun saveEdit(index: Int, edit: StudentListEdit)
    fun add()
}
