/*
 * Room entities for saved bank accounts, bank cards and QIWI cards, one table each; parkId and
 * userId default to empty strings, and an id left at 0 is generated by Room on insert.
 */
package ru.bratanor.autogroup.data.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

// Saved payout requisites, kept per park and user.

@Entity(tableName = "bank_accounts")
data class BankAccount(
    val bic: String?,
    val bicDescription: String?,
    val accountNumber: String?,
    val receiverName: String?,
    val receiverInn: String?,
    val parkId: String = "",
    val userId: String = "",
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)

/**
 * The card number and the bank name may each be null.
 */
@Entity(tableName = "bank_cards")
data class BankCard(
    val cardNumber: String?,
    val bankName: String?,
    val parkId: String = "",
    val userId: String = "",
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)

/**
 * Unlike BankCard, this row stores no bank name.
 */
@Entity(tableName = "qiwi_cards")
data class QiwiCard(
    val cardNumber: String?,
    val parkId: String = "",
    val userId: String = "",
    @PrimaryKey(autoGenerate = true) val id: Long = 0
)
