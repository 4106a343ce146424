/*
 * Declares the operations for editing the institute code and password, logging in, going back and
 * navigating to a route.
 */
package ui.studentApp.login

interface StudentLoginInterActor {
    fun updateInstituteCode(instituteCode: String)
    fun updatePassword(password: String)
    fun login()
    fun onBackPressed()
    fun navigateTo(route: String)
}
