/*
 * Models a saved payout requisite as a bank card, a Qiwi card or a bank account, each with a
 * mutable flag marking whether it is selected.
 */
package ru.bratanor.autogroup.domain.adapters

import ru.bratanor.autogroup.data.db.models.BankAccount
import ru.bratanor.autogroup.data.db.models.BankCard
import ru.bratanor.autogroup.data.db.models.QiwiCard

sealed class SavedRequisitesType {
    data class Card(val card: BankCard, var isSelected: Boolean) : SavedRequisitesType()
    data class Qiwi(val qiwi: QiwiCard, var isSelected: Boolean) : SavedRequisitesType()
    data class Bank(val bankAccount: BankAccount, var isSelected: Boolean) : SavedRequisitesType()
}
