/*
 * Holds one staff record: id, name, optional picture and position, two mobile numbers, status and
 * gender.
 */
package data.domain.useCaseModel

import data.localDb.enumPackage.ActiveCloseStatus
import data.localDb.enumPackage.Gender

/**
 * Only mobile and mobile2 can be reassigned; omitted status becomes Active and omitted gender
 * becomes Male.
 */
data class StaffListItem(val staffId : Int, val pic : String?, val name  : String, val position : String?,var mobile : String,
                         var mobile2 : String, val status : ActiveCloseStatus = ActiveCloseStatus.Active, val gender : Gender = Gender.Male)
