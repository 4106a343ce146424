/*
 * Assembles a ResultCardMaker for Koin from the ExamRepository, NetworkRepository,
 * StudentRepository and SharePref resolved in the given scope, and ignores the ParametersHolder.
 */
package di

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.functions.Function2
import repository.NetworkRepository
import ui.exam.repository.ExamRepository
import ui.exam.resultCard.ResultCardMaker
import ui.student.repository.StudentRepository
import utils.SharePref

class ResultCardMakerDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(factory: Scope, it: ParametersHolder): Any {
        val examRepository = factory.get<ExamRepository>()
        val networkRepository = factory.get<NetworkRepository>()
        val studentRepository = factory.get<StudentRepository>()
        val sharePref = factory.get<SharePref>()
        // Named arguments keep this call correct even if the constructor's parameters are
        // reordered, unlike the positional calls in the other definitions.
        return ResultCardMaker(
            examRepository = examRepository,
            networkRepository = networkRepository,
            studentRepository = studentRepository,
            sharePref = sharePref
        )
    }

}
