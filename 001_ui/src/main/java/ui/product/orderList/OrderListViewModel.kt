/*
 * Drives the order list screen. It combines live orders, products and students into one
 * newest-first list with id-to-name maps. An interActor exposes the screen's actions, and each one
 * changes state by copying OrderListUiState. Saving a status or deleting an order collects a
 * repository flow whose LOADING, SUCCESS and FAILURE steps drive a busy flag and end in a toast. A
 * successful switch to "Completed" can set recordIncomeFor, which recordIncome then either clears
 * or turns into an Income entry under a store-sales category, creating that category if it is
 * missing.
 */
package ui.product.orderList

import androidx.lifecycle.viewModelScope
import data.domain.model.Income
import data.domain.model.IncomeCategory
import data.network.Status
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.getString
import navigation.NavigationCommand
import navigation.Navigator
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.toastRes
import repository.NetworkRepository
import repository.ProductRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_order_delete_failed
import lorriza.composeapp.generated.resources.ops_order_deleted
import lorriza.composeapp.generated.resources.ops_order_status_failed
import lorriza.composeapp.generated.resources.ops_order_status_updated
import lorriza.composeapp.generated.resources.uxf3_income_recorded
import lorriza.composeapp.generated.resources.uxf3_store_sales
import lorriza.composeapp.generated.resources.uxf_save_failed_kept
import ui.collectedFees.repository.CollectedFeeRepository
import ui.kit.rupees
import utils.BaseViewModel
import utils.SharePref
import utils.newLocalDate

class OrderListViewModel(
    private val navigator: Navigator,
    private val sharePref: SharePref,
    private val productRepository: ProductRepository,
    private val networkRepository: NetworkRepository,
    private val collectedFeeRepository: CollectedFeeRepository
) : BaseViewModel<OrderListUiState>(OrderListUiState()) {

    init {
        // Combine orders, products and students so the order list and the name maps update together.
        viewModelScope.launch {
            // combine emits only after all three flows have produced a value, then again whenever
            // any of them changes, so a fresh products or students list also rebuilds the name
            // maps.
            combine(
                productRepository.collectAllOrders(),
                productRepository.collectAllProducts(),
                productRepository.collectAllStudents()
            ) { orders, products, students ->
                Triple(orders, products, students)
            }.collect { (orders, products, students) ->
                val productIds = orders.map { it.productId }.toSet()
                val studentIds = orders.map { it.studentId }.toSet()
                // OrderNames.merge gets the current id-to-name pairs and the set of ids the orders
                // actually reference, with a separate key for products and for students.
                val productNames = OrderNames.merge(sharePref, "products", products.associate { it.productId to it.name }, productIds)
                // Students with a null studentId cannot be keyed and are dropped before the map is
                // built.
                val studentNames = OrderNames.merge(sharePref, "students", students.mapNotNull { student -> student.studentId?.let { it to student.name } }.toMap(), studentIds)
                updateState {
                    it.copy(
                        isLoading = false,
                        orders = orders.sortedByDescending { it.orderDate },
                        productNameMap = productNames,
                        studentNameMap = studentNames
                    )
                }
            }
        }
    }

    val interActor = object : OrderListInterActor {
        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        // The same call opens and closes the dialog. newStatus is seeded with the order's current
        // status so the picker starts on the existing value.
        override fun toggleStatusDialog(orderId: Int?, currentStatus: String) {
            updateState {
                it.copy(
                    showStatusDialog = !it.showStatusDialog,
                    selectedOrderId = orderId,
                    newStatus = currentStatus
                )
            }
        }

        override fun updateSelectedStatus(status: String) {
            updateState { it.copy(newStatus = status) }
        }

        override fun saveOrderStatus() {
            val currentState = uiState.value
            // Returns silently when no order is selected or the selected order has since left the
            // list, for example after a delete.
            val orderId = currentState.selectedOrderId ?: return
            val orderToUpdate = currentState.orders.find { it.orderId == orderId } ?: return
            val newStatusValue = currentState.newStatus
            track("ui2_order_status_save", newStatusValue)
            viewModelScope.launch {
                updateState { it.copy(isUpdatingStatus = true) }
                productRepository.upsertOrder(orderToUpdate.copy(status = newStatusValue))
                    .collect { resource ->
                        when (resource.status) {
                            Status.SUCCESS -> {
                                track("ui2_order_status_done")
                                updateState {
                                    it.copy(
                                        isUpdatingStatus = false,
                                        showStatusDialog = false,
                                        selectedOrderId = null
                                    )
                                }
                                Toast.show(ToastData(getString(Res.string.ops_order_status_updated), ToastType.Success))
                                // Prompts for income only when an order moves into "Completed"
                                // with a positive amount and otherOtherIncome is on. A null
                                // featureConfig counts as off. Example: a "Pending" order of 250.0
                                // saved as "Completed" sets the prompt, but re-saving an order
                                // that is already "Completed" does not.
                                if (
                                    newStatusValue == "Completed" &&
                                    orderToUpdate.status != "Completed" &&
                                    orderToUpdate.totalAmount > 0.0 &&
                                    sharePref.featureConfig?.otherIncomeEnabled == true
                                ) {
                                    // Stores the order with its new status, which recordIncome
                                    // later reads for the amount, product, quantity and student.
                                    updateState { it.copy(recordIncomeFor = orderToUpdate.copy(status = newStatusValue)) }
                                }
                            }

                            Status.FAILURE -> {
                                track("ui2_order_status_failed")
                                updateState { it.copy(isUpdatingStatus = false) }
                                // A message from the repository takes precedence over the generic
                                // failure text.
                                Toast.show(ToastData(resource.message ?: getString(Res.string.ops_order_status_failed), ToastType.Error))
                            }

                            Status.LOADING -> updateState {
                                it.copy(
                                    isUpdatingStatus = true
                                )
                            }
                        }
                    }
            }
        }

        // Passing false only dismisses the prompt. Passing true records the stored order's total
        // as income.
        override fun recordIncome(record: Boolean) {
            val order = uiState.value.recordIncomeFor ?: return
            if (!record) {
                updateState { it.copy(recordIncomeFor = null) }
                return
            }
            // Ignores repeat taps while an earlier recording is still running, so the same order
            // is not booked twice.
            if (uiState.value.isRecordingIncome) return
            track("ui2_order_record_income")
            updateState { it.copy(isRecordingIncome = true) }
            viewModelScope.launch {
                // The category is matched by the localized string, case-insensitively. A different
                // app language therefore looks for, and may create, a differently named category.
                val categoryName = getString(Res.string.uxf3_store_sales)
                // Reads a single snapshot of the category list rather than observing it.
                var category = collectedFeeRepository.collectIncomeCategoryList().first()
                    .find { it.incomeCategoryName.equals(categoryName, ignoreCase = true) }
                if (category == null) {
                    // Create the category, then wait for it to appear so the income can use it.
                    networkRepository.upsert(IncomeCategory(null, categoryName, Clock.System.now().epochSeconds))
                        .first { it.status != Status.LOADING }
                    // findCategory can return null after its timeout. The code then falls through
                    // to the failure branch.
                    category = findCategory(categoryName)
                }
                val categoryId = category?.incomeCategoryId
                val ok = if (categoryId != null) {
                    // Joins the names that are known, for example product "Pen", quantity 3 and
                    // student "Student A" give "Pen × 3 · Student A". If a name is missing it is
                    // skipped, and if both are missing the description is empty.
                    val description = listOfNotNull(
                        uiState.value.productNameMap[order.productId]?.let { "$it × ${order.quantity}" },
                        uiState.value.studentNameMap[order.studentId]
                    ).joinToString(" · ")
                    networkRepository.upsert(
                        Income(
                            null,
                            categoryId,
                            newLocalDate(),
                            description,
                            order.totalAmount,
                            Clock.System.now().epochSeconds
                        )
                    ).first { it.status != Status.LOADING }.status == Status.SUCCESS
                } else false
                // On failure recordIncomeFor is kept, so the prompt stays up and the user can try
                // again.
                updateState { it.copy(isRecordingIncome = false, recordIncomeFor = if (ok) null else it.recordIncomeFor) }
                if (ok) toastRes(Res.string.uxf3_income_recorded, ToastType.Success, rupees(order.totalAmount))
                else toastRes(Res.string.uxf_save_failed_kept, ToastType.Error)
            }
        }

        /** Waits up to 8 seconds for the category to appear in the category list. */
        private suspend fun findCategory(categoryName: String): IncomeCategory? =
            withTimeoutOrNull(8000) {
                // Completes on the first emitted list that contains the name, and the outer find
                // then picks that entry. After 8000 ms withTimeoutOrNull yields null, so the whole
                // result is null.
                collectedFeeRepository.collectIncomeCategoryList()
                    .first { list -> list.any { it.incomeCategoryName.equals(categoryName, ignoreCase = true) } }
            }?.find { it.incomeCategoryName.equals(categoryName, ignoreCase = true) }

        // Uses the same open-and-close pattern as the status dialog. deleteOrderId takes whatever
        // id is passed, including null on close.
        override fun toggleDeleteDialog(orderId: Int?) {
            updateState {
                it.copy(
                    showDeleteDialog = !it.showDeleteDialog,
                    deleteOrderId = orderId
                )
            }
        }

        override fun deleteOrder() {
            // Without an id chosen through toggleDeleteDialog, nothing is deleted and nothing is
            // tracked.
            val orderId = uiState.value.deleteOrderId ?: return
            track("ui2_order_delete", orderId.toString())
            viewModelScope.launch {
                updateState { it.copy(isDeleting = true) }
                // Only state flags and toasts change here. The order disappears from the list once
                // the orders flow in init emits without it.
                productRepository.deleteOrder(orderId).collect { resource ->
                    when (resource.status) {
                        Status.SUCCESS -> {
                            track("ui2_order_delete_done")
                            updateState {
                                it.copy(
                                    isDeleting = false,
                                    showDeleteDialog = false,
                                    deleteOrderId = null
                                )
                            }
                            Toast.show(ToastData(getString(Res.string.ops_order_deleted), ToastType.Success))
                        }

                        Status.FAILURE -> {
                            track("ui2_order_delete_failed")
                            updateState { it.copy(isDeleting = false) }
                            Toast.show(ToastData(resource.message ?: getString(Res.string.ops_order_delete_failed), ToastType.Error))
                        }

                        // LOADING sets isDeleting again, keeping it true until a final status
                        // arrives.
                        Status.LOADING -> updateState { it.copy(isDeleting = true) }
                    }
                }
            }
        }
    }
}
