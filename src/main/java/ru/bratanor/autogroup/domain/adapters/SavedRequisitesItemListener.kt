/*
 * Forwards each tapped SavedRequisitesType value to the lambda given at construction.
 */
package ru.bratanor.autogroup.domain.adapters

class SavedRequisitesItemListener(val clickListener: (SavedRequisitesType) -> Unit) {
    fun onClick(item: SavedRequisitesType) = clickListener(item)
}
