/*
 * Discards every feedback emission, failures included, so collecting a request flow with it only
 * runs the call to completion and leaves play state untouched.
 */
package ui.quiz.play

import data.network.DataState
import data.network.dto.QuizFeedbackDto

import kotlinx.coroutines.flow.FlowCollector

@Suppress("LocalVariableName", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "DEPRECATION_ERROR", "DEPRECATION", "PrivatePropertyName")
internal object FinishFeedbackIgnorer : FlowCollector<DataState<QuizFeedbackDto>> {
    override suspend fun emit(value: DataState<QuizFeedbackDto>) { /* the feedback is ignored */ }
}
