/*
 * Draws the data check screen from a DataCheckUiState and sends every tap to a
 * DataCheckInterActor, keeping no state of its own. The page field decides what fills the one lazy
 * list under the top bar. The overview shows a card for each check whose list is non-empty, and
 * every other page lists that check's items. CheckCard is the shared card shape, and AllGoodCard
 * is its button-less form. Rows are keyed by student id, batch id or duplicate key, so list
 * updates keep each row tied to its item.
 */
package ui.settings.datacheck

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.dchk_all_good_body
import lorriza.composeapp.generated.resources.dchk_all_good_title
import ui.kit.KitTints
import ui.theme.LorrizaAppTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.Phone
import androidx.compose.ui.graphics.vector.ImageVector
import lorriza.composeapp.generated.resources.dchk_batch_is_free
import lorriza.composeapp.generated.resources.dchk_batches_without_fee
import lorriza.composeapp.generated.resources.dchk_duplicates
import lorriza.composeapp.generated.resources.dchk_fix_failed_after
import lorriza.composeapp.generated.resources.dchk_fix_phones
import lorriza.composeapp.generated.resources.dchk_fixed_count
import lorriza.composeapp.generated.resources.dchk_not_duplicate
import lorriza.composeapp.generated.resources.dchk_phones_to_fix
import lorriza.composeapp.generated.resources.dchk_review
import lorriza.composeapp.generated.resources.dchk_title
import ui.common.ScreenLayout
import ui.kit.KitCheckRow
import ui.kit.KitIconSquare
import ui.kit.KitListCard
import ui.kit.KitPrimaryButton
import ui.kit.KitRow
import ui.kit.KitTextButton
import ui.kit.KitTint
import ui.kit.KitTopBar
import ui.kit.pageWidth

/**
 * Passes a null buttonText, so CheckCard draws no button and the empty onButton is never reached.
 */
@Composable
fun LazyItemScope.AllGoodCard() {
    CheckCard(
        icon = Icons.Outlined.CheckCircle,
        iconTint = KitTints.green,
        title = stringResource(Res.string.dchk_all_good_title),
        body = stringResource(Res.string.dchk_all_good_body),
        buttonText = null,
        onButton = {},
    )
}

@Composable
fun ArrowIcon() {
    // Has a null contentDescription, so it is decoration only, and the light text color keeps it
    // subdued next to the row text.
    Icon(
        imageVector = Icons.AutoMirrored.Outlined.ArrowForward,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = LorrizaAppTheme.colors.textColorLight,
    )
}

/** One check of the overview: its icon, what it found, and the button that opens it. */
@Composable
fun CheckCard(icon: ImageVector, iconTint: KitTint, title: String, body: String, buttonText: String?, onButton: () -> Unit) {
    KitListCard {
        KitRow(title = title, subtitle = body, leading = { KitIconSquare(icon, iconTint) })
        // A null buttonText drops the button entirely, and then onButton is never wired to
        // anything.
        if (buttonText != null) KitTextButton(buttonText, onButton)
    }
}

/** The data check: the overview of the three checks, or the page of one of them. */
@Composable
fun DataCheckScreen(uiState: DataCheckUiState, interActor: DataCheckInterActor) {
    ScreenLayout {
        Column(Modifier.fillMaxSize()) {
            // Back goes through backPress, which this interface inherits from BaseInterActor.
            KitTopBar(title = stringResource(Res.string.dchk_title), onBack = interActor::backPress)
            LazyColumn(
                modifier = Modifier.pageWidth().fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Every branch adds items to the same LazyColumn, so changing page replaces the
                // whole list content.
                when (uiState.page) {
                    DataCheckPage.Overview -> {
                        // The count line appears only while fixedCount is non-null; for example,
                        // fixedCount = 3 adds one text item formatted with 3, above the cards.
                        uiState.fixedCount?.let { n -> item { Text(stringResource(Res.string.dchk_fixed_count, n)) } }
                        // Needs loaded as well as toFix == 0, so a zero toFix alone doesn't show
                        // the card while loaded is false.
                        if (uiState.loaded && uiState.toFix == 0) item { AllGoodCard() }
                        if (uiState.phoneFixes.isNotEmpty()) item {
                            // The card appears only when phoneFixes is non-empty, but its body
                            // shows phoneCount rather than the list size.
                            CheckCard(Icons.Outlined.Phone, KitTints.blue, stringResource(Res.string.dchk_phones_to_fix), "${uiState.phoneCount}", stringResource(Res.string.dchk_review)) { interActor.open(DataCheckPage.Phones) }
                        }
                        if (uiState.batches.isNotEmpty()) item {
                            CheckCard(Icons.Outlined.Payments, KitTints.amber, stringResource(Res.string.dchk_batches_without_fee), "${uiState.batches.size}", stringResource(Res.string.dchk_review)) { interActor.open(DataCheckPage.Batches) }
                        }
                        if (uiState.duplicates.isNotEmpty()) item {
                            CheckCard(Icons.Outlined.ContentCopy, KitTints.violet, stringResource(Res.string.dchk_duplicates), "${uiState.duplicates.size}", stringResource(Res.string.dchk_review)) { interActor.open(DataCheckPage.Duplicates) }
                        }
                    }
                    DataCheckPage.Phones -> {
                        // While fixFailedAfter is set, a notice in the error color heads the list,
                        // formatted with that value.
                        uiState.fixFailedAfter?.let { n -> item { Text(stringResource(Res.string.dchk_fix_failed_after, n), color = LorrizaAppTheme.colors.error) } }
                        items(uiState.phoneFixes, key = { it.studentId }) { f ->
                            val before = listOf(f.callsBefore, f.whatsAppBefore).filter { it.isNotBlank() }.distinct().joinToString()
                            // Unlike the before values, only nulls are dropped here and blanks are
                            // kept; calls "555" with WhatsApp null gives "555".
                            val after = listOfNotNull(f.callsAfter, f.whatsAppAfter).distinct().joinToString()
                            // Each row is checked unless its student id is in skipped. Tapping
                            // sends the id to toggle instead of changing anything here.
                            KitCheckRow("${f.name}: $before → $after", f.studentId !in uiState.skipped) { interActor.toggle(f.studentId) }
                        }
                        item {
                            // Stays disabled while fixing is true or while selectedCount is 0, so
                            // fixPhones isn't sent with nothing selected.
                            KitPrimaryButton(stringResource(Res.string.dchk_fix_phones), enabled = !uiState.fixing && uiState.selectedCount > 0, onClick = interActor::fixPhones)
                        }
                    }
                    DataCheckPage.Batches -> items(uiState.batches, key = { it.batchId }) { b ->
                        KitListCard {
                            // Tapping the row opens the batch, and the button under it reports the
                            // batch as free.
                            KitRow(title = b.batchName, subtitle = "${b.students}", trailing = { ArrowIcon() }, onClick = { interActor.openBatch(b.batchId) })
                            KitTextButton(stringResource(Res.string.dchk_batch_is_free)) { interActor.batchIsFree(b.batchId) }
                        }
                    }
                    DataCheckPage.Duplicates -> items(uiState.duplicates, key = { it.key }) { d ->
                        KitListCard {
                            // A null studentId is sent to openStudent as 0. Both rows of the pair
                            // show the same sharedNumber as their subtitle.
                            KitRow(title = d.first.name, subtitle = d.sharedNumber, trailing = { ArrowIcon() }, onClick = { interActor.openStudent(d.first.studentId ?: 0) })
                            KitRow(title = d.second.name, subtitle = d.sharedNumber, trailing = { ArrowIcon() }, onClick = { interActor.openStudent(d.second.studentId ?: 0) })
                            // notDuplicate gets the pair's key, the same value that keys this list
                            // item.
                            KitTextButton(stringResource(Res.string.dchk_not_duplicate)) { interActor.notDuplicate(d.key) }
                        }
                    }
                }
            }
        }
    }
}
