/*
 * Shows saved payout requisites of three kinds (bank account, card and Qiwi) as RecyclerView rows,
 * each kind with its own row layout. The list arrives through ListAdapter, whose diff callback
 * compares old and new items so that only changed rows are rebound. getItemViewType turns each
 * item's subclass into an int, and onCreateViewHolder inflates the holder for that int.
 * onBindViewHolder then casts the item back to that subclass for the holder's bind. Each bind
 * fills the row's texts, gives the row a background when isSelected is true, and sends taps on the
 * row container to the listener along with the item.
 */
package ru.bratanor.autogroup.domain.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.databinding.ItemSavedRequisitesListRowBankBinding
import ru.bratanor.autogroup.databinding.ItemSavedRequisitesListRowCardBinding
import ru.bratanor.autogroup.databinding.ItemSavedRequisitesListRowQiwiBinding
import ru.bratanor.autogroup.utils.setHtmlText

class SavedRequisitesListAdapter(private val listener: SavedRequisitesItemListener) :
    ListAdapter<SavedRequisitesType, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<SavedRequisitesType>() {
        /**
         * Two items count as one row when they are the same subclass and their wrapped values are
         * equal. isSelected is ignored here, so toggling selection is handled as a content change
         * rather than as one row removed and another inserted.
         */
        override fun areItemsTheSame(
            oldItem: SavedRequisitesType,
            newItem: SavedRequisitesType
        ): Boolean {
            // These three guards return false for mixed kinds before the casts below, so a Bank
            // compared with a Card never reaches a cast of newItem that would throw
            // ClassCastException.
            if (oldItem is SavedRequisitesType.Bank && newItem !is SavedRequisitesType.Bank) return false
            if (oldItem is SavedRequisitesType.Card && newItem !is SavedRequisitesType.Card) return false
            if (oldItem is SavedRequisitesType.Qiwi && newItem !is SavedRequisitesType.Qiwi) return false

            // Once the guards pass, newItem has the same kind as oldItem, so each cast matches.
            // The else branch handles the Qiwi case.
            return when (oldItem) {
                is SavedRequisitesType.Bank -> oldItem.bankAccount == (newItem as SavedRequisitesType.Bank).bankAccount
                is SavedRequisitesType.Card -> oldItem.card == (newItem as SavedRequisitesType.Card).card
                else -> (oldItem as SavedRequisitesType.Qiwi).qiwi == (newItem as SavedRequisitesType.Qiwi).qiwi
            }
        }

        override fun areContentsTheSame(
            oldItem: SavedRequisitesType,
            newItem: SavedRequisitesType
        ): Boolean {
            if (oldItem is SavedRequisitesType.Bank && newItem !is SavedRequisitesType.Bank) return false
            if (oldItem is SavedRequisitesType.Card && newItem !is SavedRequisitesType.Card) return false
            if (oldItem is SavedRequisitesType.Qiwi && newItem !is SavedRequisitesType.Qiwi) return false

            // Contents add the selection to the identity comparison, so a row redraws when its
            // wrapped value or its isSelected flag differs.
            return when (oldItem) {
                is SavedRequisitesType.Bank -> oldItem.bankAccount == (newItem as SavedRequisitesType.Bank).bankAccount && oldItem.isSelected == newItem.isSelected
                is SavedRequisitesType.Card -> oldItem.card == (newItem as SavedRequisitesType.Card).card && oldItem.isSelected == newItem.isSelected
                else -> (oldItem as SavedRequisitesType.Qiwi).qiwi == (newItem as SavedRequisitesType.Qiwi).qiwi && oldItem.isSelected == newItem.isSelected
            }
        }
    }) {

    companion object {
        /**
         * These ints connect getItemViewType to onCreateViewHolder, so they must stay distinct and
         * match the cases there.
         */
        private const val ITEM_VIEW_TYPE_BANK = 0
        private const val ITEM_VIEW_TYPE_CARD = 1
        private const val ITEM_VIEW_TYPE_QIWI = 2
    }

    // Any subtype other than the three listed is given the bank row type.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SavedRequisitesType.Bank -> ITEM_VIEW_TYPE_BANK
            is SavedRequisitesType.Card -> ITEM_VIEW_TYPE_CARD
            is SavedRequisitesType.Qiwi -> ITEM_VIEW_TYPE_QIWI
            else -> ITEM_VIEW_TYPE_BANK
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_BANK -> BankViewHolder.from(parent)
            ITEM_VIEW_TYPE_CARD -> CardViewHolder.from(parent)
            ITEM_VIEW_TYPE_QIWI -> QiwiViewHolder.from(parent)
            else -> throw IllegalArgumentException("Unknown ViewType")
        }
    }

    // The holder was created for this position's view type, so its class matches the item's
    // subclass and the cast holds. A holder of any other class binds nothing.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BankViewHolder -> holder.bind(getItem(position) as SavedRequisitesType.Bank, listener)
            is CardViewHolder -> holder.bind(getItem(position) as SavedRequisitesType.Card, listener)
            is QiwiViewHolder -> holder.bind(getItem(position) as SavedRequisitesType.Qiwi, listener)
        }
    }


    class BankViewHolder(private val binding: ItemSavedRequisitesListRowBankBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The context is kept to read the placeholder strings shown when a value is missing.
         */
        private val context = binding.root.context

        fun bind(item: SavedRequisitesType.Bank, listener: SavedRequisitesItemListener) =
            with(binding) {
                // A bic of null or "" shows the not-set string instead. For example, bic
                // "044525225" is shown as is.
                bicText.text =
                    if (item.bankAccount.bic.isNullOrEmpty()) context.getString(R.string.f_payout_settings_bic_not_set) else item.bankAccount.bic

                // An empty description hides the bank name. The text is still set to "" so a
                // recycled row does not show the previous item's bank.
                bankName.visibility =
                    if (item.bankAccount.bicDescription.isNullOrEmpty()) View.GONE else View.VISIBLE
                bankName.setHtmlText(item.bankAccount.bicDescription ?: "")

                accountText.text =
                    if (item.bankAccount.accountNumber.isNullOrEmpty()) context.getString(R.string.f_payout_settings_account_number_not_set) else item.bankAccount.accountNumber

                // Both branches are needed because holders are reused. Without clearing the
                // background, a row reused for an unselected item would still look selected.
                if (item.isSelected)
                    payoutSettingsContainer.setBackgroundResource(R.drawable.layout_payout_settings_selected_bg)
                else payoutSettingsContainer.background = null
                // The click listener is replaced on every bind, so a tap always reports the item
                // currently shown in the row.
                payoutSettingsContainer.setOnClickListener { listener.onClick(item) }
            }

        companion object {
            fun from(parent: ViewGroup): BankViewHolder {
                // attachToRoot is false because RecyclerView attaches the view itself, while the
                // parent still supplies the layout params.
                val binding = ItemSavedRequisitesListRowBankBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return BankViewHolder(binding)
            }
        }
    }

    class CardViewHolder(private val binding: ItemSavedRequisitesListRowCardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: SavedRequisitesType.Card, listener: SavedRequisitesItemListener) =
            with(binding) {
                // A missing card number shows as an empty string, with no placeholder text, unlike
                // the bank and Qiwi rows.
                cardNumberText.text = item.card.cardNumber ?: ""

                bankName.visibility =
                    if (item.card.bankName.isNullOrEmpty()) View.GONE else View.VISIBLE
                bankName.setHtmlText(item.card.bankName ?: "")

                // The selection background is set or cleared on every bind, for the same reuse
                // reason as in the bank row.
                if (item.isSelected)
                    payoutSettingsContainer.setBackgroundResource(R.drawable.layout_payout_settings_selected_bg)
                else payoutSettingsContainer.background = null
                payoutSettingsContainer.setOnClickListener { listener.onClick(item) }
            }

        companion object {
            fun from(parent: ViewGroup): CardViewHolder {
                val binding = ItemSavedRequisitesListRowCardBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return CardViewHolder(binding)
            }
        }
    }

    class QiwiViewHolder(private val binding: ItemSavedRequisitesListRowQiwiBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context = binding.root.context

        fun bind(item: SavedRequisitesType.Qiwi, listener: SavedRequisitesItemListener) =
            with(binding) {
                // The Qiwi number is read from the wrapped value's cardNumber. When it is null or
                // empty, the not-set string is shown instead.
                qiwiNumber.text =
                    if (item.qiwi.cardNumber.isNullOrEmpty()) context.getString(R.string.f_payout_settings_qiwi_number_not_set) else item.qiwi.cardNumber

                if (item.isSelected)
                    payoutSettingsContainer.setBackgroundResource(R.drawable.layout_payout_settings_selected_bg)
                else payoutSettingsContainer.background = null
                // Taps report this Qiwi item to the same listener that the other row kinds use.
                payoutSettingsContainer.setOnClickListener { listener.onClick(item) }
            }

        companion object {
            fun from(parent: ViewGroup): QiwiViewHolder {
                val binding = ItemSavedRequisitesListRowQiwiBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return QiwiViewHolder(binding)
            }
        }
    }
}
