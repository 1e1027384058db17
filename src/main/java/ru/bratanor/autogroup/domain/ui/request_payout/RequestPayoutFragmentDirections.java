/*
 * Builds the navigation actions from the request payout screen to payout settings and to chat.
 * Each wraps one parcelable under a fixed key in a ParcelableArgAction.
 */
package ru.bratanor.autogroup.domain.ui.request_payout;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.bratanor.autogroup.R;
import ru.bratanor.autogroup.domain.ui.ParcelableArgAction;
import ru.bratanor.autogroup.domain.models.ChatArgs;
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs;

// Safe-Args-style directions from the request payout destination (global actions of the graph)
public final class RequestPayoutFragmentDirections {
    /**
     * Not instantiable.
     */
    private RequestPayoutFragmentDirections() {
    }

    /**
     * The key payoutSettingsArgs matches the one PayoutSettingsFragmentArgs.fromBundle reads.
     */
    @NonNull
    public static NavDirections toPayoutSettingsFragment(@NonNull PayoutSettingsArgs payoutSettingsArgs) {
        return new ParcelableArgAction(R.id.toPayoutSettingsFragment, "payoutSettingsArgs", payoutSettingsArgs);
    }

    @NonNull
    public static NavDirections toChatFragment(@NonNull ChatArgs chatArgs) {
        return new ParcelableArgAction(R.id.toChatFragment, "chatArgs", chatArgs);
    }
}
