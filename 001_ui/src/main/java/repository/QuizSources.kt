/*
 * Defines a file-private suspend function value that returns its list of quiz sources unchanged,
 * as the same list.
 */
package repository

import data.network.dto.CourseQuizSourceDto

private val quizSources: suspend (List<CourseQuizSourceDto>) -> List<CourseQuizSourceDto> = { it }
