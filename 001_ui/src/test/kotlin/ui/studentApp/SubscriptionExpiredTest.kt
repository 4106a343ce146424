package ui.studentApp

import kotlinx.coroutines.runBlocking
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.minus
import navigation.AppScreens
import org.junit.jupiter.api.Test
import utils.newLocalDate
import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.assertEquals

/** The trial check stays in force for students: an institute whose trial has ended shows them the expired screen. */
class SubscriptionExpiredTest {
    @Test
    fun `a student of an institute whose trial has ended is sent to the expired screen`() = runBlocking {
        val data = File(createTempDirectory("expired").toFile(), "standin.json")
        val code = SchoolApp(data).use { app ->
            app.open()
            assertEquals(AppScreens.StudentHomeScreen.route, app.signIn())
            app.ownerPref.instituteCode!!
        }
        // The institute's trial ended a year ago: its stored expiry date is moved back while the stand-in is down.
        data.writeText(data.readText().replace(Regex("\"expiryDate\":\"[0-9-]+\""), "\"expiryDate\":\"${newLocalDate().minus(DatePeriod(years = 1))}\""))
        SchoolApp(data).use { app -> assertEquals(AppScreens.StudentSubscriptionExpiredScreen.route, app.signIn(code)) }
    }
}
