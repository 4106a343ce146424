/*
 * Predicate that accepts a play-data result once its status is no longer LOADING.
 */
package ui.courses.lesson

import data.network.DataState
import data.network.Status
import data.network.dto.CoursePlayDto

internal class OpenInBrowserCheck {
    operator fun invoke(it: DataState<CoursePlayDto>): Boolean {
        return it.status != Status.LOADING
    }
}
