/*
 * Shows and edits a user's payout settings for a park: the payout period, the payout method, and
 * the requisites (bank BIC, account, receiver, receiver INN, card number, QIWI number). A
 * successful load from the view model fills the form, stores a snapshot of the loaded values in
 * originalSettings and resets the change flags in observeChanges. Every edit or new selection
 * compares its field with that snapshot, and the save button shows only while at least one flag is
 * set. Saving sends the current form through the view model; on success the settings are fetched
 * again, and on failure the server's error_form_id marks the matching field. Bottom-sheet lists
 * for choosing a period or method, a first-announcement banner, saved-requisite summaries and chat
 * creation are handled here as well.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.customview.customView
import com.my.tracker.MyTracker
import com.yandex.metrica.YandexMetrica
import ru.bratanor.autogroup.R
import ru.bratanor.autogroup.data.db.getDatabase
import ru.bratanor.autogroup.data.remote.ApiService
import ru.bratanor.autogroup.data.remote.models.Announcement
import ru.bratanor.autogroup.data.remote.models.PaymentMethod
import ru.bratanor.autogroup.data.remote.models.PaymentPeriod
import ru.bratanor.autogroup.data.remote.models.PayoutSettingsData
import ru.bratanor.autogroup.data.repositories.UserRepository
import ru.bratanor.autogroup.databinding.FragmentPayoutSettingsBinding
import ru.bratanor.autogroup.databinding.LayoutPayoutSettingsListBinding
import ru.bratanor.autogroup.domain.adapters.PayoutSettingsItemListener
import ru.bratanor.autogroup.domain.adapters.PayoutSettingsListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesListAdapter
import ru.bratanor.autogroup.domain.adapters.SavedRequisitesType
import ru.bratanor.autogroup.domain.models.ChatArgs
import ru.bratanor.autogroup.domain.models.NewsDetailArgs
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs
import ru.bratanor.autogroup.domain.models.PayoutSettingsItem
import ru.bratanor.autogroup.utils.formatCardNumber
import ru.bratanor.autogroup.utils.setHtmlText
import ru.bratanor.autogroup.utils.showOkDialog
import ru.bratanor.autogroup.utils.dayText

/**
 * Several callbacks reach this instance, and ChatTitleClickListener and
 * ChangeRequisitesClickListener receive it directly, so the public members below can be called
 * from those listeners.
 */
class PayoutSettingsFragment : Fragment() {
    lateinit var binding: FragmentPayoutSettingsBinding
    lateinit var viewModel: PayoutSettingsViewModel
    lateinit var args: PayoutSettingsArgs
    /**
     * Stays null until the first successful load reaches updatePayoutSettings. Until then the text
     * watchers and selection setters update no flags, because each of them writes through a safe
     * call.
     */
    private var observeChanges: SettingsChange? = null
    /**
     * Holds the values as last loaded from the server. Every change flag is computed by comparing
     * the current form value with this snapshot.
     */
    var originalSettings: PayoutSettings? = null

    /**
     * One flag per editable item. A flag is true while that item's current value differs from the
     * matching field in originalSettings, and the save button is shown whenever any flag is set.
     */
    data class SettingsChange(
            var period: Boolean = false,
            var method: Boolean = false,
            var bic: Boolean = false,
            var accountNumber: Boolean = false,
            var receiver: Boolean = false,
            var receiverInn: Boolean = false,
            var bankCardNumber: Boolean = false,
            var qiwiCardNumber: Boolean = false
    ) {
        /**
         * Returns true if at least one flag is set. It is called after each edit or selection to
         * decide whether saveChangesContainer is VISIBLE or GONE.
         */
        fun isThereAnyChanges(): Boolean {
            return period ||
                    method ||
                    bic ||
                    accountNumber ||
                    receiver ||
                    receiverInn ||
                    bankCardNumber ||
                    qiwiCardNumber
        }
    }

    /**
     * Snapshot of the loaded settings. cardNumber is stored already passed through
     * formatCardNumber, so it can be compared directly with the spaced text in the card field.
     */
    data class PayoutSettings (
            var methodId: String?,
            var periodId: String?,
            var bic: String?,
            var accountNumber: String?,
            var receiver: String?,
            var receiverInn: String?,
            var cardNumber: String?,
            var qiwiNumber: String?
    )

    /**
     * SETTING_* names the kind of list a bottom sheet shows and is handed to
     * PayoutSettingsListAdapter. METHOD_* values are compared with PaymentMethod.type to decide
     * which requisite fields appear.
     */
    companion object {
        // settings
        const val SETTING_PERIOD = "period"
        const val SETTING_METHOD = "method"

        // methods
        const val METHOD_BANK = "bank"
        const val METHOD_CARD = "card"
        const val METHOD_QIWI = "qiwi"
    }

    /**
     * Inflates the view binding, reads the navigation arguments, and reports a screen-view event
     * to both analytics libraries.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = FragmentPayoutSettingsBinding.inflate(inflater, container, false)
        // args has to be assigned here, before onActivityCreated, because the view model factory
        // and every request there use its parkId and userId.
        args = PayoutSettingsFragmentArgs.fromBundle(requireArguments()).payoutSettingsArgs
        YandexMetrica.reportEvent(getString(R.string.metrica_screen_payout_settings))
        MyTracker.trackEvent(getString(R.string.metrica_screen_payout_settings))
        return binding.root
    }

    /**
     * Builds the repository and view model, then wires listeners and observers. Everything that
     * reads viewModel has to come after it is created on the next lines.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val sharedPreferences = (activity as AppCompatActivity).getSharedPreferences("preferences", Context.MODE_PRIVATE)
        @Suppress("deprecation")
        val repository = UserRepository.getRepository(
                ApiService.retrofitApi,
                (activity as AppCompatActivity).application.getDatabase(),
                sharedPreferences)

        // The repository's news-detail state is reset when this screen opens.
        repository.resetNewsDetail()
        val viewModelFactory = PayoutSettingsViewModelFactory(repository, args)
        // The view model is scoped to this fragment through ViewModelProvider(this), so it
        // outlives view recreation, and its LiveData hands the latest value to the new observers.
        viewModel = ViewModelProvider(this, viewModelFactory).get(PayoutSettingsViewModel::class.java)

        // setListeners registers the change-tracking watcher on cardNumberText first. The
        // formatting watcher further down is added after it, so on each card edit the tracking
        // watcher runs before the formatting one.
        setListeners()
        observePayoutSettingsChange()
        observeLoadingChange()
        observeSavePayoutSettingsChange()
        observeSavedRequisitesChange()
        observeCreateChatChange()

        // Adds the spacing formatter to the card field. When it rewrites the text, setText calls
        // every watcher again. The second pass sees the spaces already present and asks for no
        // further change, so the recursion stops after one round.
        binding.cardNumberText.addTextChangedListener(object : CardNumberTextWatcher() {
            override fun doAfterTextChanged(changeAfter: Boolean, changed: String) {
                if (changeAfter) {
                    binding.cardNumberText.setText(changed)
                    // Moves the cursor to the end. setText would otherwise leave it at the start,
                    // and the next digit would be typed before the others.
                    binding.cardNumberText.setSelection(changed.length)
                }
            }
        })
    }

    /**
     * Handles the outcome of creating a chat. On success it opens the chat screen; otherwise it
     * shows the server message in a dialog.
     */
    private fun observeCreateChatChange() {
        viewModel.createChat.observe(viewLifecycleOwner, { response ->
            if (response != null) {
                // Each response observer ends the loading state itself, because the swipe-refresh
                // indicator follows isLoading.
                viewModel.stopLoading()

                if (response.success && response.data != null) {
                    // The handled response is reset in both branches. Otherwise, if the view is
                    // recreated, the LiveData would deliver it again and repeat the navigation or
                    // the dialog.
                    viewModel.resetCreateChat()

                    // The chat screen receives the id data returned by the server, together with
                    // the title the view model kept for the new chat.
                    val chatArgs = ChatArgs(args.parkId, args.userId, response.data, viewModel.newChatTitle)
                    findNavController().navigate(PayoutSettingsFragmentDirections.toChatFragment(chatArgs))
                }
                else {
                    showOkDialog(requireContext(), null, response.message,
                            CreateChatErrorOkAction, CreateChatErrorCancelAction)
                    viewModel.resetCreateChat()
                }
            }
        })

    }

    /**
     * Wires every click and text listener. It runs once per view creation from onActivityCreated.
     */
    private fun setListeners() {
        // Pull-to-refresh requests the settings again, and the result arrives through
        // observePayoutSettingsChange.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.getPayoutSettings(args.parkId, args.userId)
        }

        binding.navigateBackMenu.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.createChatMenu.setOnClickListener(ChatTitleClickListener(this))

        // Opens the first announcement, which is the same one updateAnnouncement shows in the
        // banner.
        binding.announcementDetail.setOnClickListener {
            findNavController().navigate(PayoutSettingsFragmentDirections.toNewsDetailFragment(
                    NewsDetailArgs(args.parkId, args.userId, viewModel.payoutSettings.value?.data?.announcements!![0].news_id, viewModel.payoutSettings.value?.data?.announcements!![0].title)
            ))
        }

        // Opens the period list only when a response is present and grants edit_payment_settings.
        // A missing permission entry counts as false.
        binding.paymentPeriodContainer.setOnClickListener {
            val payoutSettings = viewModel.payoutSettings.value
            val canChange = payoutSettings?.data?.permissions?.get("edit_payment_settings") ?: false
            if (payoutSettings == null || !canChange) return@setOnClickListener

            if (payoutSettings.data != null) {
                // Every item is built with selected false. The current choice reaches the adapter
                // separately as selectedId in createPayoutSettingsListDialog.
                val settingItems = payoutSettings.data.periods?.map {
                    PayoutSettingsItem(it.id, it.type, it.name, it.description, false)
                }
                createPayoutSettingsListDialog(SETTING_PERIOD, settingItems)
            }
        }

        // Works like the period container, but lists the payment methods instead of the periods.
        binding.paymentMethodContainer.setOnClickListener {
            val payoutSettings = viewModel.payoutSettings.value
            val canChange = payoutSettings?.data?.permissions?.get("edit_payment_settings") ?: false

            if (payoutSettings == null || !canChange) return@setOnClickListener

            if (payoutSettings.data != null) {
                val settingItems = payoutSettings.data.methods?.map {
                    PayoutSettingsItem(it.id, it.type, it.name, it.description, false)
                }
                createPayoutSettingsListDialog(SETTING_METHOD, settingItems)
            }
        }

        // The six requisite watchers share one pattern. After each edit, the field's flag is set
        // to whether its text differs from the snapshot, and the save button's visibility is
        // recomputed.
        binding.bicText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                // Compares against the string form of the snapshot value. If the user retypes the
                // loaded BIC exactly, the flag goes back to false, and the save button hides
                // unless another flag is set.
                observeChanges?.bic = text.toString() != originalSettings?.bic
                binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE
            }
        })

        binding.accountText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                observeChanges?.accountNumber = text.toString() != originalSettings?.accountNumber
                binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE
            }
        })

        binding.receiverText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                observeChanges?.receiver = text.toString() != originalSettings?.receiver
                binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE
            }
        })

        binding.receiverInnText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                observeChanges?.receiverInn = text.toString() != originalSettings?.receiverInn
                binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE
            }
        })

        binding.cardNumberText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                // The field text already carries the spaces added by CardNumberTextWatcher, and
                // the snapshot holds the formatted number, so an unchanged card compares equal.
                observeChanges?.bankCardNumber = text.toString() != originalSettings?.cardNumber
                binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE
            }
        })

        binding.qiwiNumberText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable?) {
                observeChanges?.qiwiCardNumber = text.toString() != originalSettings?.qiwiNumber
                binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE
            }
        })

        binding.saveChangesContainer.setOnClickListener {
            savePayoutSettings()
        }

        // The listener gets this fragment so it can call back into its public members, such as
        // changeSavedRequisiteSelected.
        binding.changeRequisitesContainer.setOnClickListener(ChangeRequisitesClickListener(this))
    }

    /**
     * Rebuilds the saved-requisites list so that only the entry equal to savedRequisitesType is
     * marked selected. For example, with cards A, B and C and B passed in, the result is A false,
     * B true, C false.
     */
    fun changeSavedRequisiteSelected(
            savedRequisitesType: SavedRequisitesType?,
            savedRequisitesListAdapter: SavedRequisitesListAdapter
    ) {
        // The list is copied rather than changed in place: each item is rebuilt with a new
        // selected flag and submitted as a new list.
        val requisites = savedRequisitesListAdapter.currentList
        val newRequisites = ArrayList<SavedRequisitesType>()
        for (item in requisites) {
            // The given type is cast to the same subtype as each item, so the list and
            // savedRequisitesType are expected to be of one kind (all Bank, all Card or all Qiwi).
            val newItem: SavedRequisitesType = when (item) {
                is SavedRequisitesType.Bank -> if ((savedRequisitesType as SavedRequisitesType.Bank).bankAccount == item.bankAccount) {
                    SavedRequisitesType.Bank(item.bankAccount, true)
                } else {
                    SavedRequisitesType.Bank(item.bankAccount, false)
                }
                is SavedRequisitesType.Card -> if ((savedRequisitesType as SavedRequisitesType.Card).card == item.card) {
                    SavedRequisitesType.Card(item.card, true)
                } else {
                    SavedRequisitesType.Card(item.card, false)
                }
                is SavedRequisitesType.Qiwi -> if ((savedRequisitesType as SavedRequisitesType.Qiwi).qiwi == item.qiwi) {
                    SavedRequisitesType.Qiwi(item.qiwi, true)
                } else {
                    SavedRequisitesType.Qiwi(item.qiwi, false)
                }
            }
            newRequisites.add(newItem)
        }
        // Submitting null first empties the adapter, so the next list is drawn fresh and not
        // diffed against the old items. This makes the changed selection flags show even when
        // entries compare as unchanged.
        savedRequisitesListAdapter.submitList(null)
        savedRequisitesListAdapter.submitList(newRequisites)
    }

    /**
     * Reports a settings-changed event, then sends every field to the view model. The result comes
     * back through observeSavePayoutSettingsChange.
     */
    fun savePayoutSettings() {
        YandexMetrica.reportEvent(getString(R.string.metrica_event_payout_settings_changed))
        MyTracker.trackEvent(getString(R.string.metrica_event_payout_settings_changed))

        // The method and period come from the view model's current selection, which
        // setSelectedMethod and setSelectedPeriod keep up to date. They are null if nothing has
        // been loaded yet.
        val paymentMethod = viewModel.selectedMethod?.id
        val paymentPeriod = viewModel.selectedPeriod?.id
        // All requisite texts are sent whatever method is chosen, including the fields of layouts
        // that are hidden. The card number goes with its spaces, as shown in the field.
        val bic = binding.bicText.text.toString()
        val account = binding.accountText.text.toString()
        val receiver = binding.receiverText.text.toString()
        val inn = binding.receiverInnText.text.toString()
        val cardNumber = binding.cardNumberText.text.toString()
        val qiwiNumber = binding.qiwiNumberText.text.toString()

        viewModel.savePayoutSettings(args.parkId, args.userId, paymentMethod, paymentPeriod, bic, account, receiver, inn, cardNumber, qiwiNumber)
    }

    /**
     * Shows a bottom sheet listing either methods or periods, as chosen by type. Tapping an item
     * applies it through the matching setter and closes the sheet.
     */
    private fun createPayoutSettingsListDialog(type: String, settingItems: List<PayoutSettingsItem>?) {
        val payoutSettingsListBinding = LayoutPayoutSettingsListBinding.inflate(layoutInflater, null, false)
        // The dialog is created before the adapter because the item listener closes over dialog to
        // dismiss it.
        val dialog = MaterialDialog(requireContext(), BottomSheet()).show {
            cornerRadius(15f)
            customView(view = payoutSettingsListBinding.root)
        }
        // Lets the adapter mark the entry currently chosen in the view model, because all items
        // arrive with selected false.
        val selectedId = if (type == SETTING_METHOD) viewModel.selectedMethod?.id else viewModel.selectedPeriod?.id
        // The tapped item is turned back into a PaymentMethod or PaymentPeriod with selected
        // false. Only its id, type, name and description are used afterwards.
        val adapter = PayoutSettingsListAdapter(selectedId, type, PayoutSettingsItemListener { payoutSettingsItem ->
            if (type == SETTING_METHOD) {
                setSelectedMethod(PaymentMethod(payoutSettingsItem.id, payoutSettingsItem.type, payoutSettingsItem.name, payoutSettingsItem.description, false))
            } else {
                setSelectedPeriod(PaymentPeriod(payoutSettingsItem.id, payoutSettingsItem.type, payoutSettingsItem.name, payoutSettingsItem.description, false))
            }

            dialog.dismiss()
        })
        // The sheet title also follows type: the method title for SETTING_METHOD, and the period
        // title for anything else.
        payoutSettingsListBinding.title.text =
            getString(if (type == SETTING_METHOD) R.string.layout_payout_settings_method_title else R.string.layout_payout_settings_period_title)
        payoutSettingsListBinding.payoutSettingsRecycler.setHasFixedSize(true)
        payoutSettingsListBinding.payoutSettingsRecycler.layoutManager = LinearLayoutManager(payoutSettingsListBinding.root.context)
        payoutSettingsListBinding.payoutSettingsRecycler.adapter = adapter
        // A null settingItems list (for example, a response without periods) is passed on
        // unchanged to the adapter.
        adapter.submitList(settingItems, PayoutSettingsListDialogCallback(payoutSettingsListBinding))
    }

    /**
     * Applies each settings response. On success it fills the form and resets change tracking; on
     * failure it shows the message and resets the stored response.
     */
    private fun observePayoutSettingsChange() {
        viewModel.payoutSettings.observe(viewLifecycleOwner, { response ->
            if (response != null) {
                viewModel.stopLoading()

                val payoutSettings = response.data
                if (response.success && payoutSettings != null) {
                    // The banner is updated before the form. Neither step depends on the other.
                    updateAnnouncement(payoutSettings.announcements)
                    // Fills the form and takes a new snapshot. The setText calls inside fire the
                    // requisite watchers, and updatePayoutSettings clears the flags they set at
                    // its end.
                    updatePayoutSettings(payoutSettings)
                    if (payoutSettings.settings != null) {
                        // Called only when the response carries settings.
                        viewModel.insertPayoutSettingsIfNotExist(args.parkId, args.userId, payoutSettings.settings)
                    }

                    // Hides the save button after a reload, because the form now matches the
                    // server data again.
                    binding.saveChangesContainer.visibility = View.GONE
                } else {
                    showOkDialog(requireContext(), null, response.message,
                            PayoutSettingsErrorOkAction, PayoutSettingsErrorCancelAction)
                    // Resetting after a failure keeps the error dialog from being shown again when
                    // the LiveData value is delivered anew.
                    viewModel.resetPayoutSettings()
                }
            }
        })
    }

    /**
     * Handles the save result. Earlier field highlights are cleared first, so only the field named
     * in the latest error stays marked.
     */
    private fun observeSavePayoutSettingsChange() = with(binding) {
        viewModel.savePayoutSettings.observe(viewLifecycleOwner, { response ->
            if (response != null) {
                viewModel.stopLoading()
                clearErrors()

                if (response.success) {
                    showOkDialog(requireContext(), null, getString(R.string.f_payout_settings_save_success),
                            SavePayoutSuccessOkAction, SavePayoutSuccessCancelAction)
                    // Fetches the settings again after a successful save. The reload runs through
                    // observePayoutSettingsChange, which fills the form from the server and takes
                    // a new snapshot.
                    viewModel.getPayoutSettings(args.parkId, args.userId)
                } else {
                    showOkDialog(requireContext(), null, "Ошибка: ${response.message}",
                            SavePayoutErrorOkAction, SavePayoutErrorCancelAction)
                    // Maps the server's form id to a field and gives it the error background. For
                    // the BIC, account and card fields, the hint text under the field is hidden as
                    // well. An id not listed here marks no field and only the dialog appears.
                    when (response.error_form_id) {
                        "#payment_receiver_inn" -> receiverInnText.setBackgroundResource(R.drawable.f_payout_settings_requisite_error_bg)
                        "#payment_receiver" -> receiverText.setBackgroundResource(R.drawable.f_payout_settings_requisite_error_bg)
                        "#payment_bic" -> {
                            bicText.setBackgroundResource(R.drawable.f_payout_settings_requisite_error_bg)
                            bicBankName.visibility = View.GONE
                        }
                        "#qiwi_number" -> qiwiNumberText.setBackgroundResource(R.drawable.f_payout_settings_requisite_error_bg)
                        "#payment_account" -> {
                            accountText.setBackgroundResource(R.drawable.f_payout_settings_requisite_error_bg)
                            accountAlertMessage.visibility = View.GONE
                        }
                        "#card_number" -> {
                            cardNumberText.setBackgroundResource(R.drawable.f_payout_settings_requisite_error_bg)
                            cardNumberDescription.visibility = View.GONE
                        }
                    }
                }

                // The response is reset after both outcomes so that a redelivered value does not
                // repeat the dialog.
                viewModel.resetSavePayoutSettings()
            }
        })
    }

    /**
     * Returns every requisite field to the normal background. Hints hidden by an error come back
     * only when updatePayoutSettings runs after a reload.
     */
    private fun clearErrors() = with(binding) {
        receiverText.setBackgroundResource(R.drawable.f_payout_settings_requisite_bg)
        receiverInnText.setBackgroundResource(R.drawable.f_payout_settings_requisite_bg)
        qiwiNumberText.setBackgroundResource(R.drawable.f_payout_settings_requisite_bg)
        bicText.setBackgroundResource(R.drawable.f_payout_settings_requisite_bg)
        accountText.setBackgroundResource(R.drawable.f_payout_settings_requisite_bg)
        cardNumberText.setBackgroundResource(R.drawable.f_payout_settings_requisite_bg)
    }

    /**
     * Fills the whole form from one response, applies the two edit permissions, then takes the
     * snapshot and resets the flags. The snapshot has to come after the selections and texts are
     * set, so it matches what the form now shows.
     */
    private fun updatePayoutSettings(payoutSettings: PayoutSettingsData) = with(binding) {
        // Takes the first period, and then the first method, whose selected flag is true. At least
        // one entry in each list is expected to carry the flag.
        payoutSettings.periods?.let { setSelectedPeriod(it.filter { period -> period.selected }[0]) }
        payoutSettings.methods?.let { setSelectedMethod(it.filter { method -> method.selected }[0]) }

        // Two separate permissions apply. edit_payment_settings covers the period and method
        // pickers, while edit_payment_data covers the requisite fields. A missing key counts as
        // false.
        val editPayoutSettings = payoutSettings.permissions["edit_payment_settings"] ?: false
        val editPayoutData = payoutSettings.permissions["edit_payment_data"] ?: false

        // Each overlay is shown when its permission is missing and hidden when it is granted.
        disableEditingSettingsContainer.visibility = if (editPayoutSettings) View.GONE else View.VISIBLE
        disableEditingRequisitesContainer.visibility = if (editPayoutData) View.GONE else View.VISIBLE

        // Disabling the containers is what blocks the requisite fields when edit_payment_data is
        // false.
        bicContainer.isEnabled = editPayoutData
        accountContainer.isEnabled = editPayoutData
        receiverContainer.isEnabled = editPayoutData
        receiverInnContainer.isEnabled = editPayoutData
        cardNumberContainer.isEnabled = editPayoutData
        qiwiNumberContainer.isEnabled = editPayoutData

        val settingsData = payoutSettings.settings
        bicText.setText(settingsData?.payment_bic)
        // The bank-name hint is shown only when the server sends a non-empty name. The same rule
        // applies to the account alert and the card bank name below.
        bicBankName.visibility = if (settingsData?.payment_bank_name.isNullOrEmpty()) View.GONE else View.VISIBLE
        bicBankName.setHtmlText(settingsData?.payment_bank_name ?: "")

        accountText.setText(settingsData?.payment_account)
        accountAlertMessage.visibility = if (settingsData?.payment_account_alert_message.isNullOrEmpty()) View.GONE else View.VISIBLE
        accountAlertMessage.setHtmlText(settingsData?.payment_account_alert_message ?: "")

        receiverText.setText(settingsData?.payment_receiver)
        receiverInnText.setText(settingsData?.payment_receiver_inn)
        qiwiNumberText.setText(settingsData?.qiwi_number)
        // The card number is shown already formatted, so it matches the snapshot and the spacing
        // that CardNumberTextWatcher keeps.
        cardNumberText.setText(formatCardNumber(settingsData?.card_number))
        // Puts the cursor after the last character of the formatted number.
        cardNumberText.setSelection(formatCardNumber(settingsData?.card_number).length)
        cardNumberDescription.visibility = if (settingsData?.card_number_bank_name.isNullOrEmpty()) View.GONE else View.VISIBLE
        cardNumberDescription.setHtmlText(settingsData?.card_number_bank_name ?: "")

        // заполняем начальные данные
        originalSettings = PayoutSettings(
                methodId = viewModel.selectedMethod?.id,
                periodId = viewModel.selectedPeriod?.id,
                bic = settingsData?.payment_bic,
                accountNumber = settingsData?.payment_account,
                receiver = settingsData?.payment_receiver,
                receiverInn = settingsData?.payment_receiver_inn,
                cardNumber = formatCardNumber(settingsData?.card_number),
                qiwiNumber = settingsData?.qiwi_number
        )
        // Replaces the flags set by the setText and selection calls above, so a freshly loaded
        // form counts as unchanged.
        observeChanges = SettingsChange()
    }

    /**
     * Stores the period in the view model, shows its name and HTML description, and updates the
     * period flag against the snapshot.
     */
    private fun setSelectedPeriod(selectedPeriod: PaymentPeriod) = with(binding) {
        viewModel.selectedPeriod = selectedPeriod

        paymentPeriodText.text = selectedPeriod.name
        paymentPeriodDescription.setHtmlText(selectedPeriod.description)

        // ищем изменения
        observeChanges?.period = selectedPeriod.id != originalSettings?.periodId
        // During updatePayoutSettings this compares against the previous snapshot. The result is
        // discarded when observeChanges is replaced at the end of that method.
        binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE
    }

    /**
     * Stores the method and updates its flag. It then shows only the input layouts for the
     * method's type: BIC, account, receiver and INN for bank; the card field for card; the QIWI
     * field for qiwi.
     */
    private fun setSelectedMethod(selectedMethod: PaymentMethod) = with(binding) {
        viewModel.selectedMethod = selectedMethod

        paymentMethodText.text = selectedMethod.name
        paymentMethodDescription.setHtmlText(selectedMethod.description)

        // ищем изменения
        observeChanges?.method = selectedMethod.id != originalSettings?.methodId
        binding.saveChangesContainer.visibility = if (observeChanges?.isThereAnyChanges() == true) View.VISIBLE else View.GONE

        // The saved-requisites summary appears only when the matching LiveData list has two or
        // more entries. For example, one saved card leaves savedRequisitesContainer hidden.
        when (selectedMethod.type) {
            METHOD_BANK -> {
                bicLayout.visibility = View.VISIBLE
                accountLayout.visibility = View.VISIBLE
                receiverLayout.visibility = View.VISIBLE
                receiverInnLayout.visibility = View.VISIBLE

                cardNumberLayout.visibility = View.GONE
                qiwiNumberLayout.visibility = View.GONE
                if (viewModel.bankAccounts.value != null && (viewModel.bankAccounts.value?.size
                                ?: 0) >= 2)
                    savedBankAccountsVisible()
                else
                    savedRequisitesContainer.visibility = View.GONE
            }
            METHOD_CARD -> {
                bicLayout.visibility = View.GONE
                accountLayout.visibility = View.GONE
                receiverLayout.visibility = View.GONE
                receiverInnLayout.visibility = View.GONE

                cardNumberLayout.visibility = View.VISIBLE
                qiwiNumberLayout.visibility = View.GONE
                if (viewModel.bankCards.value != null && (viewModel.bankCards.value?.size
                                ?: 0) >= 2)
                    savedBankCardsVisible()
                else
                    savedRequisitesContainer.visibility = View.GONE
            }
            METHOD_QIWI -> {
                bicLayout.visibility = View.GONE
                accountLayout.visibility = View.GONE
                receiverLayout.visibility = View.GONE
                receiverInnLayout.visibility = View.GONE

                cardNumberLayout.visibility = View.GONE
                qiwiNumberLayout.visibility = View.VISIBLE
                if (viewModel.qiwiCards.value != null && (viewModel.qiwiCards.value?.size
                                ?: 0) >= 2)
                    savedQiwiCardsVisible()
                else
                    savedRequisitesContainer.visibility = View.GONE
            }
            else -> {
                // An unknown method type hides all six input layouts and leaves
                // savedRequisitesContainer as it was.
                bicLayout.visibility = View.GONE
                accountLayout.visibility = View.GONE
                receiverLayout.visibility = View.GONE
                receiverInnLayout.visibility = View.GONE
                cardNumberLayout.visibility = View.GONE
                qiwiNumberLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The saved lists can arrive after the method is chosen. These observers show the summary once
     * a list reaches two entries, but only if the current method matches that list.
     */
    private fun observeSavedRequisitesChange() {
        viewModel.bankAccounts.observe(viewLifecycleOwner, {
            if (it.size >= 2 && viewModel.selectedMethod?.type == METHOD_BANK) savedBankAccountsVisible()
        })

        viewModel.bankCards.observe(viewLifecycleOwner, {
            if (it.size >= 2 && viewModel.selectedMethod?.type == METHOD_CARD) savedBankCardsVisible()
        })

        viewModel.qiwiCards.observe(viewLifecycleOwner, {
            if (it.size >= 2 && viewModel.selectedMethod?.type == METHOD_QIWI) savedQiwiCardsVisible()
        })
    }

    /**
     * Each saved*Visible method first checks the current method type, so it draws nothing if the
     * method changed in the meantime. The summary is filled from the last loaded server data, not
     * from the edited fields.
     */
    private fun savedQiwiCardsVisible() = with(binding) {
        // The QIWI summary uses only the main row; the second and third rows are hidden.
        if (viewModel.selectedMethod?.type != METHOD_QIWI) return

        savedRequisitesContainer.visibility = View.VISIBLE

        mainRequisiteNumberLabel.visibility = View.VISIBLE
        mainRequisiteNumber.visibility = View.VISIBLE
        secondRequisiteNumberLabel.visibility = View.GONE
        secondRequisiteNumber.visibility = View.GONE
        thirdRequisiteNumberLabel.visibility = View.GONE
        thirdRequisiteNumber.visibility = View.GONE

        savedRequisitesTitle.text = getString(R.string.f_payout_settings_saved_requisites_qiwi_title)
        mainRequisiteNumberLabel.text = getString(R.string.f_payout_settings_qiwi_number_label)
        // Shows the stored QIWI number, or a "not set" text when it is null or empty.
        val hasQiwiNumber = !viewModel.payoutSettings.value?.data?.settings?.qiwi_number.isNullOrEmpty()
        if (hasQiwiNumber) mainRequisiteNumber.text = viewModel.payoutSettings.value?.data?.settings?.qiwi_number ?: ""
        else mainRequisiteNumber.text = getString(R.string.f_payout_settings_qiwi_number_not_set)
    }

    /**
     * The card summary shows the formatted card number, with the card's bank name in the second
     * row when the server sends one. The third row is hidden.
     */
    private fun savedBankCardsVisible() = with(binding) {
        if (viewModel.selectedMethod?.type != METHOD_CARD) return

        savedRequisitesContainer.visibility = View.VISIBLE

        mainRequisiteNumberLabel.visibility = View.VISIBLE
        mainRequisiteNumber.visibility = View.VISIBLE
        thirdRequisiteNumberLabel.visibility = View.GONE
        thirdRequisiteNumber.visibility = View.GONE

        savedRequisitesTitle.text = getString(R.string.f_payout_settings_saved_requisites_card_title)
        mainRequisiteNumberLabel.text = getString(R.string.f_payout_settings_card_number_label)
        secondRequisiteNumberLabel.text = getString(R.string.f_payout_settings_bic_card_bank)

        // Without a stored card number, only the "not set" text is shown and the bank-name row is
        // hidden.
        val cardNumber = viewModel.payoutSettings.value?.data?.settings?.card_number
        if (!cardNumber.isNullOrEmpty()) {
            mainRequisiteNumber.text = formatCardNumber(viewModel.payoutSettings.value?.data?.settings?.card_number)

            val hasBankName = !viewModel.payoutSettings.value?.data?.settings?.card_number_bank_name.isNullOrEmpty()
            if (hasBankName) {
                secondRequisiteNumberLabel.visibility = View.VISIBLE
                secondRequisiteNumber.visibility = View.VISIBLE
                secondRequisiteNumber.setHtmlText(viewModel.payoutSettings.value?.data?.settings?.card_number_bank_name ?: "")
            } else {
                secondRequisiteNumberLabel.visibility = View.GONE
                secondRequisiteNumber.visibility = View.GONE
            }
        }
        else {
            mainRequisiteNumber.text = getString(R.string.f_payout_settings_card_number_not_set)
            secondRequisiteNumberLabel.visibility = View.GONE
            secondRequisiteNumber.visibility = View.GONE
        }
    }

    /**
     * The bank summary uses all three rows: the BIC, the bank name for that BIC, and the account
     * number.
     */
    private fun savedBankAccountsVisible() = with(binding) {
        if (viewModel.selectedMethod?.type != METHOD_BANK) return

        savedRequisitesContainer.visibility = View.VISIBLE

        mainRequisiteNumberLabel.visibility = View.VISIBLE
        mainRequisiteNumber.visibility = View.VISIBLE
        thirdRequisiteNumberLabel.visibility = View.VISIBLE
        thirdRequisiteNumber.visibility = View.VISIBLE

        savedRequisitesTitle.text = getString(R.string.f_payout_settings_saved_requisites_bank_title)
        mainRequisiteNumberLabel.text = getString(R.string.f_payout_settings_bic_label)
        secondRequisiteNumberLabel.text = getString(R.string.f_payout_settings_bic_card_bank)
        thirdRequisiteNumberLabel.text = getString(R.string.f_payout_settings_account_label)

        // The bank-name row depends on a non-empty BIC. When the BIC is missing, only the main row
        // text changes to "not set".
        val paymentBic = viewModel.payoutSettings.value?.data?.settings?.payment_bic
        if (!paymentBic.isNullOrEmpty()) {
            mainRequisiteNumber.text = viewModel.payoutSettings.value?.data?.settings?.payment_bic ?: ""

            val hasBankName = !viewModel.payoutSettings.value?.data?.settings?.payment_bank_name.isNullOrEmpty()
            if (hasBankName) {
                secondRequisiteNumberLabel.visibility = View.VISIBLE
                secondRequisiteNumber.visibility = View.VISIBLE
                secondRequisiteNumber.setHtmlText(viewModel.payoutSettings.value?.data?.settings?.payment_bank_name ?: "")
            } else {
                secondRequisiteNumberLabel.visibility = View.GONE
                secondRequisiteNumber.visibility = View.GONE
            }
        }
        else mainRequisiteNumber.text = getString(R.string.f_payout_settings_bic_not_set)

        // The account row is filled on its own, whatever the BIC state, with the stored account or
        // a "not set" text.
        val paymentAccount = viewModel.payoutSettings.value?.data?.settings?.payment_account
        if (!paymentAccount.isNullOrEmpty()) thirdRequisiteNumber.text = viewModel.payoutSettings.value?.data?.settings?.payment_account ?: ""
        else thirdRequisiteNumber.text = getString(R.string.f_payout_settings_account_number_not_set)
    }

    /**
     * Shows only the first announcement, and hides the banner when the list is null or empty.
     */
    private fun updateAnnouncement(announcements: List<Announcement>?) {
        if (announcements.isNullOrEmpty()) {
            binding.announcementContainer.visibility = View.GONE
            return
        }

        binding.announcementContainer.visibility = View.VISIBLE
        binding.announcementTitle.text = announcements[0].title
        binding.announcementAuthor.text = announcements[0].creator_name ?: ""
        // The date is shown through the dayText extension.
        binding.announcementCreatedDate.text = announcements[0].date.dayText()
    }

    /**
     * Drives the swipe-refresh spinner from isLoading. A null value leaves the spinner as it is.
     */
    private fun observeLoadingChange() {
        viewModel.isLoading.observe(viewLifecycleOwner, { isLoading ->
            if (isLoading != null)
                binding.swipeRefreshLayout.isRefreshing = isLoading
        })
    }

    /**
     * Groups the typed digits into blocks of four and reports the result through
     * doAfterTextChanged. The subclass decides how to apply the text, and here it writes the text
     * back into the field.
     */
    abstract class CardNumberTextWatcher : TextWatcher {
        abstract fun doAfterTextChanged(changeAfter: Boolean, changed: String)

        /**
         * Set in onTextChanged and read in afterTextChanged. It says whether changed holds a new
         * text to apply.
         */
        private var afterTextChange = false

        /**
         * Is only meaningful while afterTextChange is true. At other times it may still hold the
         * text from an earlier edit.
         */
        private var changed: String = ""
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        // Inserts a space after every 4 digits while the card number is being typed
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // Counts all whitespace for the digits but only plain spaces for spaceCounts. The text
            // is rewritten only when it has fewer spaces than its length calls for.
            val cardNumberSymbols = text.toString().filterNot { t -> t.isWhitespace() }
            val spaceCounts = text.toString().filter { w -> w == ' ' }.length
            when {
                // Thirteen or more digits need three spaces. For example, typing a 13th digit into
                // "1234 5678 9012" gives "1234 5678 90123": 13 digits and 2 spaces, so the text
                // becomes "1234 5678 9012 3". Any digits past the 12th stay in the last block.
                cardNumberSymbols.length >= 13 -> {
                    if (spaceCounts < 3) {
                        afterTextChange = true
                        changed = cardNumberSymbols.substring(0, 4) +
                                " " +
                                cardNumberSymbols.substring(4, 8) +
                                " " +
                                cardNumberSymbols.substring(8, 12) +
                                " " +
                                cardNumberSymbols.substring(12, cardNumberSymbols.length)
                    } else {
                        afterTextChange = false
                    }
                }
                // Nine to twelve digits need two spaces. For example, "1234 56789" has 9 digits
                // and 1 space, so it becomes "1234 5678 9".
                cardNumberSymbols.length in 9..12 -> {
                    if (spaceCounts < 2) {
                        afterTextChange = true
                        changed = cardNumberSymbols.substring(0, 4) +
                                " " +
                                cardNumberSymbols.substring(4, 8) +
                                " " +
                                cardNumberSymbols.substring(8, cardNumberSymbols.length)
                    } else {
                        afterTextChange = false
                    }
                }
                // Five to eight digits need one space. For example, "12345" becomes "1234 5". On
                // the pass triggered by setText, "1234 5" has 1 space, so nothing changes and the
                // recursion stops.
                cardNumberSymbols.length in 5..8 -> {
                    if (spaceCounts == 0) {
                        afterTextChange = true
                        changed = cardNumberSymbols.substring(0, 4) +
                                " " +
                                cardNumberSymbols.substring(4, cardNumberSymbols.length)
                    } else {
                        afterTextChange = false
                    }
                }
                else -> {
                    // Four digits or fewer need no spaces, so nothing is rewritten.
                    afterTextChange = false
                }
            }
        }

        /**
         * Passes the decision made in onTextChanged on to the subclass, after the editor has
         * finished applying the change.
         */
        override fun afterTextChanged(text: Editable?) {
            doAfterTextChanged(afterTextChange, changed)
        }
    }
}
