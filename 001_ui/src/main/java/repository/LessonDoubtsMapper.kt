/*
 * Holds a suspend identity mapper that returns the CourseDoubtDto list unchanged, empty included.
 */
package repository

import data.network.dto.CourseDoubtDto

private val lessonDoubtsMapper: suspend (List<CourseDoubtDto>) -> List<CourseDoubtDto> = { it }
