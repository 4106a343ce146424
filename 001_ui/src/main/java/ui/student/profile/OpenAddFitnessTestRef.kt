/*
 * Each call forwards to openAddFitnessTest, and no existing test is passed.
 */
package ui.student.profile

internal class OpenAddFitnessTestRef(private val actor: StudentProfileInterActor) : () -> Unit { override fun invoke() = actor.openAddFitnessTest() }
