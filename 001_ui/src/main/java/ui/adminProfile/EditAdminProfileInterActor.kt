package ui.adminProfile

import utils.BaseInterActor

/**
 * Screen callbacks. backPress, which BackPressReference calls, is not declared here and so comes
 * from BaseInterActor.
 */
interface EditAdminProfileInterActor : BaseInterActor {
    fun updateAdminName(name: String)

    fun updateAdminAddress(address: String)

    fun updateAdminPhoneNumber(phoneNumber: String)

    fun uploadImage(it: ByteArray)

    fun updateAdminInstituteName(instituteName: String)

    fun toggleSignPickerDialog()

    fun onSignByteArraySubmit(byteArray: ByteArray)

    fun saveAdmin()

    /** Confirmed: discard the unsaved changes and go back. */
    fun leaveWithoutSaving()

    /** Cancelled: stay on the profile with the changes intact. */
    fun dismissLeave()

    /** Jump to Fee Payments. */
    fun openFeePayments()
}
