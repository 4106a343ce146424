/*
 * Shows the terms and conditions as a reading page, built the same way as the privacy policy
 * screen. A fixed, Markdown-style text constant and a localized title from the generated resources
 * go to KitReadingPage, together with the caller's back callback. The screen keeps nothing between
 * compositions, and the caller decides what happens on back.
 */
package ui.aboutApp.termsAndConditions

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.terms_and_conditions
import ui.kit.KitReadingPage

/**
 * Raw string, so the curly quotes, dashes, emoji and Markdown-style markers are stored verbatim.
 * The newlines right after the opening triple quotes and right before the closing ones are part of
 * the value. As a top-level const, it is inlined at each reference. The body is plain English
 * rather than a string resource, so switching the locale changes only the title shown above it.
 */
const val termsAndConditions = """
Welcome to our application. By continuing to browse and use this platform, you agree to the following terms of use, which—along with our Privacy Policy—govern your relationship with us.

---

## 🏢 About Us

**Application Owner:**
We (“Application Owner”, “we”, “us”, or “our”) refer to Northwind Softworks, including its subsidiaries and affiliates.

**Office Address:**
📍 12, Sample Plaza, Example Road,
Sample Town, Example City – 000000

---

## 📌 General Terms

- This application is offered as an information and utility platform for our clients, mainly schools and educational institutes.
- Content and materials on this application are **for general use only** and may change without notice.
- You are responsible for ensuring that any services or data from this application meet your **specific requirements**.

---

## ✅ Acceptance of Terms

By using this app, **you accept all terms, policies, and notices** applicable to your usage. If you do not agree, please discontinue using the application.

---

## ⚠️ Disclaimer & Limitations

- We **do not guarantee** the accuracy, performance, or completeness of any information provided.
- Information may contain errors or outdated data; we are **not liable for such discrepancies**.
- Use of any material or service is **at your own risk**.

---

## 🔐 Intellectual Property

- All content (design, layout, text, graphics, etc.) is either **owned or licensed** by us.
- **Reproduction, redistribution, or modification** without permission is strictly prohibited.
- Third-party trademarks used in the application are **acknowledged and respected**.

---

## 🚫 Prohibited Usage

- Unauthorized use of this application may lead to legal claims or criminal charges.
- You may **not link** to this application from other apps or websites without **our written consent**.

---

## 🔗 External Links

We may include third-party links for your convenience. These links are for additional information only, and we are **not responsible for the content or availability** of these external sources.

---

## ⚖️ Jurisdiction & Legal Policy

All disputes related to usage are subject to the laws of **India**, and any action will fall under relevant legal jurisdiction or regulatory authority.

---

## 💳 Transactions & Payment Authorization

We, as a merchant, hold **no liability** for payment failures arising from the decline of authorization due to cardholder exceeding preset limits, as set by acquiring banks.

---

## 🤝 Contact & Consent

Your use of our services constitutes **consent** to these terms. If you have any questions, feel free to contact us at **team@studyhub.example**.

> 🛡️ *We are committed to offering a safe, secure, and transparent experience for all users of our application.*
"""

/**
 * Nothing here is remembered or computed beyond the title lookup, so calling this function again
 * only re-reads the resource and rebuilds the page.
 */
@Composable
fun TermsAndConditionScreen(backPress: () -> Unit) {
    // stringResource must run inside composition. The body follows the title by position and
    // backPress is passed by name. If KitReadingPage's first two parameters were reordered, this
    // call would swap what is shown, or fail to compile if their types differ.
    KitReadingPage(stringResource(Res.string.terms_and_conditions),
        termsAndConditions, backPress = backPress
        )
}
