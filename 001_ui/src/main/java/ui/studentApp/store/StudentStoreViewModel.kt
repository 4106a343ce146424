/*
 * Runs a student's store screen. It streams active products and this student's orders from the
 * repository into UI state, and turns dialog actions into an order write. The interactor changes
 * dialog state and forwards placement to submitOrder, which reads the dialog product and quantity
 * from current state, so showOrderDialog must run before placeOrder can do anything. Streams start
 * in init only when the current user has a student profile.
 */
package ui.studentApp.store

import androidx.lifecycle.viewModelScope
import data.domain.model.Product
import data.domain.model.ProductOrder
import data.network.Status
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.ProductRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_order_failed
import lorriza.composeapp.generated.resources.uxf_order_placed
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import utils.BaseViewModel
import utils.SharePref
import utils.studentProfile
import utils.newLocalDate

// ─────────────────────────────────────────────────────────────────────────────
// ViewModel
// ─────────────────────────────────────────────────────────────────────────────

class StudentStoreViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val productRepository: ProductRepository
) : BaseViewModel<StudentStoreUiState>(StudentStoreUiState()) {

    val interActor: StudentStoreInterActor = object : StudentStoreInterActor {
        override fun onBackPress() = navigator.navigate(NavigationCommand.Back)
        // Opening the dialog resets the quantity to "1", so an earlier entry does not carry over
        // to another product.
        override fun showOrderDialog(product: Product) = _uiState.update { it.copy(orderDialogProduct = product, orderQuantity = "1") }
        override fun dismissOrderDialog() = _uiState.update { it.copy(orderDialogProduct = null) }
        // The text is stored as typed and is parsed only when the order is submitted.
        override fun updateOrderQuantity(qty: String) = _uiState.update { it.copy(orderQuantity = qty) }
        override fun placeOrder() = submitOrder()
    }

    init {
        viewModelScope.launch {
            // Without a student id, neither stream starts, so products and orders stay at their
            // initial state.
            val studentId = sharePref.currentUser.studentProfile?.studentId ?: return@launch
            // Each stream runs in its own child coroutine, because collect suspends while its flow
            // runs and would otherwise hold back the second stream.
            launch {
                productRepository.collectAllProducts().collect { products ->
                    val active = products.filter { it.isActive }
                    // The name map is built from active products only, so an order for an inactive
                    // product finds no name in it.
                    _uiState.update { state ->
                        state.copy(
                            isLoading = false,
                            products = active,
                            productNameMap = active.associate { it.productId to it.name }
                        )
                    }
                }
            }
            launch {
                productRepository.collectAllOrders().collect { orders ->
                    val mine = orders
                        .filter { it.studentId == studentId }
                        .sortedByDescending { it.orderDate }
                    // Orders are filtered by the id captured at start and listed newest first.
                    _uiState.update { it.copy(myOrders = mine) }
                }
            }
        }
    }

    private fun submitOrder() {
        // These early returns happen before isPlacingOrder is set, so a missing value drops the
        // order without a message.
        val product = currentState.orderDialogProduct ?: return
        val studentId = sharePref.currentUser.studentProfile?.studentId ?: return
        val adminId = sharePref.adminId ?: return
        // Parsing examples: "3" gives 3; "0" or "-2" is raised to 1; "abc" or "" falls back to 1.
        val qty = currentState.orderQuantity.toIntOrNull()?.coerceAtLeast(1) ?: 1
        _uiState.update { it.copy(isPlacingOrder = true) }
        viewModelScope.launch {
            // The total is the unit price times the quantity, for example 50 times 3 gives 150.
            productRepository.upsertOrder(
                ProductOrder(
                    0,
                    adminId = adminId,
                    studentId = studentId,
                    productId = product.productId,
                    quantity = qty,
                    totalAmount = product.price * qty,
                    orderDate = newLocalDate(),
                    "Pending",
                    0L
                )
            ).collect { r ->
                when (r.status) {
                    Status.SUCCESS -> {
                        // On success the dialog closes and the busy flag clears.
                        _uiState.update { it.copy(orderDialogProduct = null, isPlacingOrder = false) }
                        Toast.show(ToastData(getString(Res.string.uxf_order_placed, qty, product.name), ToastType.Success))
                    }

                    // On failure the dialog stays open with the same quantity, so the order can be
                    // retried. Statuses other than success and failure leave the state unchanged.
                    Status.FAILURE -> {
                        _uiState.update { it.copy(isPlacingOrder = false) }
                        Toast.show(ToastData(getString(Res.string.uxf_order_failed), ToastType.Error))
                    }

                    else -> Unit
                }
            }
        }
    }
}
