package ru.bratanor.autogroup.domain.ui.request_payout

import ru.bratanor.autogroup.domain.ui.payout_settings.SavedRequisitesSubmitCallback

// The request screen's sheet scrolls to the marked row as the settings screen's does.
typealias ShowRequisitesDialogRunnable = SavedRequisitesSubmitCallback
