/*
 * One station column with its number, lock and postpay flags and its fuels.
 */
package ru.bratanor.autogroup.domain.models

data class ColumnInfoDomain(
    val columnId: String,
    val columnNumber: String,
    val columnLocked: Boolean,
    val postpay: Boolean,
    val fuels: List<FuelInfoDomain>
)
