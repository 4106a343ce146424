/*
 * Callbacks the staff login screen calls for input, login and navigation.
 */
package ui.startUp.staffLogin

interface StaffLoginInterActor {
    fun updateInstituteCode(instituteCode: String)
    fun updatePassword(password: String)
    fun login()
    fun backPress()
    fun navigateTo(route:String)
}
