/*
 * Declares the actions the admin sign-up screen sends to its handler. These cover choosing the
 * institute type, fee types and features, moving forward or back through the flow, editing form
 * fields, signing up or in, and answering member prompts.
 */
package ui.startUp.signUpScreen

import data.domain.model.InstituteType
import data.localDb.enumPackage.FeeType

interface SignUpAdminInterActor {
	fun selectInstituteType(type: InstituteType)

	fun toggleFeeType(type: FeeType)

	/**
	 * Accepts null as well as true or false.
	 */
	fun setMonthsFromFirst(fromFirst: Boolean?)

	fun toggleFeature(feature: SignUpFeature)

	fun useMinimalFeatures(minimal: Boolean)

	fun next()

	fun skip()

	fun back()

	fun signUp()

	fun signInInstead()

	fun openInstitute()

	fun navigateTo(route: String)

	fun updateInstituteName(instituteName: String)

	fun updateAdminName(adminName: String)

	fun updateMobileNumber(mobileNumber: String)

	fun updateEmail(email: String)

	fun updatePassword(password: String)

	fun memberSignIn(asStaff: Boolean)

	fun memberOwnInstitute()

	fun memberDismiss()
}
