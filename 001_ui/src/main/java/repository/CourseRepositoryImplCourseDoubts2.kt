/*
 * Returns the CourseDoubtDto list it is given as the same reference, with order and contents kept.
 */
package repository

import data.network.dto.CourseDoubtDto

internal val findAllDoubts: suspend (List<CourseDoubtDto>) -> List<CourseDoubtDto> = { it }
