package ui.product.orderList

/**
 * Deleting is two-step: toggleDeleteDialog arms an order id, and deleteOrder then acts on that
 * armed id rather than taking one itself.
 */
interface OrderListInterActor {
    
    fun backPress()
    
    /**
     * Show dialog to change order status
     */
    fun toggleStatusDialog(orderId: Int?, currentStatus: String = "")
    
    /**
     * Update the selected status in dialog
     */
    fun updateSelectedStatus(status: String)
    
    /**
     * Confirm status update
     */
    fun saveOrderStatus()

    /**
     * Show / dismiss the delete-order confirmation dialog. The order
     * itself is deleted via [deleteOrder] once the owner confirms.
     */
    fun toggleDeleteDialog(orderId: Int?)

    /** Delete the order whose id is currently armed in the delete dialog. */
    fun deleteOrder()

    /**
     * Answer the "Record income?" prompt: record the order as income when
     * [record] is true, otherwise decline.
     */
    fun recordIncome(record: Boolean)
}
