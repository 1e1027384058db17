package ru.bratanor.autogroup.domain.ui.fuel_station_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.data.remote.FuelApiService
import ru.bratanor.autogroup.data.repositories.FuelRepository
import ru.bratanor.autogroup.databinding.FragmentFuelStationDetailBinding
import ru.bratanor.autogroup.domain.models.ColumnInfoDomain
import ru.bratanor.autogroup.domain.models.FuelInfoDomain

// Hosts the stages of a fuel station visit in a pager. The stages read and write the shared
// state below through parentFragment.
class FuelStationDetailFragment : Fragment() {

    lateinit var binding: FragmentFuelStationDetailBinding

    val args: FuelStationDetailFragmentArgs by lazy {
        FuelStationDetailFragmentArgs.fromBundle(requireArguments())
    }

    // Scoped to this fragment, so the answers survive configuration changes.
    val viewModel: FuelStationDetailViewModel by viewModels {
        FuelStationDetailViewModelFactory(FuelRepository(FuelApiService.fuelApi))
    }

    // Filled by the first stage from the structure answer.
    val columns: MutableList<ColumnInfoDomain> = mutableListOf()

    var selectedColumn: ColumnInfoDomain? = null
        private set
    var selectedFuel: FuelInfoDomain? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing else requests the station data. A view model that already holds an answer
        // (configuration change) is not asked again.
        if (viewModel.stationStructure.value == null) {
            viewModel.getStationStructure(args.stationId, args.apiKey, args.service)
        }
        if (viewModel.stationFuelPrices.value == null) {
            viewModel.getStationFuelPrices(args.stationId, args.apiKey, args.service)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFuelStationDetailBinding.inflate(inflater, container, false)
        binding.stagesViewPager.adapter = StagesAdapter(this)
        progressFirstStageStatus()
        return binding.root
    }

    fun setSelectedColumn(column: ColumnInfoDomain?) {
        selectedColumn = column
        progressFirstStageStatus()
    }

    fun setSelectedFuel(fuel: FuelInfoDomain?) {
        selectedFuel = fuel
        progressFirstStageStatus()
    }

    // Moves the pager to the next stage, if there is one.
    fun nextStage() {
        val pager = binding.stagesViewPager
        if (pager.currentItem + 1 < (pager.adapter?.itemCount ?: 0)) {
            pager.currentItem = pager.currentItem + 1
        }
    }

    // Shows how far the first stage is: nothing chosen, a column, or a column and a fuel.
    fun progressFirstStageStatus() {
        val column = selectedColumn
        val fuel = selectedFuel
        binding.stageStatus.text = when {
            column == null -> getString(R.string.fuel_status_choose_column)
            fuel == null -> getString(R.string.fuel_status_choose_fuel, column.columnNumber)
            else -> getString(R.string.fuel_status_ready, column.columnNumber, fuel.name)
        }
    }

    // Later stages are not written yet: the pager holds the first stage only.
    private class StagesAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = 1

        override fun createFragment(position: Int): Fragment = FirstStageFragment.newInstance()
    }
}
