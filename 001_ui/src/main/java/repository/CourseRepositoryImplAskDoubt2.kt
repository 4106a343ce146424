/*
 * Hands back the given CourseDoubtDto list unchanged, so an empty list stays empty.
 */
package repository

import data.network.dto.CourseDoubtDto

internal val askDoubt: suspend (List<CourseDoubtDto>) -> List<CourseDoubtDto> = { it }
