/*
 * Shows tariff compensation rules in a RecyclerView, one row per Pair of a transaction type name
 * and a map from income thresholds to percentages. Rows are created through the view holder's from
 * factory, and bind picks the layout by map size: one entry gives a single title line, more give
 * two parallel columns of income ranges and park percentages.
 */
package ru.bratanor.autogroup.domain.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ru.bratanor.autogroup.databinding.ItemShiftTariffCompensationRowBinding

class ShiftTariffCompensationsAdapter :
    ListAdapter<Pair<String, Map<String, String>>, RecyclerView.ViewHolder>(object :
        DiffUtil.ItemCallback<Pair<String, Map<String, String>>>() {
        /**
         * Both callbacks return false, so on each submitList DiffUtil treats every item as changed
         * and rebinds all rows.
         */
        override fun areItemsTheSame(
            oldItem: Pair<String, Map<String, String>>,
            newItem: Pair<String, Map<String, String>>
        ) = false

        override fun areContentsTheSame(
            oldItem: Pair<String, Map<String, String>>,
            newItem: Pair<String, Map<String, String>>
        ) = false

    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShiftTariffCompensationViewHolder {
        return ShiftTariffCompensationViewHolder.from(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as ShiftTariffCompensationViewHolder).bind(item)
    }

    class ShiftTariffCompensationViewHolder(private val binding: ItemShiftTariffCompensationRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Pair<String, Map<String, String>>) {
            // With one rule, the percentage goes straight into the title: a map of {"0": "3"} with
            // type X gives "3% транзакций типа «X»", and the range rows are hidden.
            if (item.second.size == 1) {
                binding.driverCompensationTariffTitle.text =
                    item.second.values.first() + "% транзакций типа «${item.first}»"
                binding.driverIncomeLabel.visibility = View.GONE
                binding.driverIncomeText.visibility = View.GONE
                binding.parkCompensationLabel.visibility = View.GONE
                binding.parkCompensationText.visibility = View.GONE
            } else {
                // Visibility is reset because a recycled holder may still have GONE from a
                // single-rule item. An empty map also reaches this branch and leaves both columns
                // blank.
                binding.driverIncomeLabel.visibility = View.VISIBLE
                binding.driverIncomeText.visibility = View.VISIBLE
                binding.parkCompensationLabel.visibility = View.VISIBLE
                binding.parkCompensationText.visibility = View.VISIBLE
                binding.driverCompensationTariffTitle.text = "Транзакции типа «${item.first}»"
                var driverInc = ""
                var parkInc = ""
                // Entries are copied into a list so that each threshold can read the next one by
                // index, in the map's iteration order.
                val incSet = mutableListOf<Pair<String, String>>()
                item.second.entries.forEach { incSet.add(Pair(it.key, it.value)) }
                // Each threshold spans up to the next one; the last one is open-ended
                incSet.forEachIndexed { index, pair ->
                    if (incSet.size == 0) {
                        driverInc += "Больше или равно ${pair.first} ₽"
                        parkInc += "${pair.second} %"
                    } else if (((index + 1) != incSet.size)) {
                        // The upper bound is the next key parsed with toInt, which throws on a
                        // non-integer key. For example, keys 0 and 5000 with values 10 and 15
                        // produce "От 0 до 5000 ₽ \n" followed by "Больше или равно 5000 ₽".
                        driverInc += "От ${pair.first} до ${incSet[index + 1].first.toInt()} ₽ \n"
                        parkInc += "${pair.second}%\n"
                    } else {
                        driverInc += "Больше или равно ${pair.first} ₽"
                        parkInc += "${pair.second} %"
                    }
                }
                binding.driverIncomeText.text = driverInc
                binding.parkCompensationText.text = parkInc
            }
        }


        companion object {
            /**
             * The inflater is passed attachToRoot false because RecyclerView attaches the row view
             * itself.
             */
            fun from(parent: ViewGroup): ShiftTariffCompensationViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding =
                    ItemShiftTariffCompensationRowBinding.inflate(inflater, parent, false)
                return ShiftTariffCompensationViewHolder(binding)
            }
        }
    }

}
