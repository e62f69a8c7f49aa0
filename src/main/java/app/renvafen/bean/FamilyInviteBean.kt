/*
 * Immutable data for an invitation to join a family: sender and target ids, family details and a
 * toast text, with every string nullable.
 */
package app.renvafen.bean

import androidx.annotation.Keep

/**
 * Keep stops the code shrinker from removing or renaming this class and its fields.
 */
@Keep
data class FamilyInviteBean(
    val targetAppId: String?,
    val senderAppId: String?,
    val targetUserId: String?,
    val senderUserId: String?,
    val senderDisplayId: Long,
    val senderUid: Long,
    val familyId: Long,
    val familyLevel: Int,
    val headImg: String?,
    val familyName: String?,
    val familyCover: String?,
    val nickname: String?,
    val toast: String?,
)
