/*
 * Shows the app's privacy policy as a reading page. A fixed, Markdown-style text constant and a
 * localized title from the generated string resources are passed to KitReadingPage, along with the
 * caller's back callback. The screen holds no state of its own, and leaving the screen is handled
 * entirely by whoever supplies backPress.
 */
package ui.aboutApp.privacyPolicy

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.privacy_policy
import ui.kit.KitReadingPage

/**
 * This is a raw triple-quoted string, so no escape sequences are processed, and line breaks, emoji
 * and the ##, **, --- and > markers are kept exactly as written. Because trimIndent is not
 * applied, the value also begins and ends with a newline. As a top-level const, it is inlined
 * wherever it is used and can be read from other files. The body is fixed English text rather than
 * a string resource, so only the title follows the locale. A dollar sign followed by a name would
 * be treated as a string template.
 */
const val privacyPolicy = """
Welcome to **Northwind Softworks**! We take your privacy seriously. This Privacy Policy outlines how we collect, use, and protect your information when you use our **Coaching & School Management App** ("App").

This service is provided on a **freemium basis** — free to use with optional premium features. By using our App, you agree to the collection and use of information in accordance with this policy.

---

## 📈 Information We Collect

We may collect the following personal and usage information:

- 👤 Name and job title
- 📧 Contact details including email address
- 🌐 Demographic details (e.g. postal code, preferences)
- 📄 Other data relevant to surveys and offers
- 📱 Device information, IP address, OS version, etc.
- 📊 App usage and analytics via third-party tools

---

## 💡 Why We Collect Your Data

Your data helps us to:

- ✔️ Provide and enhance our services
- ✉️ Send promotional updates about features and offers
- 📣 Reach out for market research or feedback
- ⚖️ Maintain internal records and user profiles
- ✨ Personalize the app experience to suit your needs

---

## 🔐 Data Security

We are committed to safeguarding your data. We have implemented appropriate physical, electronic, and managerial procedures to prevent unauthorized access or disclosure.

> However, please note: No method of transmission over the Internet or electronic storage is 100% secure.

---

## 🤝 Third-Party Services

We may use trusted third-party tools and services to help improve our App. These may collect data to perform their tasks:

- Google Play Services
- Google Analytics for Firebase
- Firebase Crashlytics

These third parties are obligated to keep your information confidential and use it only to assist us.

---

## 📃 Log Data

In case of an error, we collect diagnostic information ("Log Data") such as:

- Device IP address
- Device model and OS version
- Date/time of usage
- In-app activity logs

---

## 📲 Children’s Privacy

Our services are **not intended for users under the age of 13**. We do not knowingly collect personal data from children. If a child has submitted personal information, we will delete it immediately.

---

## ℹ️ Your Choices

You can choose to:

- Opt-out of marketing emails
- Modify or correct personal information
- Contact us at any time regarding your data

We **never sell or rent** your personal data. We may only share it when required by law or with your consent.

---

## 📆 Changes to This Policy

We may update this Privacy Policy from time to time. We recommend checking this page periodically. Continued use of the App after changes are made implies agreement to the revised policy.

---

## 📢 Contact Us

For questions or feedback regarding our Privacy Policy, reach out to:

**📧 Email:** team@studyhub.example

Thank you for trusting Northwind Softworks!
"""

@Composable
fun PrivacyPolicyScreen(backPress: () -> Unit) {
    // Title and body are passed by position, so they must stay in KitReadingPage's parameter
    // order. stringResource can only be called during composition and resolves the title for the
    // current locale. backPress is passed on unchanged by name.
    KitReadingPage(
        stringResource(Res.string.privacy_policy),
        privacyPolicy,
        backPress = backPress
    )
}
