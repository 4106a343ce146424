/*
 * Adapts the interactor's student lookup into an `(Int) -> UserNameImageDataItem?` function that
 * returns null when no student matches.
 */
package ui.staffLog

import data.domain.useCaseModel.UserNameImageDataItem

internal class StudentDataLookup(
    private val receiver: StaffLogInterActor,
) : (Int) -> UserNameImageDataItem? {
    override fun invoke(id: Int) = receiver.getStudentData(id)
}
