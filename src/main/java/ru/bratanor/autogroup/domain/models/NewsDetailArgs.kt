/*
 * Parcelable argument for a news detail screen; newsId and title may be null.
 */
package ru.bratanor.autogroup.domain.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewsDetailArgs(val parkId: String, val userId: String, val newsId: String?, val title: String?) : Parcelable
