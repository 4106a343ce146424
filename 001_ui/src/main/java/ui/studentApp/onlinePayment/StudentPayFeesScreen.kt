/*
 * Renders a student's pending fees as a list, where each row shows the amount to pay and a pay
 * button. StudentPayFeesScreen reads everything from StudentPayFeesUiState and forwards back and
 * pay taps to StudentPayFeesInterActor. It chooses between a loading skeleton, an empty state and
 * the fee list. DueFeeRow works out the payable amount from the fee and the bearer type, and shows
 * a spinner in place of its button while that fee is being processed.
 */
package ui.studentApp.onlinePayment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.ceil
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.fee_convenience
import lorriza.composeapp.generated.resources.no_pending_fees
import lorriza.composeapp.generated.resources.pay_fees_online
import lorriza.composeapp.generated.resources.student_app_no_pending_online
import lorriza.composeapp.generated.resources.student_app_pay_online
import ui.common.EmptyState
import ui.common.LoadingSkeleton
import ui.common.ScreenLayout
import ui.common.LorrizaBorderedButton
import ui.kit.KitTopBar
import ui.kit.LocalListColumns
import ui.kit.gridItems
import ui.kit.pageWidth
import ui.theme.LorrizaAppTheme
import utils.getCurrencyFormat
import utils.p_s_Md
import utils.p_x_Md

/**
 * Student-facing pay-fees screen: list of the student's pending (due) fees,
 * each with a "Pay" button that kicks off the online-payment flow.
 */
@Composable
fun StudentPayFeesScreen(
    uiState: StudentPayFeesUiState,
    interActor: StudentPayFeesInterActor
) {
	ScreenLayout {
		Column(modifier = Modifier.fillMaxSize()) {
			// The back lambda is remembered per interActor, so recomposition reuses the same
			// instance until the interactor changes.
			KitTopBar(
				title = stringResource(Res.string.pay_fees_online),
				onBack = remember(interActor) { { interActor.backPress() } }
			)

			val cols = LocalListColumns.current

			Box(
				modifier = Modifier
					.weight(1f)
					.fillMaxWidth(),
				contentAlignment = Alignment.TopCenter
			) {
				when {
					// The skeleton appears only while nothing is loaded yet; a reload with fees
					// already present keeps the list on screen.
					uiState.isLoading && uiState.dueFees.isEmpty() -> {
						LoadingSkeleton()
					}
					// This branch is reached with an empty list and no load running, meaning the
					// fetch finished with nothing due.
					uiState.dueFees.isEmpty() -> {
						EmptyState(
							modifier = Modifier.fillMaxSize(),
							title = stringResource(Res.string.no_pending_fees),
							description = stringResource(Res.string.student_app_no_pending_online)
						)
					}
					else -> {
						LazyColumn(
							modifier = Modifier
								.pageWidth(max = 720.dp)
								.fillMaxSize()
						) {
							// Each fee is keyed by feeStudentRelationId, the same id that is
							// matched against processingFeeRelationId and passed to payFee.
							gridItems(
								items = uiState.dueFees,
								key = { it.feeStudentRelationId },
								columns = cols
							) { fee ->
								Column {
									// A null category name falls back to the fee type's name. Only
									// the row whose id equals processingFeeRelationId shows the
									// spinner. payFee receives the base feeAmount, not the
									// surcharged figure the row displays.
									DueFeeRow(
										batchName = fee.batchName,
										feeCategoryName = fee.feeCategoryName ?: fee.feeType.name,
										feeAmount = fee.feeAmount,
										feeBearerType = uiState.feeBearerType,
										isProcessing = uiState.processingFeeRelationId == fee.feeStudentRelationId,
										onPayClick = remember(interActor, fee) {
											{ interActor.payFee(fee.feeStudentRelationId, fee.feeAmount) }
										}
									)
									Divider(color = LorrizaAppTheme.colors.borderColor)
								}
							}
						}
					}
				}
			}
		}
	}
}

@Composable
private fun DueFeeRow(
	batchName: String,
	feeCategoryName: String,
	feeAmount: Double,
	feeBearerType: String,
	isProcessing: Boolean,
	onPayClick: () -> Unit
) {
	// When the student bears the fee, a 3% surcharge is added and rounded up to two decimals
	val payable = if (feeBearerType == "student")
		// Only the exact string "student" adds the surcharge; any other value pays the base
		// amount. Example: 999.99 * 1.03 = 1029.9897, times 100 is 102998.97, ceil gives 102999,
		// so the payable amount is 1029.99.
		ceil(feeAmount * 1.03 * 100) / 100
	else
		feeAmount
	// This is zero when the institute bears the fee, which hides the breakdown text below.
	val convenienceFee = payable - feeAmount

	Row(
		modifier = Modifier
			.fillMaxWidth()
			.p_x_Md(),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically
	) {
		Column(
			modifier = Modifier
				.weight(1f)
				.p_s_Md()
		) {
			Text(
				text = feeCategoryName,
				color = LorrizaAppTheme.colors.textColorDark,
				style = LorrizaAppTheme.textStyles.semiBold.regular
			)
			Spacer(modifier = Modifier.height(2.dp))
			Text(
				text = batchName,
				color = LorrizaAppTheme.colors.textColorMedium,
				style = LorrizaAppTheme.textStyles.normal.small
			)
			Spacer(modifier = Modifier.height(2.dp))
			Text(
				text = getCurrencyFormat(payable),
				color = LorrizaAppTheme.colors.textColorDark,
				style = LorrizaAppTheme.textStyles.bold.regular
			)
			if (convenienceFee > 0) {
				Spacer(modifier = Modifier.height(2.dp))
				val feeConvenience = Res.string.fee_convenience
				// The format arguments are the base amount first and then the surcharge, both
				// currency formatted.
				val s = stringResource(feeConvenience, getCurrencyFormat(feeAmount), getCurrencyFormat(convenienceFee))
				Text(
					text = s,
					color = LorrizaAppTheme.colors.textColorLight,
					style = LorrizaAppTheme.textStyles.normal.extraSmall
				)
			}
		}
		// Swapping the button for a spinner leaves nothing to tap, so the same fee cannot be
		// submitted twice while it is processing.
		if (isProcessing) {
			CircularProgressIndicator(
				modifier = Modifier.size(24.dp),
				color = LorrizaAppTheme.colors.primary,
				strokeWidth = 2.dp
			)
		} else {
			LorrizaBorderedButton(
				onClick = onPayClick,
				text = stringResource(Res.string.student_app_pay_online)
			)
		}
	}
}
