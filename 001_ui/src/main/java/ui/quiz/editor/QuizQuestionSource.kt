/*
 * Each editor operation takes the quiz id and returns a flow of DataState wrapping a QuizDto. add
 * takes a list of inputs, and reorder takes question ids.
 */
package ui.quiz.editor

import data.network.DataState
import data.network.dto.QuizDto
import kotlinx.coroutines.flow.Flow
import repository.QuizQuestionInput

/**
 * The question operations the quiz editor uses.
 */
interface QuizQuestionSource {
    fun load(id: Int): Flow<DataState<QuizDto>>

    fun save(id: Int, input: QuizQuestionInput): Flow<DataState<QuizDto>>

    fun add(id: Int, inputs: List<QuizQuestionInput>): Flow<DataState<QuizDto>>

    fun delete(id: Int, questionId: Int): Flow<DataState<QuizDto>>

    fun reorder(id: Int, questionIds: List<Int>): Flow<DataState<QuizDto>>
}
