/*
 * Parcelable record of a contributor's app ID, avatar image and user ID, all nullable.
 */
package com.telritix.quabevo.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ContributorBean(
    val appId: String?,
    val headImg: String?,
    val userId: String?
): Parcelable
