package ui.product.productDetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [ProductDetailScreen]: one product, to view and edit, on the ViewModel from Koin built from the route's arguments.
 */
@Composable
fun ProductDetailScreen() {
    val args = currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<ProductDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    ProductDetailScreen(uiState, viewModel.interActor)
}
