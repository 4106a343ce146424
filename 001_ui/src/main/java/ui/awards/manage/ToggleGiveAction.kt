/*
 * Binds toggleGive to one student item, so invoking it passes st's studentId to interActor.
 */
package ui.awards.manage

import ui.student.repository.model.StudentSearchItem

internal class ToggleGiveAction(
    private val interActor: AwardBadgesInterActor,
    val st: StudentSearchItem
) : Function0<Unit> {
    override fun invoke() {
        interActor.toggleGive(st.studentId)
    }
}
