/*
 * Maps an admin DTO to the institute info model, turning a null institute name into an empty
 * string.
 */
package repository

import data.network.dto.AdminDto

internal fun AdminDto.toAdminInstituteInfo() = AdminInstituteInfo(
    name = instituteName.orEmpty(),
    phone = phoneNumber,
    address = instituteAddress,
    image = image,
    expiryDate = expiryDate,
)
