package ru.bratanor.autogroup.domain.models

/**
 * One row of the period or method picker.
 */
data class PayoutSettingsItem(
    val id: String?,
    val type: String?,
    val name: String?,
    val description: String?,
    val selected: Boolean
)
