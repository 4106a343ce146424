/*
 * Drives a product detail screen. It watches the repository's product list for the product whose
 * id came from the saved-state bundle, and it gives the screen an interactor for back navigation,
 * image upload and editing. An image upload has two stages: the bytes go to the network
 * repository, and the returned URL is then written into the product by updateProductImage. The
 * isUploading flag stays true across both stages. For editing, toggleEditDialog copies the product
 * into edit fields, updateEditForm replaces them as the user types, and saveProduct validates them
 * before an upsert. Repository results arrive as LOADING, SUCCESS or FAILURE, which set busy flags
 * and show toasts.
 */
package ui.product.productDetail

import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedState

import data.network.Status

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import navigation.NavigationCommand
import navigation.Navigator

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType

import repository.NetworkRepository
import repository.ProductRepository

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.ops_image_update_failed
import lorriza.composeapp.generated.resources.ops_image_upload_failed
import lorriza.composeapp.generated.resources.ops_name_required
import lorriza.composeapp.generated.resources.ops_product_image_updated
import lorriza.composeapp.generated.resources.ops_product_update_failed
import lorriza.composeapp.generated.resources.ops_product_updated
import lorriza.composeapp.generated.resources.ops_stock_negative
import lorriza.composeapp.generated.resources.ops_valid_price_required

import utils.BaseViewModel
import utils.paramExtractor
import utils.SharePref
import utils.toInt

class ProductDetailViewModel(
    bundle: SavedState?,
    private val navigator: Navigator,
    private val sharePref: SharePref,
    internal val productRepository: ProductRepository,
    internal val networkRepository: NetworkRepository,
) : BaseViewModel<ProductDetailUiState>(ProductDetailUiState()) {

    /**
     * With no bundle the id is 0, and the init collector then looks for a product whose id is 0.
     */
    internal val productId = bundle?.paramExtractor?.getRequiredInt("productId") ?: 0

    val interActor = object : ProductDetailInterActor {
        override fun backPress() { navigator.navigate(NavigationCommand.Back) }

        override fun uploadImage(byteArray: ByteArray) {
            track("ui2_product_detail_upload_image", productId.toString())
            viewModelScope.launch {
                _uiState.update { it.copy(isUploading = true) }
                networkRepository.uploadImage(byteArray, false).collect { res ->
                    when (res.status) {
                        // A success with no data is handled like a failure. When a URL is
                        // returned, isUploading is left true here and is cleared only when
                        // updateProductImage's upsert finishes.
                        Status.SUCCESS -> res.data?.let { updateProductImage(it) } ?: run {
                            track("ui2_product_detail_upload_image_failed")
                            _uiState.update { it.copy(isUploading = false) }
                            Toast.show(ToastData(getString(Res.string.ops_image_upload_failed), ToastType.Error))
                        }
                        Status.FAILURE -> {
                            track("ui2_product_detail_upload_image_failed")
                            _uiState.update { it.copy(isUploading = false) }
                            Toast.show(ToastData(res.message ?: getString(Res.string.ops_image_upload_failed), ToastType.Error))
                        }
                        Status.LOADING -> _uiState.update { it.copy(isUploading = true) }
                    }
                }
            }
        }

        // Does nothing until a product has loaded. The edit fields are reloaded from the stored
        // product on every flip, both opening and closing, so unsaved edits are discarded and
        // errors are cleared.
        override fun toggleEditDialog() {
            val p = currentState.product ?: return
            track("ui2_product_detail_open_edit", productId.toString())
            _uiState.update {
                it.copy(
                    showEditDialog = !it.showEditDialog,
                    editName = p.name, editNameError = "", editDesc = p.description ?: "",
                    editPrice = p.price.toString(), editPriceError = "", editStock = p.stockQuantity.toString(),
                    editStockError = "",
                    editCategory = p.category,
                )
            }
        }

        // Clears all three error messages on every change, so an old validation message goes away
        // as soon as the user edits any field.
        override fun updateEditForm(name: String, desc: String, price: String, stock: String, category: String) {
            _uiState.update {
                it.copy(
                    editName = name, editNameError = "", editDesc = desc, editPrice = price, editPriceError = "",
                    editStock = stock, editStockError = "", editCategory = category,
                )
            }
        }

        override fun saveProduct() {
            val p = currentState.product ?: return
            val name = currentState.editName.trim()
            if (name.isEmpty()) {
                // getString is a suspend call, so the error is set inside a coroutine, while the
                // return stops the save at once.
                viewModelScope.launch { _uiState.update { it.copy(editNameError = getString(Res.string.ops_name_required)) } }
                return
            }
            // For example, "12.5" passes, while "abc" or "-1" sets the price error and nothing is
            // saved.
            val price = currentState.editPrice.toDoubleOrNull()
            if (price == null || price < 0) {
                viewModelScope.launch { _uiState.update { it.copy(editPriceError = getString(Res.string.ops_valid_price_required)) } }
                return
            }
            // Blank or non-numeric stock becomes 0 instead of an error. Only a negative integer
            // such as "-3" is rejected, so "" saves a stock of 0.
            val stock = currentState.editStock.toIntOrNull() ?: 0
            if (stock < 0) {
                viewModelScope.launch { _uiState.update { it.copy(editStockError = getString(Res.string.ops_stock_negative)) } }
                return
            }
            track("ui2_product_detail_save", productId.toString())
            viewModelScope.launch {
                _uiState.update { it.copy(isUpdating = true) }
                // A blank description is sent as null and a blank category as "General". The admin
                // id, images, active flag and product id are carried over from the stored product.
                productRepository.upsertProduct(
                    adminId = p.adminId, name = name,
                    description = currentState.editDesc.ifBlank { null }, price = price,
                    stockQuantity = stock,
                    category = currentState.editCategory.ifBlank { "General" },
                    imageIds = p.imageIds, isActive = p.isActive.toInt(), productId = p.productId,
                ).collect { res ->
                    when (res.status) {
                        Status.SUCCESS -> {
                            track("ui2_product_detail_save_done")
                            // The dialog closes only on success. On failure it stays open with the
                            // user's values, so they can try again.
                            _uiState.update { it.copy(showEditDialog = false, isUpdating = false) }
                            Toast.show(ToastData(getString(Res.string.ops_product_updated), ToastType.Success))
                        }
                        Status.FAILURE -> {
                            track("ui2_product_detail_save_failed")
                            _uiState.update { it.copy(isUpdating = false) }
                            Toast.show(ToastData(res.message ?: getString(Res.string.ops_product_update_failed), ToastType.Error))
                        }
                        Status.LOADING -> _uiState.update { it.copy(isUpdating = true) }
                    }
                }
            }
        }
    }

    init {
        // Keep the shown product in sync with the repository's product list
        viewModelScope.launch {
            // Each emission replaces the shown product, or sets it to null if the id is missing.
            // The first emission ends loading. Neither save path sets product itself, so the
            // screen shows their changes only when this flow emits.
            productRepository.collectAllProducts().collect { products ->
                val updated = products.find { it.productId == productId }
                _uiState.update { it.copy(isLoading = false, product = updated) }
            }
        }
    }

    /**
     * Upserts the stored product with all of its current fields, with imageIds replaced by the
     * single uploaded URL.
     */
    internal fun updateProductImage(imageUrl: String) {
        val p = currentState.product ?: return
        viewModelScope.launch {
            productRepository.upsertProduct(
                adminId = p.adminId, name = p.name, description = p.description,
                price = p.price, stockQuantity = p.stockQuantity, category = p.category,
                imageIds = imageUrl, isActive = p.isActive.toInt(), productId = p.productId,
            ).collect { res ->
                when (res.status) {
                    Status.SUCCESS -> {
                        track("ui2_product_detail_upload_image_done")
                        _uiState.update { it.copy(isUploading = false) }
                        Toast.show(ToastData(getString(Res.string.ops_product_image_updated), ToastType.Success))
                    }
                    Status.FAILURE -> {
                        track("ui2_product_detail_upload_image_failed")
                        _uiState.update { it.copy(isUploading = false) }
                        Toast.show(ToastData(res.message ?: getString(Res.string.ops_image_update_failed), ToastType.Error))
                    }
                    // isUploading is already true from uploadImage, so no change is needed while
                    // loading.
                    Status.LOADING -> {}
                }
            }
        }
    }
}
