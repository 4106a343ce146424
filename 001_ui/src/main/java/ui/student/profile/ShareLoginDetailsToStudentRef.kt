/*
 * Forwards each call to shareLoginDetailsToStudent on the held actor.
 */
package ui.student.profile

internal class ShareLoginDetailsToStudentRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.shareLoginDetailsToStudent() }
