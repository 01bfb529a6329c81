/*
 * Models a response carrying a text message, a numeric code and one lawyer profile in data; every
 * property has a default, so both classes can be built with no arguments.
 */
package com.meldalia.videochat2.bean

import java.io.Serializable

/**
 * Implements Serializable, as the nested Lawyer does, so the whole object can go through Java
 * serialization.
 */
data class LawyerBean(
        val msg: String = "",
        val code: Int = 0,
        val data: Lawyer = Lawyer()
) : Serializable {
    /**
     * This profile is what save stores and user reads back as the current user; numeric flags
     * default to 0 and text fields to an empty string.
     */
    data class Lawyer(
            val career: String = "",
            val cellphoneNumber: String = "",
            val email: String = "",
            val field: String = "",
            val gender: String = "",
            val headPortrait: String = "",
            val id: String = "",
            val idCard: String = "",
            val isUsed: Int = 0,
            val lastActiveTime: String = "",
            val lawOffice: String = "",
            val lawOfficeAddress: String = "",
            val lawyerType: Int = 0,
            val licenseNumber: String = "",
            val licenseYears: String = "",
            val name: String = "",
            val nation: String = "",
            val onlineState: Int = 0,
            val phoneNumber: String = "",
            val post: String = "",
            val professionalTitle: String = "",
            val recordOfFormalSchooling: String = "",
            val score: Int = 0,
            val servingTheCommunity: String = ""
    ) : Serializable
}
