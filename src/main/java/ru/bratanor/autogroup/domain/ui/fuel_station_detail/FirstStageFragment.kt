/*
 * Runs the first stage of the fuel station detail flow. The user picks a column from a five-wide
 * grid, then a fuel from a four-wide grid of that column's fuels. When both are chosen, the Next
 * button shows and the parent's view pager accepts swipes. All shared state lives in the parent
 * FuelStationDetailFragment, reached by casting parentFragment, so this fragment works only as a
 * child of that class. The shared state is the selected column and fuel, the column list, the view
 * model and the navigation args. Two LiveData observers rebuild the columns or rewrite prices, and
 * each reset goes through updateUIWithNewData, which clears both selections.
 */
package ru.bratanor.autogroup.domain.ui.fuel_station_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.net.HttpURLConnection

import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.data.remote.models_fuels.findFuelById
import ru.bratanor.autogroup.databinding.FragmentFuelStationDetailFirstStageBinding
import ru.bratanor.autogroup.domain.adapters.ColumnFuelClickListener
import ru.bratanor.autogroup.domain.adapters.ColumnsListAdapter
import ru.bratanor.autogroup.domain.adapters.FuelsListAdapter
import ru.bratanor.autogroup.domain.adapters.StationColumnItemListener
import ru.bratanor.autogroup.domain.models.ColumnInfoDomain
import ru.bratanor.autogroup.domain.models.FuelInfoDomain

class FirstStageFragment : Fragment() {

    /**
     * Replaced on every onCreateView, so it always points at the current view hierarchy.
     */
    private lateinit var binding: FragmentFuelStationDetailFirstStageBinding
    /**
     * Both adapters are created in the setup methods and must exist before the observers fire,
     * because updateUIWithNewData uses them.
     */
    private lateinit var fuelsAdapter: FuelsListAdapter
    private lateinit var columnsAdapter: ColumnsListAdapter

    companion object {
        @JvmStatic
        fun newInstance() = FirstStageFragment()
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFuelStationDetailFirstStageBinding.inflate(inflater, container, false)


        // The cast throws if the parent is missing or of another type; every parent access in this
        // class depends on the same cast.
        binding.address.text = (parentFragment as FuelStationDetailFragment).args.address

        binding.nextButton.setOnClickListener {
            (parentFragment as FuelStationDetailFragment).nextStage()
        }
        // The order matters: the adapters are built before setNextButtonVisibility and before the
        // observers are registered, since an observer may deliver a stored value at once and call
        // updateUIWithNewData.
        setupFuelsRecycler()
        setupColumnsRecycler()
        setNextButtonVisibility()
        observeStationStructureChange()
        observeStationFuelPriceChange()

        return binding.root
    }

    private fun setupFuelsRecycler() {

        binding.fuelRecycler.also {
            it.setHasFixedSize(true)
            it.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            // On a fuel tap, the previous and new rows are restyled, the choice is stored in the
            // parent, the column is pinged if one is selected, and the stage status is refreshed.
            fuelsAdapter = FuelsListAdapter(ColumnFuelClickListener { item, position ->

                val previousItem =
                    fuelsAdapter.selectedItemPosition?.let { selectedPosition ->
                        binding.fuelRecycler.findViewHolderForAdapterPosition(
                            selectedPosition
                        ) as? FuelsListAdapter.FuelViewHolder
                    }
                // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
                // the safe calls below then skip restyling that row.
                val selectedItem =
                    binding.fuelRecycler.findViewHolderForAdapterPosition(position) as? FuelsListAdapter.FuelViewHolder
                // The previous row is reset before the new one is highlighted. If the same fuel is
                // tapped twice, both refer to one holder, and it ends highlighted.
                previousItem?.binding?.root?.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.f_fuels_list_item_row_bg
                )
                previousItem?.binding?.fuelPrice?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title
                    )
                )
                previousItem?.binding?.fuelTitle?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title
                    )
                )

                selectedItem?.binding?.root?.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.f_fuels_list_item_row_selected_bg
                )
                selectedItem?.binding?.fuelPrice?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title_selected
                    )
                )
                selectedItem?.binding?.fuelTitle?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_fuels_list_item_title_selected
                    )
                )

                // Kept so the next tap can find and un-highlight this row.
                fuelsAdapter.selectedItemPosition = position

                (parentFragment as FuelStationDetailFragment).setSelectedFuel(item)


                val selectedColumn = (parentFragment as FuelStationDetailFragment).selectedColumn
                val viewModel = (parentFragment as FuelStationDetailFragment).viewModel
                // The ping needs a column, so a fuel tapped with no column selected only records
                // the choice. It sends the station id, column id and fuel id, plus the key and
                // service from the args.
                if (selectedColumn != null) {
                    viewModel.pingColumn(
                        (parentFragment as FuelStationDetailFragment).args.stationId,
                        selectedColumn.columnId,
                        item.id,
                        (parentFragment as FuelStationDetailFragment).args.apiKey,
                        (parentFragment as FuelStationDetailFragment).args.service
                    )
                }

                // Runs after setSelectedFuel so that the visibility check reads the new fuel.
                setNextButtonVisibility()

                (parentFragment as FuelStationDetailFragment).progressFirstStageStatus()
            })
            it.adapter = fuelsAdapter
            it.isNestedScrollingEnabled = false
        }
    }

    private fun setupColumnsRecycler() {
        binding.columnRecycler.also {
            it.setHasFixedSize(true)
            it.layoutManager = GridLayoutManager(requireContext(), 5, RecyclerView.VERTICAL, false)
            // On a column tap, the column rows are restyled the same way as the fuel rows. The
            // fuel grid then gets this column's fuels, and any fuel choice is dropped.
            columnsAdapter = ColumnsListAdapter(StationColumnItemListener { column, position ->

                val previousItem =
                    columnsAdapter.selectedPosition?.let { selectedPosition ->
                        binding.columnRecycler.findViewHolderForAdapterPosition(selectedPosition)
                                as? ColumnsListAdapter.ColumnViewHolder
                    }
                val selectedItem =
                    binding.columnRecycler.findViewHolderForAdapterPosition(position)
                            as? ColumnsListAdapter.ColumnViewHolder
                previousItem?.binding?.root?.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.f_fuels_list_item_row_bg
                )
                previousItem?.binding?.columnNumber?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_columns_list_item_title
                    )
                )


                selectedItem?.binding?.root?.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.f_fuels_list_item_row_selected_bg
                )
                selectedItem?.binding?.columnNumber?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.f_columns_list_item_title_selected
                    )
                )

                // The fuel views stay hidden after each data refresh until a column is tapped.
                showFuelRelatedViews()

                // Clearing the position and submitting null first empties the grid, so no row
                // keeps the previous column's highlight into the new list.
                fuelsAdapter.selectedItemPosition = null
                fuelsAdapter.submitList(null)
                fuelsAdapter.submitList(column.fuels)

                columnsAdapter.selectedPosition = position
                // The label and grid have just become visible and received new rows, so both are
                // asked to re-measure and redraw.
                binding.fuelLabel.requestLayout()
                binding.fuelLabel.invalidate()
                binding.fuelRecycler.requestLayout()
                binding.fuelRecycler.invalidate()
                (parentFragment as FuelStationDetailFragment).setSelectedFuel(null)
                (parentFragment as FuelStationDetailFragment).setSelectedColumn(column)
                // The fuel was just set to null, so Next is hidden until a fuel is tapped in this
                // column.
                setNextButtonVisibility()
                (parentFragment as FuelStationDetailFragment).progressFirstStageStatus()
            })
            it.adapter = columnsAdapter
            binding.columnRecycler.isNestedScrollingEnabled = false
        }
    }

    /**
     * Next is shown and swiping is enabled only when both a column and a fuel are set. Otherwise
     * the button is GONE and the pager ignores swipes, so the user cannot skip ahead either way.
     */
    private fun setNextButtonVisibility() {
        val selectedColumn = (parentFragment as FuelStationDetailFragment).selectedColumn
        val selectedFuel = (parentFragment as FuelStationDetailFragment).selectedFuel
        binding.nextButton.visibility = if (selectedFuel != null && selectedColumn != null) View.VISIBLE else View.GONE
        (parentFragment as FuelStationDetailFragment).binding.stagesViewPager.isUserInputEnabled = (selectedFuel != null && selectedColumn != null)
    }

    private fun showFuelRelatedViews() {
        binding.fuelLabel.visibility = View.VISIBLE
        binding.fuelRecycler.visibility = View.VISIBLE
    }
    private fun hideFuelRelatedViews() {
        binding.fuelLabel.visibility = View.GONE
        binding.fuelRecycler.visibility = View.GONE
    }

    /**
     * The observer is tied to viewLifecycleOwner, so it stops with this fragment's view. A null
     * response, a null body or any code other than 200 leaves the current columns untouched.
     */
    private fun observeStationStructureChange() {
        (parentFragment as FuelStationDetailFragment).viewModel.stationStructure.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                val stationColumns = response.response
                if (stationColumns != null && response.code == HttpURLConnection.HTTP_OK) {
                    (parentFragment as FuelStationDetailFragment).columns.clear()
                    // Each response column is mapped to ColumnInfoDomain. The id, number and
                    // product price are turned into strings through templates, and each product
                    // becomes a FuelInfoDomain.
                    for (benzuber in stationColumns) {
                        (parentFragment as FuelStationDetailFragment).columns.add(
                            ColumnInfoDomain(
                                columnId = "${benzuber.columnId}",
                                columnNumber = "${benzuber.columnNumber}",
                                columnLocked = benzuber.columnLocked,
                                postpay = benzuber.postpay,
                                fuels = benzuber.products.map { FuelInfoDomain(
                                    id = it.productId,
                                    name = it.productName,
                                    price = "${it.productPrice}")
                                }
                            ))
                    }
                        // Runs once, after the whole list is rebuilt.
                        updateUIWithNewData((parentFragment as FuelStationDetailFragment).columns)
                }
            }
        }
    }

    /**
     * Any refresh drops the user's choices in both the parent and the adapters. The fuel grid is
     * emptied and hidden, so the user must pick a column again.
     */
    private fun updateUIWithNewData(data : List<ColumnInfoDomain>) {
        (parentFragment as FuelStationDetailFragment).setSelectedFuel(null)
        (parentFragment as FuelStationDetailFragment).setSelectedColumn(null)
        columnsAdapter.selectedPosition = null
        fuelsAdapter.selectedItemPosition = null

        // data is the parent's same columns list on every call, so null is submitted first to
        // clear the grid before the list is shown again.
        fuelsAdapter.submitList(null)
        columnsAdapter.submitList(null)
        columnsAdapter.submitList(data)

        binding.columnRecycler.requestLayout()
        binding.columnRecycler.invalidate()
        hideFuelRelatedViews()
        setNextButtonVisibility()
    }

    /**
     * Prices arrive separately from the structure and are written into the existing FuelInfoDomain
     * objects in place.
     */
    private fun observeStationFuelPriceChange() {
        (parentFragment as FuelStationDetailFragment).viewModel.stationFuelPrices.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                val prices = response.response
                if (prices != null && response.code == HttpURLConnection.HTTP_OK) {

                    (parentFragment as FuelStationDetailFragment).columns.forEach { column ->
                        column.fuels.forEach { fuel ->
                            val newFuel = findFuelById(prices, fuel.id)
                            // Each fuel is matched by id. A fuel whose id is absent from the
                            // response gets a null price rather than keeping its old one.
                            fuel.price = newFuel?.price
                        }
                    }
                    // The price update also goes through updateUIWithNewData, so a price refresh
                    // clears the selected column and fuel.
                    updateUIWithNewData((parentFragment as FuelStationDetailFragment).columns)
                }
            }
        }
    }
}
