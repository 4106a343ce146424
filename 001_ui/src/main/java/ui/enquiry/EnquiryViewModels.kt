/*
 * Permission checks on SharePref: admins always pass, and other users need the matching enquiry
 * permission.
 */
package ui.enquiry

import utils.SharePref

internal fun SharePref.canEditEnquiries(): Boolean =
    isAdmin || currentUser.permissions.add.enquiry

internal fun SharePref.canDeleteEnquiries(): Boolean =
    isAdmin || currentUser.permissions.delete.enquiry
