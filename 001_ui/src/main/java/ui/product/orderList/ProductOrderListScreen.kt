/*
 * Renders the product order list: status filter tabs, one card per order, and three dialogs whose
 * visibility comes only from OrderListUiState flags. The screen keeps just the selected tab
 * itself. It derives the visible orders and the open count from uiState.orders on each
 * recomposition. Each user action goes out as an OrderListInterActor call, and the resulting state
 * comes back through uiState. Status changes go in order: a chip opens the dialog,
 * updateSelectedStatus records each dropdown pick, and saveOrderStatus commits it. The income
 * prompt appears whenever recordIncomeFor is non-null and is answered through
 * recordIncome(record).
 */
package ui.product.orderList

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.ShoppingBag
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.all
import lorriza.composeapp.generated.resources.cancel
import lorriza.composeapp.generated.resources.delete
import lorriza.composeapp.generated.resources.delete_order
import lorriza.composeapp.generated.resources.ic_delete
import lorriza.composeapp.generated.resources.ic_edit
import lorriza.composeapp.generated.resources.no_orders
import lorriza.composeapp.generated.resources.open
import lorriza.composeapp.generated.resources.ops_delete_order_confirm
import lorriza.composeapp.generated.resources.ops_deleting
import lorriza.composeapp.generated.resources.ops_no_product_orders
import lorriza.composeapp.generated.resources.ops_order_cancelled
import lorriza.composeapp.generated.resources.ops_order_completed
import lorriza.composeapp.generated.resources.ops_order_processing
import lorriza.composeapp.generated.resources.ops_product_fallback
import lorriza.composeapp.generated.resources.ops_student_fallback
import lorriza.composeapp.generated.resources.order_number
import lorriza.composeapp.generated.resources.orders
import lorriza.composeapp.generated.resources.pending
import lorriza.composeapp.generated.resources.product_qty
import lorriza.composeapp.generated.resources.save
import lorriza.composeapp.generated.resources.saving
import lorriza.composeapp.generated.resources.status
import lorriza.composeapp.generated.resources.update_order_status
import lorriza.composeapp.generated.resources.uxf3_income_body
import lorriza.composeapp.generated.resources.uxf3_income_record
import lorriza.composeapp.generated.resources.uxf3_income_title
import lorriza.composeapp.generated.resources.uxf3_not_now
import ui.common.ConfirmationDialog
import ui.common.DialogButtonOption
import ui.common.DialogButtonType
import ui.common.DialogType
import ui.common.DialogView
import ui.common.ScreenLayout
import ui.common.LorrizaDropDown
import ui.common.LoadingSkeleton
import ui.common.SkeletonKind
import ui.kit.KitBarTab
import ui.kit.KitBarTabs
import ui.kit.KitIconSquare
import ui.kit.KitTints
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.cardItems
import ui.kit.pageWidth
import ui.kit.rupees
import ui.theme.LocalSharePrefHelper
import ui.theme.LorrizaAppTheme
import utils.CurrencyString
import utils.p_y_Sm
import utils.toRelativeTimeString
import data.domain.model.ProductOrder

// Order list with status filter tabs, order cards, change-status, delete and record-income dialogs.
@Composable
fun ProductOrderListScreen(uiState: OrderListUiState, interActor: OrderListInterActor) {
    val sharePrefHelper = LocalSharePrefHelper.current
    // Delete is allowed for admins or users with the product delete permission. When it is false,
    // every card gets a null onDelete and draws no delete icon at all.
    val canDelete = sharePrefHelper.isAdmin || sharePrefHelper.currentUser.permissions.delete.product

    // Tab index: 0=Open, 1=Completed, 2=Cancelled, 3=All (null set = no filter).
    val tabs = listOf(
        Res.string.open to setOf("Pending", "Processing"),
        Res.string.ops_order_completed to setOf("Completed"),
        Res.string.ops_order_cancelled to setOf("Cancelled"),
        Res.string.all to null,
    )
    // The tab index survives configuration changes through rememberSaveable. It always indexes the
    // four-entry tabs list, so it stays within 0 to 3.
    var tab by rememberSaveable { mutableIntStateOf(0) }
    // The filter is recomputed only when the orders list or the tab changes. It keeps orders whose
    // status is in the tab's set, so tab 0 keeps "Pending" and "Processing". For tab 3 the set is
    // null and the full list passes through unchanged.
    val shown = remember(uiState.orders, tab) {
        val statuses = tabs[tab].second
        if (statuses == null) uiState.orders else uiState.orders.filter { it.status in statuses }
    }
    // Only the Open tab shows a count.
    val openCount = uiState.orders.count { it.status in tabs[0].second!! }

    ScreenLayout {
        // The column count comes from a composition local and goes to cardItems, which lays the
        // cards out in that many columns.
        val columns = LocalListColumns.current
        Column(modifier = Modifier.fillMaxSize()) {
            KitTopBar(
                title = stringResource(Res.string.orders),
                onBack = interActor::backPress,
                tabs = {
                    KitBarTabs(
                        tabs = tabs.mapIndexed { i, (label, _) ->
                            KitBarTab(label = stringResource(label), waiting = if (i == 0) openCount else 0)
                        },
                        selected = tab,
                        onSelect = { tab = it },
                    )
                },
            )
            // weight(1f) gives the list all the height left under the top bar. TopCenter centres
            // the list horizontally once pageWidth limits it to 720dp.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                LazyColumn(
                    contentPadding = PaddingValues(top = 12.dp, bottom = 24.dp),
                    modifier = Modifier.pageWidth(720.dp).fillMaxSize(),
                ) {
                    // The skeleton shows only while loading with no orders at all, so a reload
                    // over existing orders keeps them on screen. Otherwise an empty filtered list
                    // shows a message. That message separates having no orders at all from having
                    // none in the current tab. Cards are emitted from shown below in every case,
                    // and shown is empty in both of these branches.
                    when {
                        uiState.isLoading && uiState.orders.isEmpty() -> item(key = "loading") {
                            LoadingSkeleton(kind = SkeletonKind.List, count = 4)
                        }
                        shown.isEmpty() -> item(key = "empty") {
                            Text(
                                text = stringResource(
                                    if (uiState.orders.isEmpty()) Res.string.ops_no_product_orders
                                    else Res.string.no_orders,
                                ),
                                color = LorrizaAppTheme.colors.textColorMedium,
                                style = LorrizaAppTheme.textStyles.normal.small,
                                textAlign = TextAlign.Center,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(24.dp),
                            )
                        }
                    }

                    // Keys are built from orderId, so each card keeps its identity when filtering
                    // or reloading moves it. A product or student missing from the name maps falls
                    // back to a resource string carrying the raw id.
                    cardItems(shown, key = { "o_${it.orderId}" }, columns = columns) { order ->
                        OrderItemCard(
                            order = order,
                            productName = uiState.productNameMap[order.productId]
                                ?: stringResource(Res.string.ops_product_fallback, order.productId.toString()),
                            studentName = uiState.studentNameMap[order.studentId]
                                ?: stringResource(Res.string.ops_student_fallback, order.studentId.toString()),
                            onChangeStatus = { interActor.toggleStatusDialog(order.orderId, order.status) },
                            onDelete = if (canDelete) {
                                { interActor.toggleDeleteDialog(order.orderId) }
                            } else {
                                // A null callback means OrderItemCard omits the delete button
                                // entirely.
                                null
                            },
                        )
                    }
                }
            }
        }
    }

    // The interactor owns this dialog's visibility. Opening passes the order id and current
    // status, while dismissing passes null.
    if (uiState.showStatusDialog) {
        ChangeStatusDialog(
            status = uiState.newStatus,
            isUpdating = uiState.isUpdatingStatus,
            onDismiss = { interActor.toggleStatusDialog(null) },
            onStatusChange = { interActor.updateSelectedStatus(it) },
            onSave = { interActor.saveOrderStatus() },
        )
    }

    // While isDeleting is true, the primary button shows the deleting text and is disabled. The
    // click handler also re-checks the flag.
    if (uiState.showDeleteDialog) {
        ConfirmationDialog(
            type = DialogType.Delete,
            title = stringResource(Res.string.delete_order),
            message = stringResource(Res.string.ops_delete_order_confirm),
            icon = Res.drawable.ic_delete,
            onDismiss = { interActor.toggleDeleteDialog(null) },
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = if (uiState.isDeleting) {
                        stringResource(Res.string.ops_deleting)
                    } else {
                        stringResource(Res.string.delete)
                    },
                    enabled = !uiState.isDeleting,
                ) {
                    // This guard stops a second deleteOrder call if a click lands before the
                    // disabled state recomposes.
                    if (!uiState.isDeleting) interActor.deleteOrder()
                },
            ),
        )
    }

    // Prompt to record the order's total as income; nothing is recorded unless confirmed.
    val pendingIncome = uiState.recordIncomeFor
    if (pendingIncome != null) {
        val order = pendingIncome
        // Only the names that are known are joined. For product "Notebook", quantity 3 and student
        // name N, this gives "Notebook × 3 · N". With the product unknown it gives just N, and
        // with both unknown it is empty.
        val forWhat = listOfNotNull(
            uiState.productNameMap[order.productId]?.let { "$it × ${order.quantity}" },
            uiState.studentNameMap[order.studentId],
        ).joinToString(" · ")
        // The title shows the order total formatted by rupees. Dismissing and "Not now" both call
        // recordIncome(false). Only the primary button, disabled while isRecordingIncome is true,
        // asks to record.
        ConfirmationDialog(
            type = DialogType.Regular,
            title = stringResource(Res.string.uxf3_income_title, rupees(order.totalAmount)),
            message = stringResource(Res.string.uxf3_income_body, forWhat),
            onDismiss = { interActor.recordIncome(record = false) },
            buttons = listOf(
                DialogButtonOption(
                    type = DialogButtonType.Secondary,
                    text = stringResource(Res.string.uxf3_not_now),
                ) { interActor.recordIncome(record = false) },
                DialogButtonOption(
                    type = DialogButtonType.Primary,
                    text = stringResource(Res.string.uxf3_income_record),
                    enabled = !uiState.isRecordingIncome,
                ) { interActor.recordIncome(record = true) },
            ),
        )
    }
}

/**
 * Draws one order as a row: an icon, a details column with the student name, amount, product,
 * quantity, order number, age and status chip, and an optional delete button. Taps are forwarded
 * to the given callbacks.
 */
@Composable
fun OrderItemCard(
    order: ProductOrder,
    productName: String,
    studentName: String,
    onChangeStatus: () -> Unit,
    onDelete: (() -> Unit)?,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 10.dp, end = 4.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KitIconSquare(icon = Icons.Outlined.ShoppingBag, tint = KitTints.blue)
        // weight(1f) lets the details column fill the space between the icon and the optional
        // delete button.
        Column(modifier = Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The weighted, single-line name ellipsizes, so a long name never pushes the
                // amount off the row.
                Text(
                    text = studentName,
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.medium.small,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // formatOrderAmount drops the decimal part for whole totals; for example, 250.0
                // renders as the currency symbol followed by 250.
                Text(
                    text = formatOrderAmount(order.totalAmount),
                    color = LorrizaAppTheme.colors.textColorDark,
                    style = LorrizaAppTheme.textStyles.semiBold.small,
                )
            }
            // The product label is a resource template filled with the product name and the
            // quantity as text.
            Text(
                text = stringResource(Res.string.product_qty, productName, order.quantity.toString()),
                color = LorrizaAppTheme.colors.textColorMedium,
                style = LorrizaAppTheme.textStyles.normal.extraSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 6.dp)) {
                // The order number and the relative time since lastModified share one ellipsized
                // line. The chip keeps its full width beside it.
                Text(
                    text = "${stringResource(Res.string.order_number, order.orderId.toString())} · " +
                        order.lastModified.toRelativeTimeString(),
                    color = LorrizaAppTheme.colors.textColorLight,
                    style = LorrizaAppTheme.textStyles.normal.extraSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // Tapping the chip forwards to onChangeStatus, which opens the status dialog for
                // this order.
                OrderStatusChip(status = order.status, onClick = onChangeStatus)
            }
        }
        // The delete target is a 40dp circular tap area around a 20dp icon. The clip keeps the
        // ripple round.
        if (onDelete != null) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .clickable(onClick = onDelete),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = stringResource(Res.string.delete),
                    modifier = Modifier.size(20.dp),
                    tint = LorrizaAppTheme.colors.textColorLight,
                )
            }
        }
    }
}

// Status chip tinted with the status colour; tapping it changes the status.
@Composable
fun OrderStatusChip(status: String, onClick: () -> Unit) {
    // A single status colour drives the text, the icon and a 12% alpha background, so each status
    // gets its own tinted chip.
    val color = orderStatusColor(status)
    // Clip comes before background so the fill is rounded. Clickable comes before padding so the
    // whole padded chip responds to taps.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clip(RoundedCornerShape(50.dp))
            .background(color.copy(alpha = 0.12f))
            .clickable(onClick = { onClick() })
            .padding(horizontal = 10.dp, vertical = 5.dp),
    ) {
        Text(
            text = orderStatusLabel(status),
            color = color,
            style = LorrizaAppTheme.textStyles.semiBold.extraSmall,
        )
        // The edit icon is decorative, so it has no content description; the label text already
        // names the status.
        Icon(
            painter = painterResource(Res.drawable.ic_edit),
            contentDescription = null,
            tint = color,
            modifier = Modifier.padding(start = 4.dp).size(12.dp),
        )
    }
}

/**
 * Maps the four known status strings to localized labels. Any other status is shown as its raw
 * string.
 */
@Composable
private fun orderStatusLabel(status: String): String = when (status) {
    "Pending" -> stringResource(Res.string.pending)
    "Processing" -> stringResource(Res.string.ops_order_processing)
    "Completed" -> stringResource(Res.string.ops_order_completed)
    "Cancelled" -> stringResource(Res.string.ops_order_cancelled)
    else -> status
}

/**
 * Unknown statuses fall back to the medium text colour, matching the raw label shown for them.
 */
@Composable
private fun orderStatusColor(status: String): Color = when (status) {
    "Pending" -> LorrizaAppTheme.colors.playAmber
    "Processing" -> LorrizaAppTheme.colors.playTeal
    "Completed" -> LorrizaAppTheme.colors.playGreen
    "Cancelled" -> LorrizaAppTheme.colors.error
    else -> LorrizaAppTheme.colors.textColorMedium
}

/**
 * Shows a dropdown of the four statuses with Cancel and Save buttons. Picks are reported by
 * canonical status string, not by label, and Save is ignored while isUpdating is true.
 */
@Composable
fun ChangeStatusDialog(
    status: String,
    isUpdating: Boolean,
    onDismiss: () -> Unit,
    onStatusChange: (String) -> Unit,
    onSave: () -> Unit,
) {
    // The values list and the labels list must keep the same order, because the dropdown reports
    // an index and values[it] turns it back into a status.
    val values = listOf("Pending", "Processing", "Completed", "Cancelled")
    // Only the labels are localized; the values stay as the canonical strings that the rest of the
    // screen compares against.
    val labels = values.map { orderStatusLabel(it) }
    DialogView(
        title = stringResource(Res.string.update_order_status),
        onDismiss = onDismiss,
        buttons = listOf(
            DialogButtonOption(
                type = DialogButtonType.Secondary,
                text = stringResource(Res.string.cancel),
            ) { onDismiss() },
            DialogButtonOption(
                type = DialogButtonType.Primary,
                text = if (isUpdating) {
                    stringResource(Res.string.saving)
                } else {
                    stringResource(Res.string.save)
                },
            ) { if (!isUpdating) onSave() },
        ),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            // indexOf returns -1 for a status not in the list, and coercing it gives 0. So an
            // unknown status preselects "Pending".
            LorrizaDropDown(
                list = labels.toMutableList(),
                label = stringResource(Res.string.status),
                modifier = Modifier.fillMaxWidth().p_y_Sm(),
                initialSelectionIndex = values.indexOf(status).coerceAtLeast(0),
            ) {
                // Each pick goes to the interactor at once, so the pending status lives in
                // uiState.newStatus and is not kept in this dialog.
                onStatusChange(values[it])
            }
        }
    }
}

// Whole amounts render without a decimal point.
private fun formatOrderAmount(amount: Double): String =
    CurrencyString.currency + if (amount % 1.0 == 0.0) amount.toInt().toString() else amount.toString()
