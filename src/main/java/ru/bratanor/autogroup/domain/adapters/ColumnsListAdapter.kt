/*
 * Lists a station's columns and reports taps. The DiffUtil callback matches rows by columnId and
 * redraws one when any field differs; onBindViewHolder tells each holder whether its position
 * equals selectedPosition, and the holder picks background and text colour from that. Taps go
 * through StationColumnItemListener with the row's adapter position at tap time.
 */
package ru.bratanor.autogroup.domain.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.databinding.ItemColumnsListRowBinding
import ru.bratanor.autogroup.domain.models.ColumnInfoDomain

class ColumnsListAdapter(private val listener: StationColumnItemListener) :
    ListAdapter<ColumnInfoDomain, ColumnsListAdapter.ColumnViewHolder>(object :
        DiffUtil.ItemCallback<ColumnInfoDomain>() {
        override fun areItemsTheSame(oldItem: ColumnInfoDomain, newItem: ColumnInfoDomain) =
            oldItem.columnId == newItem.columnId

        /**
         * Data class equality covers the fuels list too, so a column whose fuels changed is
         * rebound even if its number did not.
         */
        override fun areContentsTheSame(oldItem: ColumnInfoDomain, newItem: ColumnInfoDomain) =
            oldItem == newItem
    }) {

    // The chosen row. The screen restyles visible rows itself; bind uses this for the others.
    var selectedPosition: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ColumnViewHolder.from(parent)

    // A null selectedPosition matches no position, so every row draws unselected.
    override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) =
        holder.bind(getItem(position), position == selectedPosition, listener)

    class ColumnViewHolder(val binding: ItemColumnsListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ColumnInfoDomain, selected: Boolean, listener: StationColumnItemListener) =
            with(binding) {
                columnNumber.text = item.columnNumber
                // Both branches set a resource, so a reused holder never keeps an old selected
                // look.
                root.setBackgroundResource(
                    if (selected) R.drawable.f_fuels_list_item_row_selected_bg else R.drawable.f_fuels_list_item_row_bg
                )
                columnNumber.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        if (selected) R.color.f_columns_list_item_title_selected else R.color.f_columns_list_item_title
                    )
                )
                // The position is read at click time, so a moved row reports where it is now.
                root.setOnClickListener {
                    val position = bindingAdapterPosition
                    // NO_POSITION means the row is being removed or the adapter is mid-update;
                    // such taps are dropped.
                    if (position != RecyclerView.NO_POSITION) listener.onClick(item, position)
                }
            }

        companion object {
            fun from(parent: ViewGroup) = ColumnViewHolder(
                ItemColumnsListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}

/**
 * Wraps a lambda so the holder can pass the tapped column and its position to the screen.
 */
class StationColumnItemListener(val clickListener: (ColumnInfoDomain, Int) -> Unit) {
    fun onClick(column: ColumnInfoDomain, position: Int) = clickListener(column, position)
}
