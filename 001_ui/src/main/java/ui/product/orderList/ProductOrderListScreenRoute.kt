package ui.product.orderList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [ProductOrderListScreen]: the store's orders, on the ViewModel from Koin.
 */
@Composable
fun ProductOrderListScreen() {
    val viewModel = koinViewModel<OrderListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ProductOrderListScreen(uiState, viewModel.interActor)
}
