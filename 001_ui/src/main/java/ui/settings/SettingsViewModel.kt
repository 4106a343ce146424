package ui.settings

/** Flag for storing the currency setting in the cloud; currently off. */
const val CURRENCY_IN_CLOUD: Boolean = false
