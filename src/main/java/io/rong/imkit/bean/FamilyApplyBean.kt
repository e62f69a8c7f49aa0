/*
 * Immutable data for an application to join a family, with the applicant's name, picture and ids.
 */
package io.rong.imkit.bean

import androidx.annotation.Keep

/**
 * Keep preserves the class and its field names for code that reads them by name.
 */
@Keep
data class FamilyApplyBean(
    val appId: String?,
    val content: String?,
    val userId: String?,
    val wafaIcon: String?,
    val wafaId: String?,
    val wafaName: String?,
    val applyId: Int,
    val familyId: Long,
    val applyName: String?,
    val applyHeadImg: String?,
)
