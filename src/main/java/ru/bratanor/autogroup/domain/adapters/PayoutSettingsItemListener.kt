/*
 * Forwards a tapped payout settings row to the lambda given at construction.
 */
package ru.bratanor.autogroup.domain.adapters

import ru.bratanor.autogroup.domain.models.PayoutSettingsItem

class PayoutSettingsItemListener(val clickListener: (PayoutSettingsItem) -> Unit) {
    fun onClick(item: PayoutSettingsItem) = clickListener(item)
}
