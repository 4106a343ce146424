package ui.studentApp.fees

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.my_paid_fees
import ui.kit.KitTopBar
import ui.kit.rememberMobilePadding

@Composable
fun StudentFeesScreen(uiState: StudentFeesUiState, interActor: StudentFeesInterActor) {
    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        KitTopBar(
            title = stringResource(Res.string.my_paid_fees),
            onBack = remember(interActor) { interActor::requestBackNavigation },
        )
        // The body takes the remaining height below the top bar
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
            StudentFeesBody(uiState, interActor)
        }
    }
}

@Composable
fun StudentFeesBody(uiState: StudentFeesUiState, interActor: StudentFeesInterActor, modifier: Modifier = Modifier) {
    val mobilePadding = rememberMobilePadding()
    // A batch is due if it has a balance, or if its fee is zero and it is still not marked paid.
    // Re-filtered only when batchpayInfo changes.
    val due = remember(uiState.batchpayInfo) { uiState.batchpayInfo.filter { it.hasBalance || (it.feeAmount == 0 && !it.isPaid) } }
    // History lists only batches with a paid fee.
    val hist = remember(uiState.batchHistory) { uiState.batchHistory.filter { it.hasPaidFee } }
    LazyColumn(
        modifier = modifier
            .widthIn(max = mobilePadding.screenMaxWidth.dp)
            .fillMaxHeight(),
        contentPadding = PaddingValues(start = mobilePadding.horizontal.dp, top = 10.dp, end = mobilePadding.horizontal.dp, bottom = 20.dp + mobilePadding.screenBottom.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Hero receives the filtered due list, not the raw batchpayInfo.
        item(key = "hero") { Hero(uiState, due) }
        // The "due" and "paid" prefixes keep keys unique when one batchStudentRelationId appears
        // in both lists, since LazyColumn rejects duplicate keys.
        items(due, key = { "due${it.batchStudentRelationId}" }) { b -> PayFeeCard(b, interActor::onPayClick) }
        items(hist, key = { "paid${it.batchStudentRelationId}" }) { b -> PaidFeeCard(b) }
    }
}
