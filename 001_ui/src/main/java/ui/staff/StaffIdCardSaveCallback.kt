/*
 * Save-finish callback that shows a toast describing the outcome of saving the ID card file.
 */
package ui.staff

import data.network.DataState
import utils.toastFileSaveResult

internal val StaffIdCardSaveCallback = { it: DataState<String> ->
    it.toastFileSaveResult()
}
