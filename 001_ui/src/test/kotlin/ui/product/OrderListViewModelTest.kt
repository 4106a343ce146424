/*
 * Drives one order from Pending to Completed through OrderListViewModel's interActor, then accepts
 * the income prompt and checks that exactly one income row is written. All setup runs before the
 * view model is built, so its first load already sees the order: sign in, seed, switch other
 * income on, then create a product and a Pending order through ProductRepositoryImpl. Each later
 * step waits on uiState for a specific condition under a timeout, so the steps run in order.
 */
package ui.product

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.domain.model.ProductOrder
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test
import repository.ProductRepositoryImpl
import ui.collectedFees.repository.CollectedFeeRepositoryImpl
import ui.product.orderList.OrderListViewModel
import ui.student.StandInSchool
import kotlin.test.assertEquals

/** The store's orders: a student's order is completed by the admin and recorded as store income. */
class OrderListViewModelTest {
    private val standIn = StandInSchool()
    private val school = standIn.school

    @AfterEach
    fun tearDown() = standIn.close()

    @Test
    fun aCompletedOrderIsRecordedAsStoreIncome() = runBlocking {
        standIn.signIn("shop@example.com")
        school.seed()
        val network = standIn.network
        // Other income is switched on, and this upsert must reach SUCCESS before any product or
        // order is created.
        val on = FeatureConfig.forType(InstituteType.COACHING).copy(otherIncomeEnabled = true)
        assertEquals(Status.SUCCESS, network.upsert(on).first { it.status != Status.LOADING }.status)
        val products = ProductRepositoryImpl(school.db, standIn.client, school.sharePref)
        val adminId = school.sharePref.adminId!!
        val productId = products.upsertProduct(adminId, "Notebook", null, 40.0, 10, "Stationery", null, 1)
            .first { it.status != Status.LOADING }.data!!.id
        // The order is built positionally for student 2, the new product, quantity 3 and a total
        // of 120.0; the total is passed in here, not computed.
        products.upsertOrder(ProductOrder(0, adminId, 2, productId, 3, 120.0, school.today, "Pending", 0))
            .first { it.status != Status.LOADING }

        val fees = CollectedFeeRepositoryImpl(school.db, school.sharePref)
        val viewModel = standIn.running(OrderListViewModel(school.navigator, school.sharePref, products, network, fees))
        val listed = withTimeout(10_000) { viewModel.uiState.first { !it.isLoading && it.orders.isNotEmpty() } }
        val order = listed.orders.single()
        assertEquals("Notebook", listed.productNameMap[productId])
        // studentNameMap is keyed by student id, and 2 is the student given to the order above.
        assertEquals("Owes Fees", listed.studentNameMap[2])

        // A status change follows the dialog's order: open it for this order, pick Completed, then
        // save; the next wait needs recordIncomeFor set and the listed status to be Completed.
        viewModel.interActor.toggleStatusDialog(order.orderId, order.status)
        viewModel.interActor.updateSelectedStatus("Completed")
        viewModel.interActor.saveOrderStatus()
        withTimeout(10_000) { viewModel.uiState.first { it.recordIncomeFor != null && it.orders.single().status == "Completed" } }

        // Accepting the prompt; the wait below ends only once recordIncomeFor is cleared and
        // isRecordingIncome is false.
        viewModel.interActor.recordIncome(true)
        withTimeout(15_000) { viewModel.uiState.first { it.recordIncomeFor == null && !it.isRecordingIncome } }
        // Reads today's income only; single() fails if the save wrote no row or more than one.
        val income = fees.collectIncomeData(school.today, school.today, null).first().single()
        assertEquals("Store sales", income.incomeCategoryName)
        assertEquals(120.0, income.amount)
        // The expected name joins product name, quantity and student name, so 3 Notebooks for Owes
        // Fees gives Notebook × 3 · Owes Fees.
        assertEquals("Notebook × 3 · Owes Fees", income.name)
    }
}
