package ui.product.productList

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import org.koin.compose.viewmodel.koinViewModel

/**
 * The route's form of [ProductListScreen]: the store's products, on the ViewModel from Koin.
 */
@Composable
fun ProductListScreen() {
    val viewModel = koinViewModel<ProductListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    ProductListScreen(uiState, viewModel.interActor)
}
