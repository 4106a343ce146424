/*
 * Invoking this forwards to navigateToExamList on the held actor.
 */
package ui.student.profile

internal class NavigateToExamListRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.navigateToExamList() }
