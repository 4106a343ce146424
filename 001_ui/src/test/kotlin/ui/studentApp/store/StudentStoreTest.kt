package ui.studentApp.store

import data.localDb.entity.ProductEntity
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import navigation.Navigator
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.ProductRepositoryImpl
import ui.student.StandInSchool
import utils.InMemorySettings
import utils.SharePref
import utils.StudentProfile
import utils.User
import kotlin.test.assertEquals
import kotlin.test.assertNull

/** The store job of a signed-in student: the institute's active products, and an order placed on the stand-in. */
class StudentStoreTest {
    private val standIn = StandInSchool()
    private val client = standIn.client
    private val db = standIn.school.db

    @AfterEach
    fun close() = standIn.close()

    @Test
    fun `a student sees the active products and orders one`() = runBlocking {
        val admin = client.post("login/signUp") {
            setBody(JsonObject(mapOf(
                "email" to JsonPrimitive("store@school.example"), "password" to JsonPrimitive("secret"),
                "instituteName" to JsonPrimitive("Bright Academy"), "name" to JsonPrimitive("Owner"),
            )))
        }.body<JsonObject>()["data"]!!.jsonObject
        val sharePref = SharePref(InMemorySettings()).apply {
            currentUser = User.StudentUser(StudentProfile(
                studentId = 7, name = "Asha", mobile = "", instituteName = "Bright Academy",
                instituteCode = admin["instituteCode"]!!.jsonPrimitive.content, adminId = admin["adminUserId"]!!.jsonPrimitive.int,
            ))
        }
        // "Notebook" is active and "Old bag" is not, so only "Notebook" should be listed.
        db.databaseDao().insertProducts(listOf(
            ProductEntity(1, 1, "Notebook", null, 20.0, 10, "Stationery", null, isActive = true, lastModified = 0),
            ProductEntity(2, 1, "Old bag", null, 300.0, 0, "Bags", null, isActive = false, lastModified = 0),
        ))
        val viewModel = standIn.running(StudentStoreViewModel(Navigator(), sharePref, ProductRepositoryImpl(db, client, sharePref)))
        val shown = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading } }
        assertEquals(listOf("Notebook"), shown.products.map { it.name })

        viewModel.interActor.showOrderDialog(shown.products.single())
        // The quantity is given as text, as a form field would give it; 3 notebooks at 20.0 each
        // gives a total of 60.0.
        viewModel.interActor.updateOrderQuantity("3")
        viewModel.interActor.placeOrder()
        // Waits for an order to be listed and for placing to have finished, after which the dialog
        // product must be cleared.
        val ordered = withTimeout(10_000) { viewModel.uiState.first { it.myOrders.isNotEmpty() && !it.isPlacingOrder } }
        assertEquals(60.0, ordered.myOrders.single().totalAmount)
        // The order carries the profile's studentId, 7.
        assertEquals(7, ordered.myOrders.single().studentId)
        assertNull(ordered.orderDialogProduct)
    }
}
