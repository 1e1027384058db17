/*
 * SwipeRefreshLayout exposing the constructor XML inflation needs; it adds no behaviour of its
 * own.
 */
package ru.bratanor.autogroup.domain.custom_views

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeToRefreshLayout(context: Context, attrs: AttributeSet?) :
    SwipeRefreshLayout(context, attrs)
