/*
 * Passes the given FitnessTest unchanged to saveFitnessTest; this wrapper does no validation.
 */
package ui.student.profile

import data.domain.model.FitnessTest

internal class SaveFitnessTestRef(private val actor: StudentProfileInterActor) : (FitnessTest) -> Unit { override fun invoke(fitnessTest: FitnessTest) = actor.saveFitnessTest(fitnessTest) }
