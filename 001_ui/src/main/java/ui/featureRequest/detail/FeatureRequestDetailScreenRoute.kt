package ui.featureRequest.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.savedstate.savedState
import androidx.savedstate.write
import navigation.currentNavEntry
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The route's form of [FeatureRequestDetailScreen]: the screen on its ViewModel from Koin. The
 * request comes from the route's arguments, or from [featureRequestId] where one is given.
 */
@Composable
fun FeatureRequestDetailScreen(featureRequestId: String) {
    val args = featureRequestId.toIntOrNull()
        ?.let { id -> savedState().apply { write { putString("json", "{\"featureRequestId\":$id}") } } }
        ?: currentNavEntry()?.arguments ?: savedState()
    val viewModel = koinViewModel<FeatureRequestDetailViewModel> { parametersOf(args) }
    val uiState by viewModel.uiState.collectAsState()
    FeatureRequestDetailScreen(uiState, viewModel.interActor)
}
