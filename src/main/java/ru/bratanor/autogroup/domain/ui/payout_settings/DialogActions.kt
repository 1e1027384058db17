package ru.bratanor.autogroup.domain.ui.payout_settings

// Actions for showOkDialog on this screen: the dialogs only inform, so each does nothing.

object CreateChatErrorOkAction : () -> Unit { override fun invoke() {} }

object CreateChatErrorCancelAction : () -> Unit { override fun invoke() {} }

object PayoutSettingsErrorOkAction : () -> Unit { override fun invoke() {} }

object PayoutSettingsErrorCancelAction : () -> Unit { override fun invoke() {} }

object SavePayoutSuccessOkAction : () -> Unit { override fun invoke() {} }

object SavePayoutSuccessCancelAction : () -> Unit { override fun invoke() {} }

object SavePayoutErrorOkAction : () -> Unit { override fun invoke() {} }

object SavePayoutErrorCancelAction : () -> Unit { override fun invoke() {} }
