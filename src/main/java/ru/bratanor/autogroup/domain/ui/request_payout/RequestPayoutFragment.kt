/*
 * Drives the screen where a user requests a payout. It reads navigation arguments, builds a view
 * model from a shared repository, and renders the balance, the limits, the payout mode and the
 * saved requisites of the selected payout method. Typing in either amount field is filtered down
 * to single-character edits and debounced through a main-thread handler; after that pause the view
 * model is asked for the commission. The answer fills the other amount field and enables or
 * disables the payout button. Requisites can be switched through a bottom-sheet list; saving there
 * reloads the payout settings, which then re-renders the requisites card. Server results arrive as
 * LiveData observed with the view lifecycle, and the one-shot results are reset after they are
 * handled.
 */
package ru.bratanor.autogroup.domain.ui.request_payout

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.my.tracker.MyTracker
import com.yandex.metrica.YandexMetrica
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.data.db.getDatabase
import ru.bratanor.autogroup.data.remote.ApiService
import ru.bratanor.autogroup.data.remote.models.PayoutSettingsData
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.databinding.FragmentRequestPayoutBinding
import ru.bratanor.autogroup.databinding.LayoutChangeSavedPayoutRequisitesBinding
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesItemListener
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesType
import ru.bratanor.autogroup.domain.models.ChatArgs
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs
import ru.bratanor.autogroup.domain.models.RequestPayoutArgs
import ru.bratanor.autogroup.domain.ui.payout_settings.PayoutSettingsFragment
import ru.bratanor.autogroup.utils.formatCardNumber
import ru.bratanor.autogroup.utils.hideKeyboard
import ru.bratanor.autogroup.utils.setHtmlText
import ru.bratanor.autogroup.utils.showOkDialog

/**
 * Holds the view model, binding and arguments as lateinit fields. args is set in onCreateView and
 * viewModel in onActivityCreated, so any helper that touches viewModel may only run after
 * onActivityCreated has built it.
 */
class RequestPayoutFragment : Fragment() {

    lateinit var viewModel: RequestPayoutViewModel
    lateinit var binding: FragmentRequestPayoutBinding
    lateinit var args: RequestPayoutArgs

    /**
     * Posts on the main looper, so the delayed commission request runs on the UI thread and may
     * read and write views directly.
     */
    private val getCommissionHandler = Handler(Looper.getMainLooper())
    /**
     * Reads payoutAmountType when it runs, not when it is posted. Whichever watcher fired last has
     * set that type, so typing in one field and then in the other within the pause sends a request
     * only for the second field. Any other amount type does nothing.
     */
    private val getCommissionRunnable = Runnable {
        if (viewModel.payoutAmountType == RequestPayoutViewModel.PayoutAmountType.AMOUNT_WITH_COMMISSION) {
            getPayoutCommissionAmountWithCommission()
        } else if (viewModel.payoutAmountType == RequestPayoutViewModel.PayoutAmountType.AMOUNT) {
            getPayoutCommissionAmount()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRequestPayoutBinding.inflate(inflater, container, false)
        // Arguments are read here, before onActivityCreated, because the view model factory and
        // setupUI both use args.
        args = RequestPayoutFragmentArgs.fromBundle(requireArguments()).requestPayoutArgs

        // The same screen-view event goes to both analytics libraries each time the view is
        // created.
        YandexMetrica.reportEvent(getString(R.string.metrica_screen_request_payout))
        MyTracker.trackEvent(getString(R.string.metrica_screen_request_payout))

        return binding.root
    }

    override fun onDestroyView() {
        // A commission request still waiting for its pause would run without this view.
        getCommissionHandler.removeCallbacks(getCommissionRunnable)
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val sharedPref = (activity as AppCompatActivity).getSharedPreferences(
            "preferences",
            Context.MODE_PRIVATE
        )
        val api = ApiService.retrofitApi
        val application = (activity as AppCompatActivity).application
        val db = getDatabase(application)
        val repository = UserRepository.getRepository(api, db, sharedPref)
        repository.resetRequestPayoutFragment()

        val viewModelFactory = RequestPayoutViewModelFactory(
            repository = repository,
            requestPayoutArgs = args
        )
        // ViewModelProvider keyed to this fragment returns the existing view model when the
        // fragment is recreated, so the factory's arguments only take effect the first time.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(RequestPayoutViewModel::class.java)
        // Settings are requested before the observers below are attached. The result is not lost,
        // because LiveData hands its latest value to an observer when that observer becomes
        // active.
        viewModel.getPayoutSettings(args.parkId, args.userId)

        // setupUI must come after the view model is created, because it may call
        // selectMomentPayoutsMode, which writes viewModel.selectedPayoutsMode. The text watchers
        // are attached only after the fields have their initial state.
        setupUI()
        amountTextChange()
        amountWithCommissionTextChange()

        // Observe live data
        observeSavedRequisitesChange()
        observePayoutSettingsChange()
        observePayoutCommissionChange()
        observeSavePayoutSettingsChange()
        observeRequestPayoutChange()
        observeLoadingChange()
        observeCreateChatChange()
    }

    private fun observeLoadingChange() {
        // The swipe layout is disabled as a gesture in setupUI and serves only as the loading
        // indicator; a null value leaves the spinner as it is.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.swipeRefreshLayout.isRefreshing = it
            }
        }
    }

    private fun observeRequestPayoutChange() {
        viewModel.requestPayout.observe(
            viewLifecycleOwner,
            RequestPayoutChangeObserver(this)
        )
    }

    /**
     * Increments the stored payout counter and clears the rating-dialog flag in the same
     * preferences file. A missing counter reads as 0, so the first call stores 1. apply writes the
     * change in the background.
     */
    fun updateRequestPayoutSuccessCount() {
        val sharedPref = (activity as AppCompatActivity).getSharedPreferences(
            "preferences",
            Context.MODE_PRIVATE
        )
        val count = sharedPref?.getInt("requested_payout_count_redesign", 0) ?: 0

        // Update requested payout count
        sharedPref?.edit()
            ?.putInt("requested_payout_count_redesign", count + 1)
            ?.putBoolean("is_shown_last_time_rating_dialog_redesign", false)
            ?.apply()
    }

    private fun observePayoutCommissionChange() {
        // Null values are skipped. Every non-null result stops the commission loading state and is
        // reset after handling, whether it succeeded or failed.
        viewModel.payoutCommission.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.stopLoadingPayoutCommission()
                val commission = it.data

                // On success with data, hideError also enables the payout button, then the
                // commission is shown. The computed counterpart goes into the field the user did
                // not type in. Example: typing in the with-commission field sets
                // AMOUNT_WITH_COMMISSION, so amount_result lands in amountText.
                if (it.success && commission != null) {
                    hideError()
                    setCommission(commission.commission)
                    if (viewModel.payoutAmountType == RequestPayoutViewModel.PayoutAmountType.AMOUNT_WITH_COMMISSION) {
                        // This setText replaces the whole text, so the watcher on that field
                        // normally sees more than a one-character edit and requests nothing. That
                        // keeps the two fields from triggering each other in a loop.
                        binding.amountText.setText(commission.amount_result)
                    } else {
                        binding.amountWithCommissionText.setText(commission.amount)
                    }
                    viewModel.resetPayoutCommission()
                } else {
                    // A failure without an error text leaves the previous display and the button
                    // state untouched.
                    val error = it.error
                    if (error != null) {
                        showError(error)
                    }
                    viewModel.resetPayoutCommission()
                }
            }
        }
    }

    private fun observeSavedRequisitesChange() {
        // Each saved-requisites list re-renders the card only when it belongs to the selected
        // method. The rendering reads payoutSettings, not the list itself, so a list arriving
        // simply refreshes the card after it has loaded.
        viewModel.bankAccounts.observe(viewLifecycleOwner) {
            viewModel.stopLoadingBankAccounts()
            // The method type comes from the first method flagged as selected. Missing settings or
            // methods give null, and nothing is rendered.
            val methodTypeSelected = viewModel.payoutSettings.value?.data?.methods?.filter {
                it.selected
            }?.get(0)?.type

            if (methodTypeSelected == "bank") {
                savedBankAccountsVisible()
            }
        }

        viewModel.bankCards.observe(viewLifecycleOwner) {
            viewModel.stopLoadingBankCards()
            val methodTypeSelected = viewModel.payoutSettings.value?.data?.methods?.filter {
                it.selected
            }?.get(0)?.type

            if (methodTypeSelected == "card") {
                savedBankCardsVisible()
            }
        }

        viewModel.qiwiCards.observe(viewLifecycleOwner) {
            viewModel.stopLoadingQiwiCards()
            val methodTypeSelected = viewModel.payoutSettings.value?.data?.methods?.filter {
                it.selected
            }?.get(0)?.type

            if (methodTypeSelected == "qiwi") {
                savedQiwiCardsVisible()
            }
        }
    }

    /**
     * Qiwi variant: only the main row is shown and the second and third rows are hidden. The
     * method check is repeated here, so a call made while another method is selected returns
     * without touching any view.
     */
    private fun savedQiwiCardsVisible() {
        val methodTypeSelected = viewModel.payoutSettings.value?.data?.methods?.filter {
            it.selected
        }?.get(0)?.type
        if (methodTypeSelected != "qiwi") return

        binding.savedRequisitesContainer.visibility = View.VISIBLE
        binding.mainRequisiteNumberLabel.visibility = View.VISIBLE
        binding.mainRequisiteNumber.visibility = View.VISIBLE
        binding.secondRequisiteNumberLabel.visibility = View.GONE
        binding.secondRequisiteNumber.visibility = View.GONE
        binding.thirdRequisiteNumberLabel.visibility = View.GONE
        binding.thirdRequisiteNumber.visibility = View.GONE
        binding.savedRequisitesTitle.text =
            getString(R.string.f_payout_settings_saved_requisites_qiwi_title)
        binding.mainRequisiteNumberLabel.text =
            getString(R.string.f_payout_settings_qiwi_number_label)

        // Set qiwi number

        val qiwiNumber = viewModel.payoutSettings.value?.data?.settings?.qiwi_number
        // An empty or missing number switches the action title to the edit wording, otherwise to
        // the change wording. The card and bank variants follow the same rule.
        binding.changeRequisitesTitle.text = if (qiwiNumber.isNullOrEmpty()) {
            getString(R.string.f_payout_settings_edit_requisites_title)
        } else {
            getString(R.string.f_payout_settings_change_requisites_title)
        }

        if (!qiwiNumber.isNullOrEmpty()) {
            binding.mainRequisiteNumber.text = qiwiNumber
        } else {
            binding.mainRequisiteNumber.text =
                getString(R.string.f_payout_settings_qiwi_number_not_set)
        }
    }

    /**
     * Card variant: the main row shows the formatted card number and the third row is hidden. The
     * second row appears only when a bank name for the card is known.
     */
    private fun savedBankCardsVisible() {
        val methodTypeSelected = viewModel.payoutSettings.value?.data?.methods?.filter {
            it.selected
        }?.get(0)?.type
        if (methodTypeSelected != "card") return

        binding.savedRequisitesContainer.visibility = View.VISIBLE
        binding.mainRequisiteNumberLabel.visibility = View.VISIBLE
        binding.mainRequisiteNumber.visibility = View.VISIBLE
        binding.thirdRequisiteNumberLabel.visibility = View.GONE
        binding.thirdRequisiteNumber.visibility = View.GONE
        binding.savedRequisitesTitle.text =
            getString(R.string.f_payout_settings_saved_requisites_card_title)
        binding.mainRequisiteNumberLabel.text =
            getString(R.string.f_payout_settings_card_number_label)
        binding.secondRequisiteNumberLabel.text =
            getString(R.string.f_payout_settings_bic_card_bank)

        // Set card data

        val cardNumber = viewModel.payoutSettings.value?.data?.settings?.card_number
        binding.changeRequisitesTitle.text = if (cardNumber.isNullOrEmpty()) {
            getString(R.string.f_payout_settings_edit_requisites_title)
        } else {
            getString(R.string.f_payout_settings_change_requisites_title)
        }

        if (!cardNumber.isNullOrEmpty()) {
            binding.mainRequisiteNumber.text = cardNumber.formatCardNumber()
            val cardBankName = viewModel.payoutSettings.value?.data?.settings?.card_number_bank_name
            if(!cardBankName.isNullOrEmpty()) {
                binding.secondRequisiteNumberLabel.visibility = View.VISIBLE
                binding.secondRequisiteNumber.visibility = View.VISIBLE
                binding.secondRequisiteNumber.setHtmlText(cardBankName)
            } else {
                binding.secondRequisiteNumberLabel.visibility = View.GONE
                binding.secondRequisiteNumber.visibility = View.GONE
            }
        } else {
            binding.mainRequisiteNumber.text =
                getString(R.string.f_payout_settings_card_number_not_set)
        }
    }

    /**
     * Bank variant uses all three rows: BIC, bank name and account number. The change title needs
     * both BIC and account. Example: a BIC with an empty account gives the edit title, while the
     * BIC is still shown and the account row shows its not-set text.
     */
    private fun savedBankAccountsVisible() {
        val methodTypeSelected = viewModel.payoutSettings.value?.data?.methods?.filter {
            it.selected
        }?.get(0)?.type
        if (methodTypeSelected != "bank") return

        binding.savedRequisitesContainer.visibility = View.VISIBLE
        binding.mainRequisiteNumberLabel.visibility = View.VISIBLE
        binding.mainRequisiteNumber.visibility = View.VISIBLE
        binding.thirdRequisiteNumberLabel.visibility = View.VISIBLE
        binding.thirdRequisiteNumber.visibility = View.VISIBLE
        binding.savedRequisitesTitle.text =
            getString(R.string.f_payout_settings_saved_requisites_bank_title)
        binding.mainRequisiteNumberLabel.text = getString(R.string.f_payout_settings_bic_label)
        binding.secondRequisiteNumberLabel.text =
            getString(R.string.f_payout_settings_bic_card_bank)
        binding.thirdRequisiteNumberLabel.text =
            getString(R.string.f_payout_settings_account_label)

        // Set bik

        val bic = viewModel.payoutSettings.value?.data?.settings?.payment_bic
        // Set account number

        val accountNumber = viewModel.payoutSettings.value?.data?.settings?.payment_account
        binding.changeRequisitesTitle.text =
            if (bic.isNullOrEmpty() || accountNumber.isNullOrEmpty()) {
                getString(R.string.f_payout_settings_edit_requisites_title)
            } else {
                getString(R.string.f_payout_settings_change_requisites_title)
            }

        if (!bic.isNullOrEmpty()) {
            binding.mainRequisiteNumber.text = bic
            val bankName = viewModel.payoutSettings.value?.data?.settings?.payment_bank_name
            if(!bankName.isNullOrEmpty()) {
                binding.secondRequisiteNumberLabel.visibility = View.VISIBLE
                binding.secondRequisiteNumber.visibility = View.VISIBLE
                binding.secondRequisiteNumber.setHtmlText(bankName)
            } else {
                binding.secondRequisiteNumberLabel.visibility = View.GONE
                binding.secondRequisiteNumber.visibility = View.GONE
            }

        } else {
            binding.mainRequisiteNumber.text =
                getString(R.string.f_payout_settings_bic_not_set)
        }
        if (!accountNumber.isNullOrEmpty()) {
            binding.thirdRequisiteNumber.text = accountNumber
        } else {
            binding.thirdRequisiteNumber.text =
                getString(R.string.f_payout_settings_account_number_not_set)
        }
    }

    private fun observeSavePayoutSettingsChange() {
        // On success the user gets a confirmation and the settings are reloaded, which re-renders
        // the requisites card through observePayoutSettingsChange. On failure the server message
        // is shown with an error prefix. Either way the result is reset afterwards.
        viewModel.savePayoutSettings.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.stopLoadingSavePayoutSettings()
                if (it.success) {
                    showOkDialog(
                        context = requireContext(),
                        message = getString(R.string.f_payout_settings_save_success),
                        okAction = {},
                        cancelAction = {}
                    )
                    viewModel.getPayoutSettings(
                        args.parkId,
                        args.userId
                    )
                } else {
                    showOkDialog(
                        context = requireContext(),
                        message = "Ошибка: ${it.message}",
                        okAction = {},
                        cancelAction = {}
                    )
                }
                viewModel.resetSavePayoutSettings()
            }
        }
    }

    private fun observePayoutSettingsChange() {
        // Only a failure resets the settings result. A successful value stays in payoutSettings,
        // because the requisites helpers and changeRequisitesClicked keep reading
        // payoutSettings.value later.
        viewModel.payoutSettings.observe(viewLifecycleOwner) {
            if (it != null) {
                viewModel.stopLoadingPayoutSettings()
                val payoutSettings = it.data

                if (it.success && payoutSettings != null) {
                    updatePayoutSettings(payoutSettings)
                } else {
                    showOkDialog(
                        context = requireContext(),
                        message = it.message,
                        okAction = {},
                        cancelAction = {}
                    )
                    viewModel.resetPayoutSettings()
                }
            }
        }
    }

    private fun observeCreateChatChange() {
        viewModel.createChat.observe(viewLifecycleOwner) {
            if (it != null) {
                val chatId = it.data

                // On success the result is reset first. The chat screen then opens with the park
                // and user ids, the returned chat id and viewModel.newChatTitle.
                if (it.success && chatId != null) {
                    viewModel.resetCreateChat()

                    // Open chat fragment

                    val chatArgs = ChatArgs(
                        args.parkId,
                        args.userId,
                        chatId,
                        viewModel.newChatTitle
                    )
                    findNavController().navigate(
                        RequestPayoutFragmentDirections.toChatFragment(chatArgs)
                    )
                } else {
                    showOkDialog(
                        context = requireContext(),
                        message = it.message,
                        okAction = {},
                        cancelAction = {}
                    )
                    viewModel.resetCreateChat()
                }
            }
        }
    }

    /**
     * Missing permission keys count as false. INVISIBLE hides the change-requisites container but
     * keeps its space in the layout. The requisites card is then rendered for whichever of the
     * three method types is selected.
     */
    private fun updatePayoutSettings(payoutSettings: PayoutSettingsData) {
        val canEditPayoutSettings = payoutSettings.permissions["edit_payment_settings"] ?: false
        val canEditRequisites = payoutSettings.permissions["edit_payment_data"] ?: false

        // Show or hide change requisites container
        if( canEditRequisites == false) binding.changeRequisitesContainer.visibility = View.INVISIBLE
        else binding.changeRequisitesContainer.visibility = View.VISIBLE

        // Show saved requisites
        val methodTypeSelected = payoutSettings.methods?.filter { it.selected }?.get(0)?.type
        if (methodTypeSelected == "bank") {
            savedBankAccountsVisible()
        }
        if (methodTypeSelected == "card") {
            savedBankCardsVisible()
        }
        if (methodTypeSelected == "qiwi") {
            savedQiwiCardsVisible()
        }
    }

    /**
     * Wires the listeners and fills static values from args. The payout button starts disabled and
     * is enabled only by hideError, that is, after a successful commission result.
     */
    private fun setupUI() {
        binding.navigateBackMenu.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.createChatMenu.setOnClickListener(CreateChatClickListener(fragment = this))
        binding.swipeRefreshLayout.isRefreshing = false
        binding.swipeRefreshLayout.isEnabled = false

        binding.payoutButton.isEnabled = false

        // Switching the mode changes the commission, so it is recalculated at once for the field
        // the user last typed in, with no debounce.
        binding.payoutsModeMoment.setOnClickListener {
            selectMomentPayoutsMode()
            if (viewModel.payoutAmountType == RequestPayoutViewModel.PayoutAmountType.AMOUNT_WITH_COMMISSION) {
                getPayoutCommissionAmountWithCommission()
            } else {
                getPayoutCommissionAmount()
            }
        }

        binding.payoutsModeStandard.setOnClickListener {
            selectStandardPayoutsMode()
            if (viewModel.payoutAmountType == RequestPayoutViewModel.PayoutAmountType.AMOUNT_WITH_COMMISSION) {
                getPayoutCommissionAmountWithCommission()
            } else {
                getPayoutCommissionAmount()
            }
        }

        // Puts the whole available balance into the with-commission field and requests the
        // commission directly. A whole-text setText normally does not pass the watcher's
        // single-character test, so it would not trigger a request on its own.
        binding.allAmountButton.setOnClickListener {

            binding.amountWithCommissionText.setText(args.availableAmount)
            viewModel.payoutAmountType =
                RequestPayoutViewModel.PayoutAmountType.AMOUNT_WITH_COMMISSION
            getPayoutCommissionAmountWithCommission()
            hideKeyboard(activity as AppCompatActivity)
        }

        // The button is disabled right away so a second tap cannot send another request. It is
        // re-enabled through hideError after a later successful commission result.
        binding.payoutButton.setOnClickListener {
            binding.payoutButton.isEnabled = false
            // The raw text of the with-commission field is sent as it stands, without the
            // separator check that the commission path applies.
            viewModel.requestPayout(
                parkId = args.parkId,
                userId = args.userId,
                amountWithCommission = binding.amountWithCommissionText.text.toString(),
                payoutsMode = viewModel.selectedPayoutsMode
            )
            hideKeyboard(activity as AppCompatActivity)
        }

        binding.changeRequisitesContainer.setOnClickListener {
            changeRequisitesClicked()
        }

        binding.availableAmountBalance.text =
            getString(R.string.ruble_sum_value, args.availableAmount)

        binding.minAmount.text =
            getString(R.string.f_request_payout_min_amount, args.minAmount)

        val dailyPayoutLimit = args.dailyPayoutLimit
        val dailyPayoutUsed = args.dailyPayoutUsed

        // Limits are shown only when both values exist and the limit is not zero. Example: a limit
        // of 0 with 500 used hides both rows.
        if (dailyPayoutLimit != null &&
            dailyPayoutUsed != null &&
            dailyPayoutLimit.toDouble() != 0.0
        ) {

            binding.dailyLimit.visibility = View.VISIBLE
            binding.dailyUsed.visibility = View.VISIBLE

            binding.dailyLimit.text =
                getString(R.string.f_request_payout_daily_limit, dailyPayoutLimit)
            binding.dailyUsed.text =
                getString(R.string.f_request_payout_daily_used, dailyPayoutUsed)
        } else {
            binding.dailyLimit.visibility = View.GONE
            binding.dailyUsed.visibility = View.GONE
        }

        // Comparing with true means a null flag hides the mode selector. A mode code other than
        // null, 1 or 0 selects neither option here and leaves selectedPayoutsMode as the view
        // model holds it.
        if (args.payoutsModeSelect == true) {
            binding.payoutsModeContainer.visibility = View.VISIBLE

            // No mode set means moment payouts
            when (args.payoutsMode) {
                null, "1" -> selectMomentPayoutsMode()
                "0" -> selectStandardPayoutsMode()
            }

        } else {
            binding.payoutsModeContainer.visibility = View.GONE
        }
    }

    private fun changeRequisitesClicked() {
        // Without loaded settings the click is ignored.
        val payoutSettings = viewModel.payoutSettings.value?.data ?: return

        // Get backup payout settings
        val methodTypeSelected =
            payoutSettings.methods?.filter { it.selected }?.get(0)?.type
        val methodIdSelected =
            payoutSettings.methods?.filter { it.selected }?.get(0)?.id
        val periodIdSelected =
            payoutSettings.periods?.filter { it.selected }?.get(0)?.id
        val canEditRequisites = payoutSettings.permissions["edit_payment_data"] ?: false

        val payoutSettingsArgs = PayoutSettingsArgs(
            parkId = args.parkId,
            userId = args.userId
        )

        // Without edit_payment_data the click does nothing, which matches the container being
        // hidden in updatePayoutSettings.
        if (!canEditRequisites) {
            // Disable edit settings click
            return
        }

        val bankAccounts = viewModel.bankAccounts.value
        val bankCards = viewModel.bankCards.value
        val qiwiCards = viewModel.qiwiCards.value

        // Snapshot of the current settings handed to the dialog. It marks the requisite currently
        // in use and supplies the values for fields the user does not change. The card number is
        // stored in formatted form.
        val payoutSettingsBackup = PayoutSettingsFragment.PayoutSettings(
            methodIdSelected,
            periodIdSelected,
            payoutSettings.settings?.payment_bic,
            payoutSettings.settings?.payment_account,
            payoutSettings.settings?.payment_receiver,
            payoutSettings.settings?.payment_receiver_inn,
            payoutSettings.settings?.card_number.formatCardNumber(),
            payoutSettings.settings?.qiwi_number
        )

        // Go to requisites settings or open dialog list
        when (methodTypeSelected) {
            "bank" -> {
                // Fewer than two saved accounts, or none loaded, leaves nothing to choose between,
                // so the settings screen opens directly. Example: one saved account navigates
                // there, while two or more open the list. Cards and qiwi follow the same rule.
                if (bankAccounts == null || bankAccounts.size < 2) {
                    findNavController().navigate(
                        RequestPayoutFragmentDirections.toPayoutSettingsFragment(
                            payoutSettingsArgs
                        )
                    )
                } else {
                    showRequisitesDialog(payoutSettingsBackup, "bank")
                }
            }
            "card" -> {
                if (bankCards == null || bankCards.size < 2) {
                    findNavController().navigate(
                        RequestPayoutFragmentDirections.toPayoutSettingsFragment(
                            payoutSettingsArgs
                        )
                    )
                } else {
                    showRequisitesDialog(payoutSettingsBackup, "card")
                }
            }
            "qiwi" -> {
                if (qiwiCards == null || qiwiCards.size < 2) {
                    findNavController().navigate(
                        RequestPayoutFragmentDirections.toPayoutSettingsFragment(
                            payoutSettingsArgs
                        )
                    )
                } else {
                    showRequisitesDialog(payoutSettingsBackup, "qiwi")
                }
            }
        }
    }

    /**
     * Shows the bottom sheet first, sized to its content, then fills its title, list and actions
     * for the given method type. An unrecognised type gives an empty list.
     */
    private fun showRequisitesDialog(
        originalSettings: PayoutSettingsFragment.PayoutSettings?,
        selectedMethodType: String,
    ) {

        val dialogBinding = LayoutChangeSavedPayoutRequisitesBinding.inflate(layoutInflater, null, false)
        val changeRequisitesListDialog = MaterialDialog(
            requireContext(),
            BottomSheet(LayoutMode.WRAP_CONTENT),
        )
            .cornerRadius(15f)
            .customView(view = dialogBinding.root)
            .apply {
                this.show()
            }

        val accountList: List<SavedRequisitesType>?

        when (selectedMethodType) {
            "bank" -> {
                dialogBinding.title.text = getString(R.string.layout_change_saved_requisites_bank_title)
                dialogBinding.addNewRequisiteTitle.text =
                    getString(R.string.layout_change_saved_requisites_add_new_bank)

                accountList = viewModel.bankAccounts.value?.map {
                    // An account counts as the current one only when both its BIC and its account
                    // number match the snapshot.
                    val isSelected = originalSettings?.bic == it.bic &&
                            originalSettings?.accountNumber == it.accountNumber
                    SavedRequisitesType.Bank(bankAccount = it, isSelected = isSelected)
                }
            }
            "card" -> {
                dialogBinding.title.text = getString(R.string.layout_change_saved_requisites_card_title)
                dialogBinding.addNewRequisiteTitle.text =
                    getString(R.string.layout_change_saved_requisites_add_new_card)

                accountList = viewModel.bankCards.value?.map {
                    // The match compares the snapshot's formatted number with the saved card's
                    // cardNumber as it stands.
                    val isSelected = originalSettings?.cardNumber == it.cardNumber
                    SavedRequisitesType.Card(card = it, isSelected = isSelected)
                }
            }
            "qiwi" -> {
                dialogBinding.title.text = getString(R.string.layout_change_saved_requisites_qiwi_title)
                dialogBinding.addNewRequisiteTitle.text =
                    getString(R.string.layout_change_saved_requisites_add_new_qiwi)

                accountList = viewModel.qiwiCards.value?.map {
                    // Qiwi entries are matched through the saved item's cardNumber field against
                    // the snapshot's qiwi number.
                    val isSelected = originalSettings?.qiwiNumber == it.cardNumber
                    SavedRequisitesType.Qiwi(qiwi = it, isSelected = isSelected)
                }
            }
            else -> accountList = emptyList()
        }

        // Update banks list recycler view

        dialogBinding.savedRequisitesRecycler.setHasFixedSize(true)
        dialogBinding.savedRequisitesRecycler.layoutManager =
            LinearLayoutManager(requireContext())

        // Update accounts list

        val savedRequisitesListener = SavedRequisitesItemListener {
            changeSavedRequisiteSelected(
                selectedRequisites = it,
                adapter = dialogBinding.savedRequisitesRecycler.adapter as SavedRequisitesListAdapter
            )
        }
        val savedRequisitesAdapter =
            SavedRequisitesListAdapter(savedRequisitesListener)

        dialogBinding.savedRequisitesRecycler.adapter = savedRequisitesAdapter
        // The runnable is passed as the adapter's commit callback, so it runs once this list has
        // been applied.
        savedRequisitesAdapter.submitList(
            accountList, ShowRequisitesDialogRunnable(dialogBinding)
        )

        // Add new requisites action
        dialogBinding.addNewRequisiteContainer.setOnClickListener {
            // Close dialog
            changeRequisitesListDialog.dismiss()
            // Open requisites create fragment
            val payoutSettingsArgs =
                PayoutSettingsArgs(
                    parkId = args.parkId,
                    userId = args.userId
                )
            // Adding new requisites closes the sheet and opens the settings screen with only the
            // park and user ids, not the snapshot.
            findNavController().navigate(
                RequestPayoutFragmentDirections.toPayoutSettingsFragment(
                    payoutSettingsArgs
                )
            )

        }

        // Apply selected requisites action
        dialogBinding.applySelectedContainer.setOnClickListener {
            // Nothing happens until some item is selected; if several are flagged, the first one
            // wins.
            val list = savedRequisitesAdapter.currentList
            val selectedItem = list.filter {
                when(it) {
                    is SavedRequisitesType.Bank -> it.isSelected
                    is SavedRequisitesType.Card -> it.isSelected
                    is SavedRequisitesType.Qiwi -> it.isSelected
                }
            }.firstOrNull() ?: return@setOnClickListener

            // Starts from the snapshot so that the fields of the other methods are sent back
            // unchanged; nulls become empty strings.
            val methodId = originalSettings?.methodId
            val periodId = originalSettings?.periodId
            var bic: String = originalSettings?.bic ?: ""
            var accountNumber: String = originalSettings?.accountNumber ?: ""
            var receiver: String = originalSettings?.receiver ?: ""
            var receiverInn: String = originalSettings?.receiverInn ?: ""
            var cardNumber: String = originalSettings?.cardNumber ?: ""
            var qiwiNumber: String = originalSettings?.qiwiNumber ?: ""

            // Only the fields of the chosen type are overwritten. Example: picking a card replaces
            // cardNumber, while BIC, account, receiver and qiwi number keep their snapshot values.
            when(selectedItem) {
                is SavedRequisitesType.Bank -> {
                    bic = selectedItem.bankAccount.bic ?: ""
                    accountNumber = selectedItem.bankAccount.accountNumber ?: ""
                    receiver = selectedItem.bankAccount.receiverName ?: ""
                    receiverInn = selectedItem.bankAccount.receiverInn ?: ""
                }
                is SavedRequisitesType.Card -> {
                    cardNumber = selectedItem.card.cardNumber ?: ""
                }
                is SavedRequisitesType.Qiwi -> {
                    qiwiNumber = selectedItem.qiwi.cardNumber ?: ""
                }
            }

            // Close dialog
            changeRequisitesListDialog.dismiss()

            // The result arrives through observeSavePayoutSettingsChange, which reloads the
            // settings on success.
            viewModel.savePayoutSettings(
                parkId = args.parkId,
                userId = args.userId,
                methodId = methodId,
                periodId = periodId,
                paymentBic = bic,
                paymentAccount = accountNumber,
                paymentReceiver = receiver,
                paymentReceiverInn = receiverInn,
                cardNumber = cardNumber,
                qiwiNumber = qiwiNumber
            )
        }
    }

    /**
     * Rebuilds the list with isSelected true only for the items equal to the tapped one. The casts
     * assume every item has the tapped item's type, which holds because each dialog list is built
     * from a single method type.
     */
    private fun changeSavedRequisiteSelected(
        selectedRequisites: SavedRequisitesType,
        adapter: SavedRequisitesListAdapter
    ) {
        val items = adapter.currentList.map { savedData ->
            when (savedData) {
                is SavedRequisitesType.Bank -> {
                    val savedBankAccount = (selectedRequisites as SavedRequisitesType.Bank).bankAccount
                    val isSelected = savedBankAccount == savedData.bankAccount
                    SavedRequisitesType.Bank(bankAccount = savedData.bankAccount, isSelected = isSelected)
                }
                is SavedRequisitesType.Card -> {
                    val savedCard = (selectedRequisites as SavedRequisitesType.Card).card
                    val isSelected = savedCard == savedData.card
                    SavedRequisitesType.Card(card = savedData.card, isSelected = isSelected)
                }
                is SavedRequisitesType.Qiwi -> {
                    val savedQiwi = (selectedRequisites as SavedRequisitesType.Qiwi).qiwi
                    val isSelected = savedQiwi == savedData.qiwi
                    SavedRequisitesType.Qiwi(qiwi = savedData.qiwi, isSelected = isSelected)
                }
            }
        }
        // Submitting null first empties the adapter, so the new list is inserted whole instead of
        // diffed against the old one, and every row is rebound with its new flag.
        adapter.submitList(null)
        adapter.submitList(items)
    }

    /**
     * Code 1 is moment payouts, matching the null-or-1 branch in setupUI. The code is stored on
     * the view model and is sent with both commission and payout requests.
     */
    private fun selectMomentPayoutsMode() {
        viewModel.selectedPayoutsMode = "1"
        selectPayoutsMode(
            payoutModeText = binding.payoutsModeMomentText,
            payoutModeIcon = binding.payoutsModeMomentIcon
        )
        unselectPayoutsMode(
            payoutModeText = binding.payoutsModeStandardText,
            payoutModeIcon = binding.payoutsModeStandardIcon
        )
    }

    private fun selectStandardPayoutsMode() {
        viewModel.selectedPayoutsMode = "0"
        selectPayoutsMode(
            payoutModeText = binding.payoutsModeStandardText,
            payoutModeIcon = binding.payoutsModeStandardIcon
        )
        unselectPayoutsMode(
            payoutModeText = binding.payoutsModeMomentText,
            payoutModeIcon = binding.payoutsModeMomentIcon
        )
    }

    /**
     * Replaces the commission rows with the error and disables payout, so an amount the server or
     * the parser rejected cannot be sent.
     */
    private fun showError(errorText: String) {

        binding.commissionLabel.visibility = View.GONE
        binding.commissionText.visibility = View.GONE
        binding.errorContainer.visibility = View.VISIBLE
        binding.errorText.setHtmlText(errorText)
        binding.payoutButton.isEnabled = false
    }

    /**
     * This is the only place in the class that enables the payout button.
     */
    private fun hideError() {
        binding.errorContainer.visibility = View.GONE
        binding.payoutButton.isEnabled = true

    }

    private fun setCommission(commission: String?) {
        binding.commissionLabel.visibility = View.VISIBLE
        binding.commissionText.visibility = View.VISIBLE
        binding.commissionText.text =
            getString(R.string.ruble_sum_value, commission)
    }

    private fun selectPayoutsMode(payoutModeText: TextView, payoutModeIcon: View) {
        payoutModeText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.f_request_payout_payouts_mode_selected
            )
        )
        payoutModeIcon.setBackgroundResource(
            R.drawable.f_request_payout_payouts_mode_selected
        )
    }

    private fun unselectPayoutsMode(payoutModeText: TextView, payoutModeIcon: View) {
        payoutModeText.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.f_request_payout_payouts_mode_unselected
            )
        )
        payoutModeIcon.setBackgroundResource(
            R.drawable.f_request_payout_payouts_mode_unselected
        )
    }

    /**
     * Marks the with-commission field as the source and restarts the timer. Each single-character
     * edit cancels the pending request and posts a new one, so a request goes out only after input
     * pauses for GET_COMMISSION_AFTER_INPUT_INTERVAL. Example: typing 1, 5 and 0 quickly yields
     * one request, for 150.
     */
    private fun amountWithCommissionTextChange() {
        binding.amountWithCommissionText.addTextChangedListener(object :
            CommissionsTextWatcher() {
            override fun getPayoutCommission() {
                viewModel.payoutAmountType =
                    RequestPayoutViewModel.PayoutAmountType.AMOUNT_WITH_COMMISSION
                getCommissionHandler.removeCallbacks(getCommissionRunnable)
                getCommissionHandler.postDelayed(
                    getCommissionRunnable,
                    GET_COMMISSION_AFTER_INPUT_INTERVAL
                )
            }
        })
    }

    /**
     * Same debounce for the net amount field, with AMOUNT marked as the source.
     */
    private fun amountTextChange() {
        binding.amountText.addTextChangedListener(object : CommissionsTextWatcher() {
            override fun getPayoutCommission() {
                viewModel.payoutAmountType = RequestPayoutViewModel.PayoutAmountType.AMOUNT
                getCommissionHandler.removeCallbacks(getCommissionRunnable)
                getCommissionHandler.postDelayed(
                    getCommissionRunnable,
                    GET_COMMISSION_AFTER_INPUT_INTERVAL
                )
            }
        })
    }

    // Requests the commission only when a single character was typed or deleted
    abstract class CommissionsTextWatcher : TextWatcher {
        /**
         * Arguments from beforeTextChanged and onTextChanged are kept, so afterTextChanged can
         * compare the two callbacks of the same edit.
         */
        private var startBeforeTextChanged: Int = 0
        private var countBeforeTextChanged: Int = 0
        private var afterBeforeTextChanged: Int = 0

        private var startOnTextChanged: Int = 0
        private var beforeOnTextChanged: Int = 0
        private var countOnTextChanged: Int = 0

        abstract fun getPayoutCommission()

        override fun afterTextChanged(s: Editable?) {
            checkAfterChanged()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            startBeforeTextChanged = start
            countBeforeTextChanged = count
            afterBeforeTextChanged = after
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            startOnTextChanged = start
            beforeOnTextChanged = before
            countOnTextChanged = count
        }

        /**
         * First test: one character inserted and none removed at the same start. Second test: one
         * character removed and none inserted. Example: typing 7 after 10 gives start 2, count 0,
         * after 1 and then before 0, count 1, so it fires. Pasting 500 over 10 gives count 2,
         * after 3, so it does not.
         */
        private fun checkAfterChanged() {
            if (startBeforeTextChanged == startOnTextChanged &&
                countBeforeTextChanged == beforeOnTextChanged && beforeOnTextChanged == 0 &&
                afterBeforeTextChanged == countOnTextChanged && countOnTextChanged == 1
            ) {
                getPayoutCommission()
                return
            }

            if (startBeforeTextChanged != startOnTextChanged) return
            if (countBeforeTextChanged != beforeOnTextChanged || beforeOnTextChanged != 1) return
            if (afterBeforeTextChanged != countOnTextChanged || countOnTextChanged != 0) return
            getPayoutCommission()
        }
    }

    private fun getPayoutCommissionAmountWithCommission() {
        // Check payout amount format
        try {
            val amountWithCommissionSeparators = binding.amountWithCommissionText.text.toString()
                .replace(',', '.')
                .filter {
                    it == '.' || it == ','
                }
            if (amountWithCommissionSeparators.length > 1) throw NumberFormatException()
            val amountWithCommission =
                binding.amountWithCommissionText.text.toString()
                    .replace(',', '.')
                    .toDouble()
                    .toString()

            // Only the with-commission value is sent and amount is null. The reply's amount_result
            // then fills amountText.
            viewModel.getPayoutCommission(
                parkId = args.parkId,
                userId = args.userId,
                amountWithCommission = amountWithCommission,
                amount = null,
                payoutsMode = viewModel.selectedPayoutsMode
            )

        } catch (e: NumberFormatException) {
            showError(getString(R.string.f_request_payout_amount_format_error))
        }
    }

    /**
     * Same parsing for the net amount. Here amountWithCommission is sent as an empty string, and
     * the reply's amount fills the with-commission field.
     */
    private fun getPayoutCommissionAmount() {

        // Check payout amount format
        try {
            val amountSeparators = binding.amountText.text.toString()
                .replace(',', '.')
                .filter {
                    it == '.' || it == ','
                }
            if (amountSeparators.length > 1) throw NumberFormatException()
            val amount = binding.amountText.text.toString()
                .replace(',', '.')
                .toDouble()
                .toString()

            viewModel.getPayoutCommission(
                parkId = args.parkId,
                userId = args.userId,
                amountWithCommission = "",
                amount = amount,
                payoutsMode = viewModel.selectedPayoutsMode
            )

        } catch (e: NumberFormatException) {
            showError(getString(R.string.f_request_payout_amount_format_error))
        }
    }

    companion object {
        /**
         * Pause in milliseconds, as postDelayed expects, between the last single-character edit
         * and the commission request.
         */
        const val GET_COMMISSION_AFTER_INPUT_INTERVAL = 1000L
    }

}
