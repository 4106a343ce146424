/*
 * Callbacks the store screen raises for going back and for the order dialog's open, edit and
 * submit steps.
 */
package ui.studentApp.store

import data.domain.model.Product

interface StudentStoreInterActor {
    fun onBackPress()
    fun showOrderDialog(product: Product)
    fun dismissOrderDialog()
    fun updateOrderQuantity(qty: String)
    fun placeOrder()
}
