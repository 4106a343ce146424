/*
 * Runs the product list screen: a ProductListUiState is fed by a repository product stream and
 * changed through an interActor the UI calls for navigation, search, the create form, image
 * upload, creation and deletion. Each network action runs as a coroutine in viewModelScope that
 * collects a repository flow and maps LOADING, SUCCESS and FAILURE onto busy flags, dialog
 * visibility and toasts. The create form is filled through updateCreateForm and setCreateImage
 * before createProduct reads it. deleteProduct only acts on the id that toggleDeleteDialog stored.
 */
package ui.product.productList

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import repository.NetworkRepository
import repository.ProductRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_image_upload_failed
import lorriza.composeapp.generated.resources.ops_name_required
import lorriza.composeapp.generated.resources.ops_product_create_failed
import lorriza.composeapp.generated.resources.ops_product_created
import lorriza.composeapp.generated.resources.ops_product_delete_failed
import lorriza.composeapp.generated.resources.ops_product_deleted
import lorriza.composeapp.generated.resources.ops_stock_negative
import lorriza.composeapp.generated.resources.ops_valid_price_required
import utils.BaseViewModel
import utils.SharePref

/**
 * State starts as a default ProductListUiState and is only changed through copy-based updates, so
 * each change replaces the whole state object.
 */
class ProductListViewModel(private val navigator: Navigator, private val sharePref: SharePref, private val productRepository: ProductRepository, private val networkRepository: NetworkRepository) : BaseViewModel<ProductListUiState>(ProductListUiState()) {

    /**
     * Anonymous implementation whose members share the ViewModel's state, repositories and
     * navigator.
     */
    val interActor: ProductListInterActor = object : ProductListInterActor {

        override fun backPress() {
            navigator.navigate(NavigationCommand.Back)
        }

        // The id travels as navigation JSON under the key "productId".
        override fun navigateToProduct(productId: Int) {
            track("ui2_product_list_detail", productId.toString())
            navigator.navigate(
                NavigationCommand.To(
                    route = AppScreens.ProductDetailScreen.route,
                    json = productId.toNavigationJson("productId"),
                ),
            )
        }

        override fun navigateToOrders() {
            track("ui2_product_list_orders")
            navigator.navigate(NavigationCommand.To(AppScreens.ProductOrderListScreen.route))
        }

        // Tracking fires only when the query goes from empty to non-empty. Typing "a" then "ab"
        // tracks once; clearing and typing again tracks again. Only the query is stored here.
        override fun onSearchChanged(query: String) {
            if (currentState.searchQuery.isEmpty() && query.isNotEmpty()) {
                track("ui2_product_list_search")
            }
            _uiState.update { it.copy(searchQuery = query) }
        }

        // Every create field, the image and the upload flag are reset on both open and close, so a
        // reopened dialog always starts empty.
        override fun toggleCreateDialog() {
            track("ui2_product_list_open_create")
            _uiState.update { state ->
                state.copy(
                    showCreateDialog = !state.showCreateDialog,
                    createName = "",
                    createNameError = "",
                    createDesc = "",
                    createPrice = "",
                    createPriceError = "",
                    createStock = "",
                    createStockError = "",
                    createCategory = "",
                    createImageUrl = null,
                    isUploadingCreateImage = false,
                )
            }
        }

        // The upload flag is set before collecting, so the UI shows progress even if the flow
        // never emits LOADING.
        override fun setCreateImage(byteArray: ByteArray) {
            track("ui2_product_create_upload_image")
            viewModelScope.launch {
                _uiState.update { it.copy(isUploadingCreateImage = true) }
                networkRepository.uploadImage(byteArray, false).collect { dataState ->
                    when (dataState.status) {
                        Status.LOADING -> {
                            _uiState.update { it.copy(isUploadingCreateImage = true) }
                        }
                        // The returned data is kept as createImageUrl, which createProduct later
                        // sends as imageIds.
                        Status.SUCCESS -> {
                            track("ui2_product_create_upload_image_done")
                            _uiState.update {
                                it.copy(
                                    isUploadingCreateImage = false,
                                    createImageUrl = dataState.data,
                                )
                            }
                        }
                        Status.FAILURE -> {
                            track("ui2_product_create_upload_image_failed")
                            _uiState.update { it.copy(isUploadingCreateImage = false) }
                            // getString is a suspend call, which is why the fallback message is
                            // built inside the coroutine; the server message wins when present.
                            val toastData = ToastData(
                                message = dataState.message ?: getString(Res.string.ops_image_upload_failed),
                                type = ToastType.Error,
                            )
                            Toast.show(toastData)
                        }
                    }
                }
            }
        }

        // Replaces all five text fields at once and clears all three error messages, so an error
        // from a failed save disappears on the next edit. The image and dialog flags are left as
        // they are.
        override fun updateCreateForm(name: String, desc: String, price: String, stock: String, category: String) {
            _uiState.update { state ->
                state.copy(
                    createName = name,
                    createNameError = "",
                    createDesc = desc,
                    createPrice = price,
                    createPriceError = "",
                    createStock = stock,
                    createStockError = "",
                    createCategory = category,
                )
            }
        }

        // Validation reads one snapshot and stops at the first failure, in the order name, price,
        // stock, setting only that field's error. The error text is a suspend lookup, so it is set
        // in a coroutine while the function returns at once.
        override fun createProduct() {
            val state = uiState.value
            // A name of only spaces trims to empty and is rejected; an accepted name is sent
            // trimmed.
            val name = state.createName.trim()
            if (name.isEmpty()) {
                viewModelScope.launch {
                    val err = getString(Res.string.ops_name_required)
                    _uiState.update { it.copy(createNameError = err) }
                }
                return
            }
            // "12.50" parses to 12.5 and "0" is accepted, while "abc" gives null and "-1" is
            // negative, and both are rejected.
            val price = state.createPrice.toDoubleOrNull()
            if (price == null || price < 0) {
                viewModelScope.launch {
                    val err = getString(Res.string.ops_valid_price_required)
                    _uiState.update { it.copy(createPriceError = err) }
                }
                return
            }
            // An empty or unparsable stock counts as zero
            val stock = state.createStock.toIntOrNull() ?: 0
            // "-3" is rejected, while "" becomes 0 and passes.
            if (stock < 0) {
                viewModelScope.launch {
                    val err = getString(Res.string.ops_stock_negative)
                    _uiState.update { it.copy(createStockError = err) }
                }
                return
            }

            track("ui2_product_create_save")
            viewModelScope.launch {
                _uiState.update { it.copy(isCreating = true) }
                // A missing admin id is sent as 0.
                val adminId = sharePref.adminId ?: 0
                // The values come from the snapshot taken on entry, so edits made after pressing
                // save are not sent. A blank description is sent as null and a blank category as
                // "General".
                productRepository.upsertProduct(
                    adminId = adminId,
                    name = name,
                    description = state.createDesc.ifBlank { null },
                    price = price,
                    stockQuantity = stock,
                    category = state.createCategory.ifBlank { "General" },
                    imageIds = state.createImageUrl,
                    1,
                ).collect { dataState ->
                    when (dataState.status) {
                        Status.LOADING -> {
                            _uiState.update { it.copy(isCreating = true) }
                        }
                        // Success closes the dialog but leaves the form values, which the next
                        // toggleCreateDialog clears. The list refreshes only through the stream
                        // collected in init.
                        Status.SUCCESS -> {
                            track("ui2_product_create_done")
                            _uiState.update {
                                it.copy(
                                    isCreating = false,
                                    showCreateDialog = false,
                                )
                            }
                            val toastData = ToastData(
                                message = getString(Res.string.ops_product_created),
                                type = ToastType.Success,
                            )
                            Toast.show(toastData)
                        }
                        // On failure the dialog stays open with its values, so the user can retry.
                        Status.FAILURE -> {
                            track("ui2_product_create_failed")
                            _uiState.update { it.copy(isCreating = false) }
                            val toastData = ToastData(
                                message = dataState.message ?: getString(Res.string.ops_product_create_failed),
                                type = ToastType.Error,
                            )
                            Toast.show(toastData)
                        }
                    }
                }
            }
        }

        // The id is stored as given, null included, and the visibility flips each call, so callers
        // pair opening and closing calls.
        override fun toggleDeleteDialog(productId: Int?) {
            _uiState.update { state ->
                state.copy(
                    showDeleteDialog = !state.showDeleteDialog,
                    deleteProductId = productId,
                )
            }
        }

        // With no stored id this returns silently and launches nothing.
        override fun deleteProduct() {
            val productId = uiState.value.deleteProductId ?: return
            track("ui2_product_delete", productId.toString())
            viewModelScope.launch {
                _uiState.update { it.copy(isDeleting = true) }
                productRepository.deleteProduct(productId).collect { dataState ->
                    when (dataState.status) {
                        Status.LOADING -> {
                            _uiState.update { it.copy(isDeleting = true) }
                        }
                        // Success closes the dialog and clears the stored id; on failure both
                        // stay, so the same product can be retried.
                        Status.SUCCESS -> {
                            track("ui2_product_delete_done")
                            _uiState.update {
                                it.copy(
                                    isDeleting = false,
                                    showDeleteDialog = false,
                                    deleteProductId = null,
                                )
                            }
                            val toastData = ToastData(
                                message = getString(Res.string.ops_product_deleted),
                                type = ToastType.Success,
                            )
                            Toast.show(toastData)
                        }
                        Status.FAILURE -> {
                            track("ui2_product_delete_failed")
                            _uiState.update { it.copy(isDeleting = false) }
                            val toastData = ToastData(
                                message = dataState.message ?: getString(Res.string.ops_product_delete_failed),
                                type = ToastType.Error,
                            )
                            Toast.show(toastData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Collection lasts as long as viewModelScope. Each emission replaces allProducts with a copy
     * sorted by name using the default case-sensitive String order, so "Zebra" sorts before
     * "apple". isLoading is cleared on the first emission and stays false.
     */
    init {
        viewModelScope.launch {
            productRepository.collectAllProducts().collect { products ->
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        allProducts = products.sortedBy { it.name },
                    )
                }
            }
        }
    }
}
