/*
 * Defines a suspend identity mapper that hands back its CourseQuizDto argument unchanged.
 */
package repository

import data.network.dto.CourseQuizDto

private val deleteQuestionMapper: suspend (CourseQuizDto) -> CourseQuizDto = { it }
