/*
 * Tells the two profile pictures apart, marking which upload is in flight or failed.
 */
package ui.adminProfile

enum class ProfilePicture {
    Logo, Sign;
}
