/*
 * Renders a student-facing store screen from a StudentStoreUiState and sends every user action to
 * a StudentStoreInterActor, so the composables here keep no state of their own. Below a top bar,
 * the body shows one of three things: a loading skeleton, an empty state, or a scrolling list with
 * a products section and a my-orders section. Tapping Order on a product calls showOrderDialog,
 * and a confirm dialog is drawn whenever uiState.orderDialogProduct is non-null. Its quantity text
 * goes back through updateOrderQuantity, and the dialog ends with placeOrder or
 * dismissOrderDialog. Prices on every card and in the dialog pass through formatStorePrice.
 */
package ui.studentApp.store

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import data.domain.model.Product
import data.domain.model.ProductOrder

import org.jetbrains.compose.resources.stringResource

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.my_orders
import lorriza.composeapp.generated.resources.order
import lorriza.composeapp.generated.resources.place_order
import lorriza.composeapp.generated.resources.products
import lorriza.composeapp.generated.resources.qty_amount
import lorriza.composeapp.generated.resources.quantity
import lorriza.composeapp.generated.resources.store
import lorriza.composeapp.generated.resources.store_is_empty
import lorriza.composeapp.generated.resources.student_app_confirm_order
import lorriza.composeapp.generated.resources.student_app_no_products
import lorriza.composeapp.generated.resources.student_app_placing
import lorriza.composeapp.generated.resources.student_app_price_per_item
import lorriza.composeapp.generated.resources.student_app_sold_out
import lorriza.composeapp.generated.resources.student_app_stock_left
import lorriza.composeapp.generated.resources.total

import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogView
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.LorrizaInputField
import ui.kit.KitTopBar
import ui.kit.gridItems
import ui.kit.LocalListColumns as localListColumns
import ui.kit.pageWidth
import ui.product.ProductImage
import ui.theme.LorrizaAppTheme

import utils.CurrencyString
import utils.DateFormat
import utils.getStringFromDate
import utils.lorrizaBorder

@Composable
fun StudentStoreScreen(
    uiState: StudentStoreUiState,
    interActor: StudentStoreInterActor
) {
    ScreenLayout {
        Column(modifier = Modifier.fillMaxSize()) {

            KitTopBar(
                title = stringResource(Res.string.store),
                onBack = { interActor.onBackPress() }
            )

            // weight(1f) gives this box all the height left under the top bar, so the skeleton,
            // empty state or list fills the rest of the column.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopCenter
            ) {
                when {
                    // Branch order matters. The skeleton is only shown while loading with no
                    // products, so a reload that already has products keeps the list on screen.
                    // Because this check comes first, loading with no products and no orders shows
                    // the skeleton rather than the empty state.
                    uiState.isLoading && uiState.products.isEmpty() -> {
                        LoadingSkeleton()
                    }

                    // The empty state needs both lists to be empty. With no products but some
                    // orders, the else branch runs and the list shows only the orders section.
                    uiState.products.isEmpty() && uiState.myOrders.isEmpty() -> {
                        EmptyState(
                            modifier = Modifier.fillMaxSize(),
                            title = stringResource(Res.string.store_is_empty),
                            description = stringResource(Res.string.student_app_no_products)
                        )
                    }

                    else -> {
                        // The column count is read here, in composable scope, because the
                        // LazyColumn builder lambda is a LazyListScope and not a composable, so a
                        // CompositionLocal's current value cannot be read inside it.
                        val listColumns = localListColumns.current
                        LazyColumn(modifier = Modifier.pageWidth(720.dp).fillMaxSize()) {
                            // Products grid section
                            if (uiState.products.isNotEmpty()) {
                                item {
                                    StoreSectionLabel(
                                        title = stringResource(Res.string.products),
                                        count = uiState.products.size,
                                        modifier = Modifier.fillMaxWidth()
                                            .padding(horizontal = 16.dp)
                                    )
                                }
                                // Keys are prefixed "p_" and "o_" so that a product and an order
                                // with the same numeric id still get distinct keys in this one
                                // LazyColumn. Duplicate keys in a lazy list make Compose throw.
                                gridItems(
                                    uiState.products, key = { "p_${it.productId}" },
                                    columns = listColumns
                                ) { product ->
                                    ProductStoreCard(
                                        product = product,
                                        modifier = Modifier.fillMaxWidth()
                                            .padding(horizontal = 16.dp, vertical = 4.dp),
                                        onOrder = { interActor.showOrderDialog(product) }
                                    )
                                }
                            }

                            // My orders section
                            if (uiState.myOrders.isNotEmpty()) {
                                item {
                                    StoreSectionLabel(
                                        title = stringResource(Res.string.my_orders),
                                        count = uiState.myOrders.size,
                                        modifier = Modifier.fillMaxWidth()
                                            .padding(horizontal = 16.dp)
                                            .padding(top = 8.dp)
                                    )
                                }
                                gridItems(
                                    uiState.myOrders, key = { "o_${it.orderId}" },
                                    columns = listColumns
                                ) { order ->
                                    val productName = uiState.productNameMap[order.productId]
                                        ?: "Product #${order.productId}"
                                    StudentOrderCard(
                                        order = order,
                                        productName = productName,
                                        modifier = Modifier.fillMaxWidth()
                                            .padding(horizontal = 16.dp, vertical = 4.dp)
                                    )
                                }
                            }

                            // The bottom padding item is always added last, after whichever
                            // sections were present.
                            item { ui.common.BottomPadding() }
                        }
                    }
                }
            }
        }
    }

    // The dialog is composed after ScreenLayout and is tied only to orderDialogProduct, so it can
    // appear over any body branch. Quantity is passed as the raw string held in state.
    uiState.orderDialogProduct?.let { product ->
        OrderConfirmDialog(
            product = product,
            quantity = uiState.orderQuantity,
            isPlacing = uiState.isPlacingOrder,
            onQuantityChange = { interActor.updateOrderQuantity(it) },
            onConfirm = { interActor.placeOrder() },
            onDismiss = { interActor.dismissOrderDialog() }
        )
    }
}

/**
 * Draws a section header as "title · count" followed by a divider line that stretches to the end
 * of the row. For example, title "Products" and count 3 read "Products · 3".
 */
@Composable
private fun StoreSectionLabel(title: String, count: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$title · $count",
            color = LorrizaAppTheme.colors.textColorLight,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f) lets the divider take all the width left after the label and spacer.
        Divider(
            modifier = Modifier.weight(1f),
            color = LorrizaAppTheme.colors.borderColor
        )
    }
}

/**
 * Shows one product row with image, name, price, an optional category chip and a stock line, plus
 * an Order button that calls onOrder.
 */
@Composable
private fun ProductStoreCard(
    product: Product,
    modifier: Modifier = Modifier,
    onOrder: () -> Unit
) {
    // Only a stock of exactly 0 counts as sold out. That value picks the stock text and its
    // colour, and it also decides whether the Order button exists.
    val isOutOfStock = product.stockQuantity == 0

    Row(
        modifier = modifier.lorrizaBorder().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Product image
        ProductImage(
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(10.dp)),
            url = product.imageIds
        )

        Spacer(Modifier.width(12.dp))

        // Product info
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = product.name,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = LorrizaAppTheme.textStyles.semiBold.regular
            )
            Text(
                text = formatStorePrice(product.price),
                color = LorrizaAppTheme.colors.primary,
                style = LorrizaAppTheme.textStyles.semiBold.small
            )
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The category chip and the spacer after it are only drawn for a non-blank
                // category, so blank categories leave no gap before the stock text.
                if (product.category.isNotBlank()) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(50.dp))
                            .background(LorrizaAppTheme.colors.overlayDark5)
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = product.category,
                            color = LorrizaAppTheme.colors.textColorMedium,
                            style = LorrizaAppTheme.textStyles.normal.extraSmall
                        )
                    }
                    Spacer(Modifier.width(6.dp))
                }
                // In stock, the count is passed to the string resource as text, for example "5"
                // for a stock of 5, and shown in green. Sold out shows the sold-out string in the
                // error colour.
                Text(
                    text = if (isOutOfStock)
                        stringResource(Res.string.student_app_sold_out)
                    else
                        stringResource(Res.string.student_app_stock_left, "${product.stockQuantity}"),
                    color = if (isOutOfStock) LorrizaAppTheme.colors.error else LorrizaAppTheme.colors.playGreen,
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall
                )
            }
        }

        Spacer(Modifier.width(8.dp))

        // Order button
        if (!isOutOfStock) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(LorrizaAppTheme.colors.primary)
                    .clickable { onOrder() }
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text(
                    text = stringResource(Res.string.order),
                    color = LorrizaAppTheme.colors.onPrimary,
                    style = LorrizaAppTheme.textStyles.semiBold.extraSmall
                )
            }
        }
    }
}

/**
 * Shows one of the student's orders with its product name, a coloured status badge, the quantity
 * and total amount, and the formatted order date.
 */
@Composable
private fun StudentOrderCard(
    order: ProductOrder,
    productName: String,
    modifier: Modifier = Modifier
) {
    val statusColor = orderStatusColor(order.status)
    // The raw status string is shown as the badge text unchanged and is also the key that
    // orderStatusColor matches on.
    val statusText = order.status

    Column(
        modifier = modifier.lorrizaBorder().padding(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = productName,
                color = LorrizaAppTheme.colors.textColorDark,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = LorrizaAppTheme.textStyles.semiBold.regular,
                modifier = Modifier.weight(1f)
            )
            StatusBadge(status = statusText, color = statusColor)
        }
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Quantity and the formatted total fill the qty_amount resource's two arguments, for
            // example "2" and the text for 7.5.
            Text(
                text = stringResource(
                    Res.string.qty_amount,
                    order.quantity.toString(),
                    formatStorePrice(order.totalAmount)
                ),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.small
            )
            // The date follows the amount after a " · " separator, in the DD_MMM_YYYY format, and
            // in a lighter and smaller style.
            Text(
                text = " · " + getStringFromDate(order.orderDate,DateFormat.DD_MMM_YYYY ),
                color = LorrizaAppTheme.colors.textColorLight,
                style = LorrizaAppTheme.textStyles.normal.extraSmall
            )
        }
    }
}

/**
 * Draws a pill whose background is the status colour at 12% alpha behind text in that same colour
 * at full strength, so each status keeps one hue.
 */
@Composable
private fun StatusBadge(status: String, color: androidx.compose.ui.graphics.Color) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .background(color.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 4.dp)
    ) {
        Text(
            text = status,
            color = color,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall
        )
    }
}

/**
 * Confirm dialog for ordering one product. It shows the unit price, an editable quantity field and
 * a live total, with Cancel and Confirm buttons.
 */
@Composable
private fun OrderConfirmDialog(
    product: Product,
    quantity: String,
    isPlacing: Boolean,
    onQuantityChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Text that does not parse as an integer, or a value below 1, counts as 1 for the total. For
    // example, "abc" and "0" both give 1, and "3" gives 3. The field itself still shows the raw
    // text.
    val qty = quantity.toIntOrNull()?.coerceAtLeast(1) ?: 1
    // With price 2.5 and qty 3, total is 7.5, which formatStorePrice shows as the currency symbol
    // followed by "7.5".
    val total = product.price * qty

    DialogView(
        title = stringResource(Res.string.place_order),
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Secondary,
                text = stringResource(Res.string.cancel),
                onClick = onDismiss
            ),
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = if (isPlacing) stringResource(Res.string.student_app_placing)
                       else stringResource(Res.string.student_app_confirm_order),
                onClick = { if (!isPlacing) onConfirm() }
            )
        ),
        onDismiss = onDismiss,
        content = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = product.name,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.regular
                )
                Text(
                    text = stringResource(Res.string.student_app_price_per_item, formatStorePrice(product.price)),
                    color = LorrizaAppTheme.colors.textColorMedium,
                    style = LorrizaAppTheme.textStyles.normal.small,
                    modifier = Modifier.padding(top = 2.dp, bottom = 12.dp)
                )
                // Every keystroke is sent up unparsed through onQuantityChange, and the field
                // shows whatever string the state returns as quantity.
                LorrizaInputField(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    label = stringResource(Res.string.quantity),
                    value = quantity,
                    maxLines = 1,
                    onValueChange = { onQuantityChange(it) }
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(Res.string.total),
                        color = LorrizaAppTheme.colors.textColorDark,
                        style = LorrizaAppTheme.textStyles.semiBold.regular
                    )
                    Text(
                        text = formatStorePrice(total),
                        color = LorrizaAppTheme.colors.primary,
                        style = LorrizaAppTheme.textStyles.semiBold.regular
                    )
                }
            }
        }
    )
}

/**
 * Maps a status to a theme colour by exact, case-sensitive string match. Any other value, such as
 * "pending" in lower case, falls back to textColorMedium.
 */
@Composable
private fun orderStatusColor(status: String): androidx.compose.ui.graphics.Color {
    return when (status) {
        "Pending" -> LorrizaAppTheme.colors.playAmber
        "Processing" -> LorrizaAppTheme.colors.playTeal
        "Completed" -> LorrizaAppTheme.colors.playGreen
        "Cancelled" -> LorrizaAppTheme.colors.error
        else -> LorrizaAppTheme.colors.textColorMedium
    }
}

private fun formatStorePrice(price: Double): String {
    // The amount is rounded to two decimals first. Whole amounts drop the fraction and others keep
    // Double.toString form. For example, 25.0 shows "25", 25.5 shows "25.5" and 2.50 shows "2.5".
    // The currency symbol is always put before the number.
    val rounded = kotlin.math.round(price * 100) / 100
    // A zero remainder modulo 1.0 means the rounded value is whole, so toInt drops the ".0" that
    // Double.toString would print.
    val formatted = if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
    return "${CurrencyString.currency}$formatted"
}
