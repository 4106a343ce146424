package repository

import data.network.dto.AdminDto

/**
 * Only a null instituteName is replaced, by an empty string.
 */
internal fun AdminDto.toAdminInstituteInfo() = AdminInstituteInfo(
    instituteName = instituteName.orEmpty(),
    phoneNumber = phoneNumber,
    instituteAddress = instituteAddress,
    logoUrl = image,
    expiryDate = expiryDate,
)
