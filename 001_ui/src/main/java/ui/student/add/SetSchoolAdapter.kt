/*
 * Wraps the receiver's setSchool as a (String) -> Unit so it can be passed as a callback.
 */
package ui.student.add

class SetSchoolAdapter(private val receiver: AddStudentInterActor) : (String) -> Unit {
    override fun invoke(school: String) = receiver.setSchool(school)
}
