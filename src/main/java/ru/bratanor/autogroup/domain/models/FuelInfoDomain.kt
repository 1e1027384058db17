package ru.bratanor.autogroup.domain.models

// price is replaced in place when a new price list arrives; null when the list has no price for it.
data class FuelInfoDomain(val id: String, val name: String, var price: String?)
