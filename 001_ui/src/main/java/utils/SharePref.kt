package utils

fun getWhatsAppPackage(whatsAppType: WhatsAppType): String =
    when (whatsAppType) {
        WhatsAppType.Personal -> "com.whatsapp"
        WhatsAppType.Business -> "com.whatsapp.w4b"
    }

/**
 * Swaps every ₹ for the configured symbol; unchanged when that symbol is ₹.
 */
fun String.inCurrency(): String = if (CurrencyString.currency == "₹") {
    this
} else this.replace("₹", CurrencyString.currency)
