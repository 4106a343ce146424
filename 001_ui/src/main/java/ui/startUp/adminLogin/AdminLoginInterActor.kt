/*
 * Declares the admin sign-in actions the UI can call, each returning Unit, with separate email and
 * update calls for the sign-in form and the forgot-password sheet.
 */
package ui.startUp.adminLogin

interface AdminLoginInterActor {
    fun signIn()
    fun navigateTo(route: String)
    fun navigateToSignUp()
    fun onBackPressed()
    fun updateEmail(email: String)
    fun updatePassword(password: String)
    fun forgotPassword()
    fun updateForgotEmail(email: String)
    fun sendPasswordEmail()
    fun closeForgot()
    fun backToSignIn()
    fun messageSupport()
}
