package repository

import data.network.dto.MemberMatchDto

/**
 * 회원 매칭 API.
 */
interface MemberMatchRepository {
    /** 학원명 + 전화번호로 회원 매칭 정보를 조회. */
    suspend fun signUpCheck(instituteName: String, mobileNumber: String): MemberMatchDto?

    /** 현재 회원의 매칭 정보를 조회. */
    suspend fun mine(): MemberMatchDto?
}
