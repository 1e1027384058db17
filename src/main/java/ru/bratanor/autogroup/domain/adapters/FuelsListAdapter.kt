/*
 * Lists the fuels of a column with name and price and reports taps. Rows are matched by fuel id
 * and redrawn when any field, price included, differs; onBindViewHolder passes whether the
 * position equals selectedItemPosition, and bind picks the background and one text colour from
 * that. Taps reach ColumnFuelClickListener with the row's position at tap time.
 */
package ru.bratanor.autogroup.domain.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.databinding.ItemFuelsListRowBinding
import ru.bratanor.autogroup.domain.models.FuelInfoDomain

class FuelsListAdapter(private val listener: ColumnFuelClickListener) :
    ListAdapter<FuelInfoDomain, FuelsListAdapter.FuelViewHolder>(object :
        DiffUtil.ItemCallback<FuelInfoDomain>() {
        override fun areItemsTheSame(oldItem: FuelInfoDomain, newItem: FuelInfoDomain) =
            oldItem.id == newItem.id

        /**
         * Data class equality compares id, name and price together.
         */
        override fun areContentsTheSame(oldItem: FuelInfoDomain, newItem: FuelInfoDomain) =
            oldItem == newItem
    }) {

    // The chosen row. The screen restyles visible rows itself; bind uses this for the others.
    var selectedItemPosition: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FuelViewHolder.from(parent)

    // With selectedItemPosition null no row is drawn as selected.
    override fun onBindViewHolder(holder: FuelViewHolder, position: Int) =
        holder.bind(getItem(position), position == selectedItemPosition, listener)

    class FuelViewHolder(val binding: ItemFuelsListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: FuelInfoDomain, selected: Boolean, listener: ColumnFuelClickListener) =
            with(binding) {
                val context = root.context
                fuelTitle.text = item.name
                // A fuel without a price in the last price list shows a dash.
                fuelPrice.text = item.price?.let { context.getString(R.string.fuel_price, it) }
                    ?: context.getString(R.string.fuel_price_unknown)
                root.setBackgroundResource(
                    if (selected) R.drawable.f_fuels_list_item_row_selected_bg else R.drawable.f_fuels_list_item_row_bg
                )
                // One colour is resolved and applied to both texts, so name and price always match
                // the row's state.
                val color = ContextCompat.getColor(
                    context,
                    if (selected) R.color.f_fuels_list_item_title_selected else R.color.f_fuels_list_item_title
                )
                fuelTitle.setTextColor(color)
                fuelPrice.setTextColor(color)
                root.setOnClickListener {
                    // Read at tap time, not bind time, so a moved row reports its current place;
                    // NO_POSITION taps during removal are ignored.
                    val position = bindingAdapterPosition
                    if (position != RecyclerView.NO_POSITION) listener.onClick(item, position)
                }
            }

        companion object {
            fun from(parent: ViewGroup) = FuelViewHolder(
                ItemFuelsListRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}

/**
 * Wraps a lambda so the holder hands the tapped fuel and its position to the screen.
 */
class ColumnFuelClickListener(val clickListener: (FuelInfoDomain, Int) -> Unit) {
    fun onClick(fuel: FuelInfoDomain, position: Int) = clickListener(fuel, position)
}
