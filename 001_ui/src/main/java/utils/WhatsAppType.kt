/*
 * Distinguishes a personal WhatsApp account from a business one.
 */
package utils

enum class WhatsAppType {
    Personal,
    Business
}
