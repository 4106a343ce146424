/*
 * Declares the course editor operations that the function-object actions in this package forward
 * their calls to.
 */
package ui.courses.editor

import utils.BaseInterActor

interface CourseEditorInterActor : BaseInterActor {

    fun updateTitle(value: String)
    fun updateSubtitle(value: String)
    fun updateDescription(value: String)
    fun updateLanguage(value: String)

    fun setAccessType(type: String)
    fun toggleBatch(batchId: Int)
    /**
     * Validity arrives as raw text, like the state's validityDays string.
     */
    fun updateValidity(value: String)
    fun setAllowDesktop(allowed: Boolean)
    fun setDoubtsEnabled(enabled: Boolean)

    fun uploadCover(bytes: ByteArray)
    fun removeCover()

    fun save()
}
