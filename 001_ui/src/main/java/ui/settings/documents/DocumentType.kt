package ui.settings.documents

import navigation.AppScreens

// Document products, each with the route of its settings screen.
enum class DocumentType(val route: String) {
    /**
     * Routes come from AppScreens, so entries follow any route change there.
     */
    FeeReceipt(AppScreens.FeeReceiptDesignScreen.route),

    ResultCard(AppScreens.ResultCardSettingsScreen.route),
}
