/*
 * Returns the question bank handoff it is given as the same instance.
 */
package repository

import data.network.QuestionBankHandoff

internal class QuestionBankEditorUrlPassThrough {
    suspend operator fun invoke(handoff: QuestionBankHandoff): QuestionBankHandoff = handoff
}
