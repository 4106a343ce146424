/*
 * Wraps the receiver's setGender as a (Gender) -> Unit so it can be passed as a callback.
 */
package ui.student.add

import data.localDb.enumPackage.Gender

class SetGenderAdapter(private val receiver: AddStudentInterActor) : (Gender) -> Unit {
    override fun invoke(gender: Gender) = receiver.setGender(gender)
}
