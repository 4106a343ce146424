package ui.enrol

/** The form's fee fields as a [FeeItemsView]. */
internal val JoinBatchUiState.feeView: FeeItemsView
    get() =
        FeeItemsView(
            items = feeItems,
            categories = feeCategories,
            enabledTypes = enabledFeeTypes,
            feeError = feeError,
            paidByFee = paidByFee,
            paidTillByFee = paidTillByFee,
            deleteFeeIndex = deleteFeeIndex,
            deleteInstallment = deleteInstallment,
            addFeeCategoryDialog = addFeeCategoryDialog,
        )
