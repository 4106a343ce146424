package utils

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * App-wide currency symbol.
 * - Default: "₹"
 * - Can be changed via [setNewCurrency]; blank input falls back to the default.
 */
object CurrencyString {

    var currency by mutableStateOf("₹")
        private set

    fun setNewCurrency(newCurrency: String) {
        // Surrounding spaces are dropped, so " $ " stores "$".
        currency = newCurrency.trim().ifBlank { "₹" }
    }
}
