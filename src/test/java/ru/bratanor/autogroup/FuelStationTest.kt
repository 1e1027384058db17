/*
 * Robolectric tests of the fuel station detail screen against StubServer's fuel service. They
 * cover choosing a column and a fuel, the colours of marked rows, the ping sent for a chosen fuel,
 * and the next button and swiping that the choice unlocks. They also cover a reloaded price list
 * and a refused structure request. open launches the screen and waits for both the structure and
 * the prices. The helpers find rows in the newest FirstStageFragment, tap them with a short
 * settle, and read texts and colours. Outcomes are checked against server.fuel.pings and the
 * fragment's selectedColumn and selectedFuel.
 */
package ru.bratanor.autogroup

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.bratanor.autogroup.domain.ui.fuel_station_detail.FirstStageFragment
import ru.bratanor.autogroup.domain.ui.fuel_station_detail.FuelStationDetailFragment
import ru.bratanor.autogroup.stubs.FuelServiceStub.Ping

class FuelStationTest : AppTest() {
    private lateinit var host: FuelStationDetailFragment
    /**
     * The station record on the server. Changing its prices, columns or keys alters what the next
     * request returns.
     */
    private val st get() = server.fuel.stations["st-1"]!!
    /**
     * last picks the newest stage that has a view, so after the pager's adapter is replaced, the
     * freshly built page is used rather than the old one.
     */
    private val page get() = host.childFragmentManager.fragments.last { it is FirstStageFragment && it.view != null }.requireView()
    private fun <T : View> v(id: Int) = page.findViewById<T>(id)
    private fun rows(id: Int) = v<RecyclerView>(id).adapter!!.itemCount

    private fun open() {
        launch("fuelStationDetailFragment", bundleOf("address" to "Lenina 1", "stationId" to "st-1", "apiKey" to "key-1", "service" to "driver-app"))
        host = current()
        // Both answers must be in before any tap: three column rows from the structure and a
        // non-null price list.
        waitUntil { host.view != null && rows(R.id.columnRecycler) == 3 && host.viewModel.stationFuelPrices.value != null }
    }

    private fun row(id: Int, pos: Int): View {
        var r: View? = null
        // A holder exists only once the RecyclerView has laid out that position, so the lookup is
        // retried until it does.
        waitUntil { r = v<RecyclerView>(id).findViewHolderForAdapterPosition(pos)?.itemView; r != null }
        return r!!
    }

    /**
     * settle(50) lets the click's effects run before the next read, such as the fuel list
     * appearing.
     */
    private fun tap(id: Int, pos: Int) { row(id, pos).performClick(); settle(50) }
    private fun text(id: Int, pos: Int, tv: Int) = row(id, pos).findViewById<TextView>(tv).text.toString()
    private fun color(id: Int, pos: Int, tv: Int) = row(id, pos).findViewById<TextView>(tv).currentTextColor
    private fun c(res: Int) = ContextCompat.getColor(activity, res)
    /**
     * next and swipe together show whether moving on is allowed: the button is visible and the
     * pager accepts swipes.
     */
    private val next get() = v<View>(R.id.nextButton).visibility == View.VISIBLE
    private val swipe get() = host.binding.stagesViewPager.isUserInputEnabled

    // The job: address and columns show; a column shows its fuels; a fuel pings the column and allows going on.
    @Test
    fun chooseColumnAndFuel() {
        open()
        assertEquals("Lenina 1", v<TextView>(R.id.address).text.toString())
        assertEquals("1", text(R.id.columnRecycler, 0, R.id.columnNumber))
        tap(R.id.columnRecycler, 0)
        assertEquals(View.VISIBLE, v<View>(R.id.fuelRecycler).visibility)
        assertEquals("АИ-95", text(R.id.fuelRecycler, 1, R.id.fuelTitle))
        assertEquals("56.10 ₽", text(R.id.fuelRecycler, 1, R.id.fuelPrice))
        assertFalse(next || swipe)
        tap(R.id.fuelRecycler, 1)
        // The ping is sent from a network thread, so the test waits for it. Column number 1 is
        // sent as column id 11 and АИ-95 as ai95.
        waitUntil { server.fuel.pings.isNotEmpty() }
        assertEquals(listOf(Ping("st-1", "11", "ai95")), server.fuel.pings)
        assertTrue(next && swipe)
    }

    // Rows are marked; another column drops the fuel; its fuel pings that column; next moves the pager.
    @Test
    fun selectionAndNext() {
        open()
        tap(R.id.columnRecycler, 0)
        // Two fuel taps in a row leave only the later one marked, but each sends a ping. With the
        // tap at the end, that is why three pings are awaited.
        tap(R.id.fuelRecycler, 0)
        tap(R.id.fuelRecycler, 1)
        val sel = c(R.color.f_fuels_list_item_title_selected)
        assertEquals(c(R.color.f_fuels_list_item_title), color(R.id.fuelRecycler, 0, R.id.fuelTitle))
        assertEquals(sel, color(R.id.fuelRecycler, 1, R.id.fuelTitle))
        assertEquals(sel, color(R.id.fuelRecycler, 1, R.id.fuelPrice))
        assertEquals(c(R.color.f_columns_list_item_title_selected), color(R.id.columnRecycler, 0, R.id.columnNumber))
        // Choosing column 2 unmarks column 1 and clears the fuel choice. Its own fuel list puts ДТ
        // at position 1, unmarked.
        tap(R.id.columnRecycler, 1)
        assertEquals(c(R.color.f_columns_list_item_title), color(R.id.columnRecycler, 0, R.id.columnNumber))
        assertEquals("ДТ", text(R.id.fuelRecycler, 1, R.id.fuelTitle))
        assertEquals(c(R.color.f_fuels_list_item_title), color(R.id.fuelRecycler, 1, R.id.fuelTitle))
        assertFalse(next || swipe || host.selectedFuel != null)
        tap(R.id.fuelRecycler, 1)
        waitUntil { server.fuel.pings.size == 3 }
        assertEquals(Ping("st-1", "12", "dt"), server.fuel.pings.last())
        assertTrue(next && swipe)
        // The pager has one stage; give it a second so the move shows.
        val pager = host.binding.stagesViewPager
        val old = page
        // The new adapter makes the pager build fresh pages, hence the wait for a page other than
        // old before next is clicked.
        pager.adapter = object : FragmentStateAdapter(host) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment = FirstStageFragment()
        }
        waitUntil { page !== old }
        v<View>(R.id.nextButton).performClick()
        assertEquals(1, pager.currentItem)
    }

    // A new price list redraws the prices and clears the choice, the status line with it.
    @Test
    fun newPrices() {
        open()
        tap(R.id.columnRecycler, 0)
        tap(R.id.fuelRecycler, 1)
        val status = host.binding.stageStatus
        assertEquals(activity.getString(R.string.fuel_status_ready, "1", "АИ-95"), status.text.toString())
        // The server's price list is edited and then refetched straight through the view model. A
        // removed price shows as — afterwards.
        st.prices["ai95"] = "57.00"
        st.prices.remove("ai92")
        host.viewModel.getStationFuelPrices("st-1", "key-1", "driver-app")
        // A new price list clears selectedColumn, so its turning null shows the answer was
        // applied.
        waitUntil { host.selectedColumn == null }
        assertFalse(next || swipe || host.selectedFuel != null)
        assertEquals(activity.getString(R.string.fuel_status_choose_column), status.text.toString())
        assertEquals(View.GONE, v<View>(R.id.fuelRecycler).visibility)
        assertEquals(c(R.color.f_columns_list_item_title), color(R.id.columnRecycler, 0, R.id.columnNumber))
        tap(R.id.columnRecycler, 0)
        assertEquals("—", text(R.id.fuelRecycler, 0, R.id.fuelPrice))
        assertEquals("57.00 ₽", text(R.id.fuelRecycler, 1, R.id.fuelPrice))
        assertEquals(c(R.color.f_fuels_list_item_title), color(R.id.fuelRecycler, 1, R.id.fuelTitle))
    }

    // A structure answer other than 200 (wrong key) leaves columns and choice as they were.
    @Test
    fun wrongKey() {
        open()
        // Position 2 is column id 13, chosen first so the test can see the choice survive.
        tap(R.id.columnRecycler, 2)
        // Dropping a column would show up if the answer were applied. Changing the key for
        // driver-app makes key-1 fail, and the server answers 403.
        st.columns.removeAt(0)
        st.keys["driver-app"] = "other"
        host.viewModel.getStationStructure("st-1", "key-1", "driver-app")
        waitUntil { host.viewModel.stationStructure.value?.code == 403 }
        // settle gives observers of the 403 answer time to run before the unchanged state is
        // checked.
        settle()
        assertEquals(3, rows(R.id.columnRecycler))
        assertEquals("13", host.selectedColumn?.columnId)
        assertEquals(View.VISIBLE, v<View>(R.id.fuelRecycler).visibility)
        assertEquals("ДТ", text(R.id.fuelRecycler, 0, R.id.fuelTitle))
    }
}
