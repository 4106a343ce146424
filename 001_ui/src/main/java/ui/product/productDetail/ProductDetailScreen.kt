/*
 * Renders a product detail page from a ProductDetailUiState and sends user actions to a
 * ProductDetailInterActor, so the product, loading, upload and edit-form values all come from
 * uiState. The body shows a loading skeleton, a not-found message or the product, chosen from
 * uiState.product and uiState.isLoading. Whether an image picker is open is kept in local
 * remembered flags, while the picked bytes go to interActor.uploadImage. The edit dialog appears
 * while uiState.showEditDialog is true, and each field change sends the full set of edit values
 * back through updateEditForm, so the form only shows what uiState holds.
 */
package ui.product.productDetail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import imagePicker.ImagePicker

import utils.CurrencyString
import utils.inCurrency
import utils.mediumShape
import utils.p_y_Sm

import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.SkeletonKind
import ui.common.LorrizaInputField
import ui.kit.KitListCard
import ui.kit.KitSection
import ui.kit.KitIconButton
import ui.kit.KitTopBar
import ui.kit.KitWideFlow
import ui.kit.KitWideGroup
import ui.kit.pageWidth
import ui.product.ProductImage
import ui.product.productList.ProductImagePicker
import ui.theme.LorrizaAppTheme

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.category
import lorriza.composeapp.generated.resources.description
import lorriza.composeapp.generated.resources.description_optional
import lorriza.composeapp.generated.resources.edit_product
import lorriza.composeapp.generated.resources.ops_product_details
import lorriza.composeapp.generated.resources.ops_product_not_exist
import lorriza.composeapp.generated.resources.ops_sold_out
import lorriza.composeapp.generated.resources.ops_upload_image
import lorriza.composeapp.generated.resources.price
import lorriza.composeapp.generated.resources.product_name
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.saving
import lorriza.composeapp.generated.resources.stock_quantity
import lorriza.composeapp.generated.resources.uploading

import org.jetbrains.compose.resources.stringResource

@Composable
fun ProductDetailScreen(
    uiState: ProductDetailUiState,
    interActor: ProductDetailInterActor
) {
    // Local UI flag rather than part of uiState; it survives recomposition but is reset whenever
    // this composable leaves the composition.
    var showImagePicker by remember { mutableStateOf(false) }

    ScreenLayout {
        Column(
            modifier = Modifier.fillMaxSize().imePadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Falls back to a generic title while the product is null, which covers both the
            // loading and the not-found case.
            val screenTitle = uiState.product?.name ?: stringResource(Res.string.ops_product_details)
            KitTopBar(
                title = screenTitle,
                onBack = interActor::backPress,
                actions = {
                    if (uiState.product != null) {
                        KitIconButton(
                            icon = Icons.Outlined.Edit,
                            description = stringResource(Res.string.edit_product),
                            onClick = interActor::toggleEditDialog
                        )
                    }
                }
            )

            // weight(1f) gives this box all the height left under the top bar, so the skeleton,
            // message or scrolling content fill the rest of the screen.
            Box(contentAlignment = Alignment.TopCenter, modifier = Modifier.weight(1f).fillMaxWidth()) {
                val product = uiState.product
                // Branch order matters: a product already loaded keeps showing while isLoading is
                // true (for example during a refresh), and the skeleton appears only when there is
                // nothing to show yet.
                when {
                    uiState.isLoading && product == null -> {
                        LoadingSkeleton(kind = SkeletonKind.List, count = 4)
                    }
                    // Reached when loading has finished, or never started, and still no product
                    // exists.
                    product == null -> {
                        Text(
                            text = stringResource(Res.string.ops_product_not_exist),
                            modifier = Modifier.fillMaxWidth().padding(24.dp),
                            color = LorrizaAppTheme.colors.textColorMedium,
                            style = LorrizaAppTheme.textStyles.normal.small,
                            textAlign = TextAlign.Center
                        )
                    }
                    else -> {
                        // Padding comes after verticalScroll, so the 24.dp bottom space is part of
                        // the scrolled content and appears after the last item instead of
                        // shrinking the viewport.
                        Column(
                            modifier = Modifier.pageWidth(720.dp).fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 24.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            KitWideFlow(
                                modifier = Modifier.fillMaxWidth(),
                                spacing = 0.dp
                            ) {
                                KitWideGroup {
                                    // clip runs before background and clickable so both the tint
                                    // and the touch ripple follow the rounded shape; the click is
                                    // disabled during an upload so a second picker cannot be
                                    // opened mid-upload.
                                    Box(
                                        modifier = Modifier
                                            .padding(16.dp)
                                            .fillMaxWidth()
                                            .height(240.dp)
                                            .clip(mediumShape)
                                            .background(LorrizaAppTheme.colors.overlayDark5)
                                            .clickable(enabled = !uiState.isUploading) { showImagePicker = true },
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // The image fills the whole 240.dp box; the upload badge
                                        // below is drawn on top of it at the bottom-right corner.
                                        ProductImage(Modifier.fillMaxSize(), product.imageIds)
                                        // The first padding acts as an outer margin from the image
                                        // edge, while the padding after background is the inner
                                        // space of the pill-shaped badge.
                                        Row(
                                            modifier = Modifier
                                                .align(Alignment.BottomEnd)
                                                .padding(10.dp)
                                                .clip(RoundedCornerShape(50))
                                                .background(LorrizaAppTheme.colors.cardBackgroundColor)
                                                .padding(horizontal = 12.dp, vertical = 6.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The spinner replaces the camera icon while
                                            // uiState.isUploading is true, giving the badge the
                                            // same slot for both states.
                                            if (uiState.isUploading) {
                                                CircularProgressIndicator(
                                                    modifier = Modifier.size(14.dp),
                                                    color = LorrizaAppTheme.colors.primary,
                                                    strokeWidth = 2.dp
                                                )
                                            } else {
                                                Icon(
                                                    imageVector = Icons.Outlined.PhotoCamera,
                                                    contentDescription = null,
                                                    modifier = Modifier.size(16.dp),
                                                    tint = LorrizaAppTheme.colors.primary
                                                )
                                            }
                                            // Badge text follows the same isUploading flag as the
                                            // icon, so icon and label always switch together.
                                            Text(
                                                text = stringResource(if (uiState.isUploading) Res.string.uploading else Res.string.ops_upload_image),
                                                modifier = Modifier.padding(start = 6.dp),
                                                color = LorrizaAppTheme.colors.primary,
                                                style = LorrizaAppTheme.textStyles.medium.extraSmall
                                            )
                                        }
                                    }
                                }
                                KitWideGroup {
                                    Column(
                                        modifier = Modifier.padding(horizontal = 20.dp)
                                    ) {
                                        Text(
                                            text = product.name,
                                            color = LorrizaAppTheme.colors.textColorDark,
                                            style = LorrizaAppTheme.textStyles.semiBold.large
                                        )
                                        // Whole-number prices drop the decimal part: 12.0 shows as
                                        // the currency prefix plus "12", while 12.5 keeps
                                        // Double.toString and shows "12.5".
                                        Text(
                                            text = CurrencyString.currency + if (product.price % 1.0 == 0.0) product.price.toInt().toString() else product.price.toString(),
                                            color = LorrizaAppTheme.colors.textColorDark,
                                            style = LorrizaAppTheme.textStyles.semiBold.regular,
                                            modifier = Modifier.padding(top = 4.dp)
                                        )
                                    }
                                    Spacer(Modifier.height(16.dp))
                                    KitListCard {
                                        // Category row and its divider are both skipped for a
                                        // blank category, so the divider only ever sits between
                                        // category and stock.
                                        if (product.category.isNotBlank()) {
                                            FactRow(label = stringResource(Res.string.category), value = product.category)
                                            Divider(color = LorrizaAppTheme.colors.overlayDark10)
                                        }
                                        // Any quantity of zero or below counts as sold out: stock
                                        // 3 shows "3" in dark text, stock 0 shows the sold-out
                                        // string in the error color.
                                        val inStock = product.stockQuantity > 0
                                        FactRow(
                                            label = stringResource(Res.string.stock_quantity),
                                            value = if (inStock) product.stockQuantity.toString() else stringResource(Res.string.ops_sold_out),
                                            color = if (inStock) LorrizaAppTheme.colors.textColorDark else LorrizaAppTheme.colors.error
                                        )
                                    }
                                    // The description header and text are skipped together when
                                    // the description is null or empty, so no empty section is
                                    // shown.
                                    if (!product.description.isNullOrEmpty()) {
                                        KitSection(stringResource(Res.string.description))
                                        Text(
                                            text = product.description,
                                            modifier = Modifier.padding(horizontal = 20.dp),
                                            color = LorrizaAppTheme.colors.textColorMedium,
                                            style = LorrizaAppTheme.textStyles.normal.small
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The picker is composed outside ScreenLayout, and the flag is cleared before uploading; a
    // null result (nothing picked) just closes it without calling the interactor.
    if (showImagePicker) {
        ImagePicker(
            onSubmit = { bytes ->
                showImagePicker = false
                bytes?.let { interActor.uploadImage(it) }
            }
        )
    }

    // Open and close state is owned by the interactor through toggleEditDialog, not by this
    // composable.
    if (uiState.showEditDialog) {
        EditProductDialog(uiState = uiState, interActor = interActor)
    }
}

/**
 * Stateless form over uiState's edit fields: it shows editName, editPrice, editStock, editCategory
 * and editDesc, and sends every change, save and dismiss to the interactor.
 */
@Composable
fun EditProductDialog(uiState: ProductDetailUiState, interActor: ProductDetailInterActor) {
    // Cancel and save are built on each recomposition, so their labels and guards always reflect
    // the current uiState.
    val actionOptions = listOf(
        DialogButtonOption(
            type = DialogButtonType.Secondary,
            text = stringResource(Res.string.cancel),
            onClick = { interActor.toggleEditDialog() }
        ),
        DialogButtonOption(
            type = DialogButtonType.Primary,
            text = if (uiState.isUpdating) stringResource(Res.string.saving) else stringResource(Res.string.save),
            onClick = { if (!uiState.isUpdating) interActor.saveProduct() }
        )
    )

    // Dismissing outside the buttons uses the same toggleEditDialog call as Cancel, so both close
    // the dialog through the interactor in the same way.
    DialogView(
        title = stringResource(Res.string.edit_product),
        buttons = actionOptions,
        onDismiss = { interActor.toggleEditDialog() }
    ) {
        // Declared inside the dialog content, so this flag is separate from the screen's
        // showImagePicker and is dropped when the dialog closes.
        var showEditImagePicker by remember { mutableStateOf(false) }

        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The dialog's image preview reads the product's imageIds and the shared isUploading
            // flag, so an upload started from either picker shows here too.
            ProductImagePicker(
                imageUrl = uiState.product?.imageIds,
                isUploading = uiState.isUploading,
                onPick = { showEditImagePicker = true }
            )

            // Every field calls updateEditForm with all five values in the order name,
            // description, price, stock, category, replacing only its own slot; typing "Tea" here
            // sends ("Tea", editDesc, editPrice, editStock, editCategory).
            LorrizaInputField(
                label = stringResource(Res.string.product_name),
                value = uiState.editName,
                error = uiState.editNameError,
                maxLines = 1,
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                onValueChange = { interActor.updateEditForm(it, uiState.editDesc, uiState.editPrice, uiState.editStock, uiState.editCategory) }
            )

            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                // Only the name and price fields show validation errors from uiState; stock,
                // category and description always pass an empty error.
                LorrizaInputField(
                    label = stringResource(Res.string.price).inCurrency(),
                    value = uiState.editPrice,
                    error = uiState.editPriceError,
                    maxLines = 1,
                    modifier = Modifier.weight(1f).padding(end = 4.dp).p_y_Sm(),
                    onValueChange = { interActor.updateEditForm(uiState.editName, uiState.editDesc, it, uiState.editStock, uiState.editCategory) }
                )
                // Stock is edited as raw text in editStock, so any number parsing happens in the
                // interactor, not here.
                LorrizaInputField(
                    label = stringResource(Res.string.stock_quantity),
                    value = uiState.editStock,
                    error = "",
                    maxLines = 1,
                    modifier = Modifier.weight(1f).padding(start = 4.dp).p_y_Sm(),
                    onValueChange = { interActor.updateEditForm(uiState.editName, uiState.editDesc, uiState.editPrice, it, uiState.editCategory) }
                )
            }

            // Category goes in the fifth argument, after stock, even though it appears below the
            // price and stock row on screen.
            LorrizaInputField(
                label = stringResource(Res.string.category),
                value = uiState.editCategory,
                error = "",
                maxLines = 1,
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                onValueChange = { interActor.updateEditForm(uiState.editName, uiState.editDesc, uiState.editPrice, uiState.editStock, it) }
            )

            // The description is the second argument of updateEditForm, unlike its last position
            // in the form, so a swapped argument here would overwrite the wrong field.
            LorrizaInputField(
                label = stringResource(Res.string.description_optional),
                value = uiState.editDesc,
                error = "",
                maxLines = 3,
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                onValueChange = { interActor.updateEditForm(uiState.editName, it, uiState.editPrice, uiState.editStock, uiState.editCategory) }
            )
        }

        // Picked bytes go through the same uploadImage call as the screen's picker; a null result
        // only closes the picker.
        if (showEditImagePicker) {
            ImagePicker { bytes ->
                showEditImagePicker = false
                bytes?.let { interActor.uploadImage(it) }
            }
        }
    }
}

/**
 * The label takes all remaining width through weight(1f), which pushes the value to the right edge
 * at its natural width; the value color defaults to the dark text color and is overridden only for
 * the sold-out case.
 */
@Composable
private fun FactRow(label: String, value: String, color: Color = LorrizaAppTheme.colors.textColorDark) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.textColorMedium,
            style = LorrizaAppTheme.textStyles.normal.small
        )
        Text(
            text = value,
            color = color,
            style = LorrizaAppTheme.textStyles.medium.small
        )
    }
}
