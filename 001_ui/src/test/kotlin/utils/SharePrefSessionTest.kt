/*
 * Checks that SharePref keeps its session in the Settings it is given, not in the SharePref
 * object: each test writes through one instance and reads through a new one over the same store.
 * It covers signing in, full logout, closing one of several saved accounts, the update prompt and
 * saved-account lists too long for one stored value. The last test uses PreferencesSettings over a
 * throwaway java.util.prefs node and removes that node afterwards.
 */
package utils

import com.russhwolf.settings.PreferencesSettings
import data.domain.model.Admin
import kotlinx.datetime.LocalDate
import java.util.prefs.Preferences
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class SharePrefSessionTest {
    /**
     * The admin account used by every test; its institute code and name are what the reopened
     * session is checked against.
     */
    private val admin = Admin(
        adminUserId = 7, name = "Asha", email = "asha@institute.example", authUid = "uid-7", image = null,
        signUpDate = LocalDate(2026, 12, 1), expiryDate = LocalDate(2026, 12, 15), maxStudent = 50,
        pinCode = null, instituteCode = "INST7", password = "secret", instituteName = "Asha Classes",
        instituteAddress = null, phoneNumber = "9000000000", subscriptionInfo = null,
    )
    /**
     * A student account at the same institute, used as a second saved account.
     */
    private val student = StudentProfile(
        studentId = 3, name = "Ravi", mobile = "9000000001", instituteCode = "INST7",
        instituteName = "Asha Classes", adminId = 7, password = "pw",
    )

    @Test
    fun signedInUserSurvivesANewSharePrefOverTheSameSettings() {
        val settings = InMemorySettings()
        SharePref(settings).loginAsAdmin(admin)

        val reopened = SharePref(settings)
        // A new SharePref over the same settings returns the same admin, so the session is read
        // back from the store.
        assertEquals(User.AdminUser(admin), reopened.currentUser)
        assertEquals(7, reopened.adminId)
        assertEquals("INST7", reopened.instituteCode)
        assertTrue(reopened.isAdmin)
        assertEquals("Asha Classes", reopened.instituteDetails.name)
    }

    @Test
    fun signingOutClearsTheSession() {
        val settings = InMemorySettings()
        // Two sign-ins on one store leave two saved accounts, with the student current.
        SharePref(settings).apply { loginAsAdmin(admin); loginAsStudent(student) }

        // Logout is called on a separate instance; it still clears what the first one wrote.
        SharePref(settings).logout()

        val reopened = SharePref(settings)
        assertEquals(User.None, reopened.currentUser)
        assertEquals(null, reopened.adminId)
        // A full logout also empties the saved accounts, not only the current user.
        assertTrue(reopened.savedUsers.isEmpty())
    }

    @Test
    fun closingOneAccountKeepsTheOtherSavedAccounts() {
        val settings = InMemorySettings()
        val pref = SharePref(settings).apply { loginAsAdmin(admin); loginAsStudent(student) }
        // Signing in again replaces the saved entry instead of adding a second one.
        pref.loginAsStudent(student.copy(name = "Ravi K"))
        // Two entries remain, the admin and the renamed student.
        assertEquals(2, pref.savedUsers.size)

        // The current user is the student, so this removes the student and keeps the admin.
        pref.removeSavedUser(pref.currentUser)
        pref.logoutCurrentKeepingSavedUsers()

        val reopened = SharePref(settings)
        assertEquals(User.None, reopened.currentUser)
        // After reopening, only the admin is left and no one is signed in.
        assertEquals(listOf<User>(User.AdminUser(admin)), reopened.savedUsers)
    }

    @Test
    fun updatePromptHonoursTheMinimumAndTheDismissedVersion() {
        val pref = SharePref(InMemorySettings())
        // Version 10 is older than the latest 12 and at least the minimum 5, so the prompt shows.
        assertTrue(pref.shouldShowUpdateDialog(versionCode = 10, latest = 12, minimum = 5))
        // Dismissing version 12 hides the prompt for a version that still meets the minimum.
        pref.ignoredVersion = 12
        assertFalse(pref.shouldShowUpdateDialog(versionCode = 10, latest = 12, minimum = 5))
        // A version below the minimum must update even when the latest was dismissed.
        assertTrue(pref.shouldShowUpdateDialog(versionCode = 4, latest = 12, minimum = 5))
        // A version already at the latest is never prompted.
        assertFalse(pref.shouldShowUpdateDialog(versionCode = 12, latest = 12, minimum = 5))
    }

    @Test
    fun manySavedAccountsOutgrowOneStoredValueAndStayWhole() {
        // The store the app uses on the desktop (java.util.prefs holds at most 8,192 characters a value).
        val node = Preferences.userRoot().node("lorriza-test-${System.nanoTime()}")
        try {
            val settings = PreferencesSettings(node)
            // Some 2–3 KB an account, as real ones are; the emoji puts surrogate pairs where parts may be cut.
            val admins = (1..6).map { admin.copy(adminUserId = it, instituteAddress = "Road 🏫 ".repeat(300)) }
            admins.forEach { SharePref(settings).loginAsAdmin(it) }
            // All six come back whole and in the order they signed in.
            assertEquals(admins.map { User.AdminUser(it) }, SharePref(settings).savedUsers)

            // Fewer accounts again: no part of the longer list is left to be read with them.
            admins.drop(1).forEach { SharePref(settings).removeSavedUser(User.AdminUser(it)) }
            assertEquals(listOf<User>(User.AdminUser(admins[0])), SharePref(settings).savedUsers)
        } finally {
            node.removeNode()
        }
    }
}
