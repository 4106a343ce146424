/*
 * Tests a homework model for presence, returning true exactly when it is not null.
 */
package ui.work

import data.domain.useCaseModel.HomeWorkModel

class HomeWorkPresentSecond : suspend (HomeWorkModel?) -> Boolean {
    override suspend operator fun invoke(homeWork: HomeWorkModel?): Boolean {
        return homeWork != null
    }
}
