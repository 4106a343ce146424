/*
 * Saves a fee receipt through the student repository. For an edited receipt it then shows a toast
 * and goes back; for a new one it fills the completion state. invoke waits for the upsert to
 * settle and reports failure into the UI state. On success it launches SaveFeesJob without
 * awaiting it. It then looks up the saved receipt id, the parent phone and the remaining dues, and
 * each lookup may fail to null or empty.
 */
package ui.fee

import data.network.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.NavigationCommand
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_receipt_saved
import ui.fee.addFeeScreen.model.FeeCollectItemModel
import utils.ReviewPrompt

class SaveFeeReceiptBlock(
    private val viewModel: CollectFeeViewModel,
    private val items: List<FeeCollectItemModel>,
    private val state: CollectFeeUiState,
    private val interActor: CollectFeeInterActor,
)
{
	suspend operator fun invoke(scope: CoroutineScope)
	{
		// Waits for the first settled (non-loading) result of the upsert
		val result = viewModel.studentRepository.upsertFeeReceipt(
			feeCollectItems = items,
			feeReceiptId = state.receiptId,
			receiptNo = state.receiptNo.trim(),
			paymentMode = state.paymentMode,
			paymentDate = state.paymentDate,
			description = state.remarks.trim(),
			studentId = state.studentId,
			batchStudentRelationId = state.relationId
		).first { it.status != Status.LOADING }
		// Any settled status other than SUCCESS counts as failure; isSaving is cleared so the user
		// can retry.
		if (result.status != Status.SUCCESS)
		{
			ReviewPrompt.taskFailed()
			viewModel._uiState.update { it.copy(isSaving = false, saveError = result.message ?: "") }
			return
		}

		ReviewPrompt.taskSucceeded()
		// Runs in the caller's scope and is not awaited, so the toast or done state may appear
		// before the job finishes.
		scope.launch {
			SaveFeesJob(
				viewModel = viewModel,
				s = state,
				items = items,
			).run()
		}
		// Unparsable text counts as zero, e.g. amount "500" with late fee "x" adds 500.0.
		val total =
			items.sumOf { (it.amount.toDoubleOrNull() ?: 0.0) + (it.lateFee.toDoubleOrNull() ?: 0.0) }
		// A non-null receiptId means an existing receipt was edited.
		if (state.receiptId != null)
		{
			Toast.show(
				ToastData(
					message = getString(Res.string.uxf_receipt_saved, state.receiptNo.trim()),
					type = ToastType.Success,
				)
			)
			interActor.navigator.navigate(NavigationCommand.Back)
			return
		}
		// The new receipt's id is found by trimmed receipt number, taking the highest id when
		// several match; null ids rank as 0.
		val saved = runCatching {
			viewModel.studentRepository.collectFeeReceiptsByStudentId(state.studentId).first()
				.filter { it.receiptNo.trim() == state.receiptNo.trim() }
				.maxByOrNull { it.feeReceiptId ?: 0 }
		}.getOrNull()

		val phone =
			runCatching { viewModel.studentRepository.getStudentProfile(state.studentId)?.mobileW }.getOrNull().orEmpty()
		val stillOwes = runCatching {
			val due = viewModel.studentRepository.getStudentDueItem(state.studentId)
			viewModel.owing(due)
		}.getOrNull()
		viewModel._uiState.update {
			it.copy(
				isSaving = false,
				done = CollectDone(
					total = total,
					receiptNo = state.receiptNo.trim(),
					receiptId = saved?.feeReceiptId,
					parentPhone = phone,
					stillOwes = stillOwes,
				)
			)
		}
	}
}
