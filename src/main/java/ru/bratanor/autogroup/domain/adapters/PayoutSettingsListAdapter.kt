/*
 * Shows payout period or method rows and marks the one whose id equals selectedId. selectedId is a
 * val, so the marked row only changes with a new adapter instance. Rows are diffed by id and by
 * full equality; each holder fills name and description, sets or clears the selected background,
 * and hands its bound item to PayoutSettingsItemListener on tap.
 */
package ru.bratanor.autogroup.domain.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.databinding.ItemPayoutSettingsListRowBinding
import ru.bratanor.autogroup.domain.models.PayoutSettingsItem
import ru.bratanor.autogroup.utils.setHtmlText

/**
 * Rows of periods or methods (type is the fragment's SETTING_*); the row whose id equals
 * selectedId is marked as the current choice.
 */
@Suppress("UNUSED_PARAMETER")
class PayoutSettingsListAdapter(
    val selectedId: String?,
    type: String,
    private val listener: PayoutSettingsItemListener
) : ListAdapter<PayoutSettingsItem, PayoutSettingsListAdapter.ViewHolder>(object :
    DiffUtil.ItemCallback<PayoutSettingsItem>() {
    /**
     * Two items with null ids count as the same item here, since null equals null.
     */
    override fun areItemsTheSame(oldItem: PayoutSettingsItem, newItem: PayoutSettingsItem) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: PayoutSettingsItem, newItem: PayoutSettingsItem) =
        oldItem == newItem
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPayoutSettingsListRowBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The null check keeps an item without an id from being marked when selectedId is null
        // too.
        holder.bind(item, item.id != null && item.id == selectedId, listener)
    }

    class ViewHolder(private val binding: ItemPayoutSettingsListRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PayoutSettingsItem, isSelected: Boolean, listener: PayoutSettingsItemListener) =
            with(binding) {
                settingName.text = item.name ?: ""
                // Null or empty descriptions hide the view instead of leaving a blank gap.
                settingDescription.visibility =
                    if (item.description.isNullOrEmpty()) View.GONE else View.VISIBLE
                settingDescription.setHtmlText(item.description)
                // Cleared explicitly because holders are reused.
                if (isSelected) payoutSettingsContainer.setBackgroundResource(R.drawable.layout_payout_settings_selected_bg)
                else payoutSettingsContainer.background = null
                // The item captured at bind time is passed, not a position, so the click needs no
                // position check.
                payoutSettingsContainer.setOnClickListener { listener.onClick(item) }
            }
    }
}
