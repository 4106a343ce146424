/*
 * Actions that the referral screen forwards to its handler; both share methods return a Boolean
 * result.
 */
package ui.settings.referral

interface ReferralInterActor {
    fun onBackPress()
    fun retry()
    fun setCode(value: String)
    fun applyCode()
    fun copied(what: String)
    fun shareOnWhatsApp(text: String): Boolean
    fun shareAnywhere(text: String): Boolean
}
