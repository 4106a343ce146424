/*
 * Takes the FitnessTest supplied by the caller and passes it unchanged to openEditFitnessTest.
 */
package ui.student.profile

import data.domain.model.FitnessTest

internal class OpenEditFitnessTestRef(private val actor: StudentProfileInterActor) : (FitnessTest) -> Unit { override fun invoke(fitnessTest: FitnessTest) = actor.openEditFitnessTest(fitnessTest) }
