/*
 * Fields an ID card may show; IdCardOptions includes all of them by default.
 */
package utils.documentHelper

enum class IdCardField {

    Father,

    Mother,

    Dob,

    Mobile,

    Address

}
