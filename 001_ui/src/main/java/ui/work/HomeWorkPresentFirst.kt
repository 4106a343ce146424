/*
 * Reports whether a homework model is present: true for any non-null value.
 */
package ui.work

import data.domain.useCaseModel.HomeWorkModel

class HomeWorkPresentFirst : suspend (HomeWorkModel?) -> Boolean {
    override suspend operator fun invoke(homeWork: HomeWorkModel?): Boolean {
        return homeWork != null
    }
}
