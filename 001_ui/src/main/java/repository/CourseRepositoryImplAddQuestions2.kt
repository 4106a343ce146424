/*
 * Suspending function value that hands back the given CourseQuizDto unchanged, same instance.
 */
package repository

import data.network.dto.CourseQuizDto

internal val addQuestions: suspend (CourseQuizDto) -> CourseQuizDto = { it }
