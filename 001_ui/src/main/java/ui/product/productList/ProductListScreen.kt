/*
 * Renders a product store screen entirely from a ProductListUiState and sends user actions to a
 * ProductListInterActor; the only state kept here is a local flag that opens the image picker.
 * ProductListScreen draws the top bar and search, then either a loading skeleton, an empty message
 * or the product cards, with an add button over the list. It then draws the create and delete
 * dialogs on top when their state flags are set. ProductItemCard draws one product row,
 * CreateProductDialog binds its form fields to state, ProductImagePicker shows the chosen photo or
 * upload status, and formatPrice builds the displayed price.
 */
package ui.product.productList

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.Product

import imagePicker.ImagePicker

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.add
import lorriza.composeapp.generated.resources.add_product
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.category_optional
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_product
import lorriza.composeapp.generated.resources.description_optional_2
import lorriza.composeapp.generated.resources.fs_product_store
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.ops_add_first_product
import lorriza.composeapp.generated.resources.ops_adding
import lorriza.composeapp.generated.resources.ops_deleting
import lorriza.composeapp.generated.resources.ops_delete_product_confirm
import lorriza.composeapp.generated.resources.ops_in_stock
import lorriza.composeapp.generated.resources.ops_sold_out
import lorriza.composeapp.generated.resources.ops_tap_add_product_image
import lorriza.composeapp.generated.resources.ops_try_different_search
import lorriza.composeapp.generated.resources.orders
import lorriza.composeapp.generated.resources.price
import lorriza.composeapp.generated.resources.product_name
import lorriza.composeapp.generated.resources.search_products
import lorriza.composeapp.generated.resources.stock
import lorriza.composeapp.generated.resources.uploading

import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitAddFab
import ui.kit.KitBarSearch
import ui.kit.KitIconButton
import ui.kit.KitPageSearch
import ui.kit.KitTopBar
import ui.kit.cardItems
import ui.kit.KitFabClearance as kitFabClearance
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.product.ProductImage
import ui.theme.LorrizaAppTheme
import ui.theme.LocalSharePrefHelper as localSharePrefHelper

import utils.CurrencyString
import utils.inCurrency
import utils.mediumShape
import utils.p_y_Sm
import utils.lorrizaBorder

/**
 * Searchable product list; adding and deleting products are gated by the
 * current user's permissions (admins may always do both).
 */
@Composable
fun ProductListScreen(
    uiState: ProductListUiState,
    interActor: ProductListInterActor,
) {
    // Permissions are read from the shared-preferences helper on each composition, so a changed
    // user or permission set shows up on the next recomposition.
    val sharePref = localSharePrefHelper.current
    // Admins can always add; anyone else needs the product flag in their add permissions.
    val canAdd = sharePref.isAdmin || sharePref.currentUser.permissions.add.product
    // When this is false, each card gets a null onDelete, so no delete icon is drawn and the
    // delete dialog cannot be opened from the list.
    val canDelete = sharePref.isAdmin || sharePref.currentUser.permissions.delete.product

    ScreenLayout {
        // The column count comes from a composition local and is passed to cardItems, which lays
        // the products out in that many columns.
        val cols = localListColumns.current
        // The weighted Box gives the lazy list a bounded height.
        Column(Modifier.fillMaxSize()) {
            // The search hint is resolved once and reused by the search value below.
            val searchDesc = stringResource(Res.string.search_products)
            // A single search value is shared by the top bar and the page search. Its text comes
            // from uiState.searchQuery, so the shown query changes only after the interactor
            // updates the state.
            val search = KitBarSearch(
                query = uiState.searchQuery,
                onQuery = interActor::onSearchChanged,
                hint = searchDesc
            )
            // The top bar gets the search only when some product exists, so an empty store shows
            // no search control.
            KitTopBar(
                title = stringResource(Res.string.fs_product_store),
                onBack = interActor::backPress,
                actions = {
                    KitIconButton(
                        icon = Icons.AutoMirrored.Outlined.ReceiptLong,
                        description = stringResource(Res.string.orders),
                        onClick = interActor::navigateToOrders
                    )
                },
                search = if (uiState.allProducts.isNotEmpty()) search else null
            )

            // This tests allProducts rather than the filtered products. A query that matches
            // nothing therefore keeps the search field visible so the user can change it.
            if (uiState.allProducts.isNotEmpty()) {
                KitPageSearch(search, Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 4.dp))
            }
            // weight(1f) gives the list the height left under the bars, and TopCenter centres the
            // width-capped list. The add button sits in this Box, so it overlays the list.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // The width is capped at 720dp. The bottom padding of kitFabClearance lets the
                // last card scroll clear of the floating add button.
                LazyColumn(
                    modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                    contentPadding = PaddingValues(top = 12.dp, bottom = kitFabClearance)
                ) {
                // The skeleton shows only on the first load. A reload while products are already
                // present keeps showing the old list instead.
                if (uiState.isLoading && uiState.allProducts.isEmpty()) {
                    item(key = "loading") { LoadingSkeleton(kind = SkeletonKind.List, count = 4) }
                } else if (uiState.products.isEmpty()) {
                    // products is the filtered list. A blank query with no products prompts the
                    // user to add a first product. If products exist but the query matches none,
                    // the user is asked to try another search.
                    item(key = "empty") {
                        Text(
                            text = if (uiState.searchQuery.isBlank()) stringResource(Res.string.ops_add_first_product) else stringResource(Res.string.ops_try_different_search),
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                            color = LorrizaAppTheme.colors.textColorMedium,
                            textAlign = TextAlign.Center,
                            style = LorrizaAppTheme.textStyles.normal.small
                        )
                    }
                }

                // The "p_" prefix keeps product keys distinct from the literal "loading" and
                // "empty" item keys in the same LazyColumn.
                cardItems(uiState.products, key = { "p_${it.productId}" }, columns = cols) { product ->
                    ProductItemCard(
                        product = product,
                        onClick = { interActor.navigateToProduct(product.productId) },
                        onDelete = if (canDelete) {
                            { interActor.toggleDeleteDialog(product.productId) }
                        } else null
                    )
                }
                }
                // The add button appears only for users allowed to add. Its click toggles the
                // create dialog open.
                if (canAdd) {
                    KitAddFab(
                        text = stringResource(Res.string.add_product),
                        icon = Icons.Outlined.Add,
                        onClick = interActor::toggleCreateDialog
                    )
                }
            }
        }
    }

    // Both dialogs are drawn after ScreenLayout, so they sit above the screen. Whether each one is
    // open is decided only by uiState flags.
    if (uiState.showCreateDialog) {
        CreateProductDialog(uiState, interActor)
    }

    // The confirm button is disabled while isDeleting, and its onClick checks the flag again, so a
    // repeated tap does not call deleteProduct twice. deleteProduct takes no id; the only id the
    // interactor receives is the one passed earlier to toggleDeleteDialog. Dismissing passes null.
    if (uiState.showDeleteDialog) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete_product),
            message = stringResource(Res.string.ops_delete_product_confirm),
            icon = Res.drawable.ic_delete,
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = if (uiState.isDeleting) stringResource(Res.string.ops_deleting) else stringResource(Res.string.delete),
                    enabled = !uiState.isDeleting,
                    onClick = { if (!uiState.isDeleting) interActor.deleteProduct() }
                )
            ),
            onDismiss = { interActor.toggleDeleteDialog(null) }
        )
    }
}

/**
 * Tapping anywhere on the row opens the product. The delete icon is a separate clickable area,
 * drawn only when onDelete is non-null.
 */
@Composable
fun ProductItemCard(
    product: Product,
    onClick: () -> Unit,
    onDelete: (() -> Unit)?
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // product.imageIds is passed as the image url. The image is clipped to a 56dp
        // medium-shaped thumbnail.
        ProductImage(
            modifier = Modifier.size(56.dp).clip(mediumShape),
            url = product.imageIds
        )
        // weight(1f) lets the text column take all the leftover width, which keeps the delete
        // button pinned at the row's end.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            // Long names are cut to one ellipsized line so every row keeps the same height.
            Text(
                text = product.name,
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.medium.small,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The price goes through formatPrice, so whole prices lose their decimal part.
            Text(
                text = formatPrice(product.price),
                color = LorrizaAppTheme.colors.textColorDark,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
            // Single row with an ellipsized category; a blank category
            // doesn't leave a stray bullet.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The category and stock texts share this small style so they read as one meta
                // line.
                val metaStyle = LorrizaAppTheme.textStyles.normal.extraSmall
                if (product.category.isNotBlank()) {
                    // weight(1f, fill = false) lets the category shrink and ellipsize when space
                    // is short. It never takes more room than it needs, so the stock text keeps
                    // its full width.
                    Text(
                        text = "${product.category} · ",
                        color = LorrizaAppTheme.colors.textColorLight,
                        style = metaStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f, fill = false)
                    )
                }
                // Any quantity of zero or below counts as sold out and is shown in the error
                // colour. A quantity of 3 passes "3" into the in-stock string.
                val inStock = product.stockQuantity > 0
                Text(
                    text = if (inStock) stringResource(Res.string.ops_in_stock, product.stockQuantity.toString()) else stringResource(Res.string.ops_sold_out),
                    color = if (inStock) LorrizaAppTheme.colors.textColorLight else LorrizaAppTheme.colors.error,
                    style = metaStyle
                )
            }
        }
        if (onDelete != null) {
            // This is a 40dp circular touch area around a 20dp icon. The clip comes before
            // clickable, so the press ripple is round.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = stringResource(Res.string.delete),
                    modifier = Modifier.size(20.dp),
                    tint = LorrizaAppTheme.colors.textColorLight
                )
            }
        }
    }
}

/**
 * Cancel and dismiss both call toggleCreateDialog to close the dialog. The Add button ignores taps
 * while isCreating, and its label changes to the adding text during that time.
 */
@Composable
fun CreateProductDialog(uiState: ProductListUiState, interActor: ProductListInterActor) {
    DialogView(
        title = stringResource(Res.string.add_product),
        buttons = listOf(
            DialogButtonOption(DialogButtonType.Secondary, stringResource(Res.string.cancel), onClick = { interActor.toggleCreateDialog() }),
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = if (uiState.isCreating) stringResource(Res.string.ops_adding) else stringResource(Res.string.add),
                onClick = { if (!uiState.isCreating) interActor.createProduct() }
            )
        ),
        onDismiss = { interActor.toggleCreateDialog() }
    ) {
        // The picker flag lives only in this dialog's composition, not in uiState. It starts false
        // each time the dialog opens.
        var showImagePicker by remember { mutableStateOf(false) }

        Column(modifier = Modifier.fillMaxWidth()) {
            // Optional product photo.
            ProductImagePicker(
                imageUrl = uiState.createImageUrl,
                isUploading = uiState.isUploadingCreateImage,
                onPick = { showImagePicker = true }
            )
            // Every field sends all five form values to updateCreateForm, taking the untouched
            // ones from the current uiState, in the order name, description, price, stock,
            // category. For example, typing "9" into price calls updateCreateForm(createName,
            // createDesc, "9", createStock, createCategory).
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                label = stringResource(Res.string.product_name),
                value = uiState.createName,
                error = uiState.createNameError,
                maxLines = 1,
                onValueChange = { interActor.updateCreateForm(it, uiState.createDesc, uiState.createPrice, uiState.createStock, uiState.createCategory) }
            )
            // Price and stock share one row with equal weights. The 4dp end and start paddings
            // leave an 8dp gap between them, and Top alignment keeps the fields level when only
            // one shows an error.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // The price label has inCurrency applied. The value stays the raw text the user
                // typed, and its validation error comes from state.
                LorrizaInputField(
                    modifier = Modifier.weight(1f).padding(end = 4.dp).p_y_Sm(),
                    label = stringResource(Res.string.price).inCurrency(),
                    value = uiState.createPrice,
                    error = uiState.createPriceError,
                    maxLines = 1,
                    onValueChange = { interActor.updateCreateForm(uiState.createName, uiState.createDesc, it, uiState.createStock, uiState.createCategory) }
                )
                LorrizaInputField(
                    modifier = Modifier.weight(1f).padding(start = 4.dp).p_y_Sm(),
                    label = stringResource(Res.string.stock),
                    value = uiState.createStock,
                    error = uiState.createStockError,
                    maxLines = 1,
                    onValueChange = { interActor.updateCreateForm(uiState.createName, uiState.createDesc, uiState.createPrice, it, uiState.createCategory) }
                )
            }
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                label = stringResource(Res.string.category_optional),
                value = uiState.createCategory,
                error = "",
                maxLines = 1,
                onValueChange = { interActor.updateCreateForm(uiState.createName, uiState.createDesc, uiState.createPrice, uiState.createStock, it) }
            )
            // Description is the only field allowed up to three lines; every other field is
            // limited to one.
            LorrizaInputField(
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                label = stringResource(Res.string.description_optional_2),
                value = uiState.createDesc,
                error = "",
                maxLines = 3,
                onValueChange = { interActor.updateCreateForm(uiState.createName, it, uiState.createPrice, uiState.createStock, uiState.createCategory) }
            )
        }

        // onSubmit always closes the picker. Null bytes leave the current image unchanged;
        // otherwise the bytes go to setCreateImage, which the isUploading and imageUrl state then
        // reflect.
        if (showImagePicker) {
            ImagePicker(onSubmit = { bytes ->
                showImagePicker = false
                if (bytes != null) interActor.setCreateImage(bytes)
            })
        }
    }
}

/**
 * The 140dp bordered box is clipped and bordered with the same 12dp shape. Taps are disabled while
 * an upload is in progress.
 */
@Composable
fun ProductImagePicker(
    imageUrl: String?,
    isUploading: Boolean,
    onPick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .clip(RoundedCornerShape(12.dp))
            .lorrizaBorder(shape = RoundedCornerShape(12.dp))
            .clickable(enabled = !isUploading, onClick = onPick),
        contentAlignment = Alignment.Center
    ) {
        // The chosen image fills the box when a non-blank url exists. The Box stacks any status
        // text on top of it.
        if (!imageUrl.isNullOrBlank()) {
            ProductImage(modifier = Modifier.fillMaxWidth().height(140.dp), url = imageUrl)
        }
        // The uploading text takes priority over everything else. The tap-to-add hint appears only
        // when there is no image and nothing is uploading.
        if (isUploading) {
            Text(
                text = stringResource(Res.string.uploading),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
        } else if (imageUrl.isNullOrBlank()) {
            Text(
                text = stringResource(Res.string.ops_tap_add_product_image),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.small
            )
        }
    }
}

/**
 * Whole-number prices are shown without decimals, and other prices use Double.toString. For
 * example, 25.0 gives "25" and 25.5 gives "25.5".
 */
private fun formatPrice(price: Double): String {
    // A remainder of exactly 0.0 when dividing by 1.0 means the price has no fractional part.
    val formatted = if (price % 1.0 == 0.0) {
        price.toInt().toString()
    } else {
        price.toString()
    }
    // The currency string is put directly in front of the number, with no separator.
    return "${CurrencyString.currency}$formatted"
}
