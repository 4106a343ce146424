/*
 * Tests AppLock, an object whose settings live in Java user preferences, so the init block points
 * those preferences at a temporary directory before any test runs. Each test turns the PIN lock on
 * through pinLockOn. It fakes time away by rewriting the private backgroundAt field through
 * reflection, then reads locked and the results of checkPin. The @AfterTest method turns the lock
 * off so one test's state does not reach the next.
 */
package ui.applock

import java.nio.file.Files
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertIs
import kotlin.test.assertTrue
import platform.SystemLock

class AppLockTest {
    init {
        // The lock keeps its settings in the user's preferences: point them at a scratch folder.
        System.setProperty("java.util.prefs.userRoot", Files.createTempDirectory("prefs").toString())
    }

    /** Moves the moment the app left the front [ms] into the past, as if that much time went by. */
    private fun awayFor(ms: Long) {
        // The set call uses a null receiver, so backgroundAt is a static field. It is written on
        // the SystemLock.elapsedMs clock, so subtracting ms puts the moment of leaving that many
        // milliseconds back.
        val field = AppLock::class.java.getDeclaredField("backgroundAt").apply { isAccessible = true }
        field.set(null, SystemLock.elapsedMs() - ms)
    }

    private fun pinLockOn(signedIn: Boolean) {
        // signedIn is a lambda rather than a value, so a test can change the answer later, as the
        // second test does before its second trip to the background.
        AppLock.signedIn = { signedIn }
        AppLock.turnOn(AppLock.PIN, "4826")
        AppLock.setTimeout(1)
    }

    @AfterTest
    fun off() = AppLock.turnOff()

    @Test
    fun locksAfterTheBackgroundAndOpensOnlyWithTheRightPin() {
        pinLockOn(signedIn = true)
        assertFalse(AppLock.locked.value)

        AppLock.onBackground()
        awayFor(2 * 60_000L)
        AppLock.onForeground()
        assertTrue(AppLock.locked.value)

        // One wrong PIN leaves 4 tries. With the third test's four misses followed by a Wait on
        // the fifth, this shows five attempts are allowed before the wait.
        assertEquals(AppLock.Check.Wrong(left = 4), AppLock.checkPin("1111"))
        assertTrue(AppLock.locked.value)
        assertEquals(AppLock.Check.Ok, AppLock.checkPin("4826"))
        assertFalse(AppLock.locked.value)
    }

    @Test
    fun staysOpenWhenSignedOutOrBackBeforeTheTimeout() {
        pinLockOn(signedIn = false)
        AppLock.onBackground()
        awayFor(2 * 60_000L)
        AppLock.onForeground()
        assertFalse(AppLock.locked.value)

        AppLock.signedIn = { true }
        AppLock.onBackground()
        awayFor(30_000L)
        AppLock.onForeground()
        assertFalse(AppLock.locked.value)
    }

    @Test
    fun theFifthWrongPinStartsAWaitThatRefusesEvenTheRightPin() {
        pinLockOn(signedIn = true)
        repeat(4) { AppLock.checkPin("0000") }
        assertEquals(AppLock.Check.Wait(AppLock.WAIT_SECONDS), AppLock.checkPin("0000"))
        assertIs<AppLock.Check.Wait>(AppLock.checkPin("4826"))
    }
}
