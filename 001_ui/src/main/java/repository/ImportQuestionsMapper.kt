/*
 * Holds a suspend identity mapper giving back the same CourseQuizDto it receives.
 */
package repository

import data.network.dto.CourseQuizDto

private val importQuestionsMapper: suspend (CourseQuizDto) -> CourseQuizDto = { it }
