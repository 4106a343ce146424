package screenshot

import ui.startUp.intro.SampleInstitute

// Left out of the build (excluded-sources.txt): the custom-currency shot of the fees group. Its
// screen, ManageCurrenciesScreenPreview, stands in no file under any name (the app offers only
// the settings screen's currency dialog, which the fees group's picker shot renders).
private fun customCurrencyShot(group: String) {
    renderToFile("31_Currency_Custom", group, heightDp = 900, user = SampleInstitute.adminUser, settleMs = 600L) {
        ManageCurrenciesScreenPreview()
    }
}
