/*
 * Builds the two navigation actions used from the payout settings screen. Each is a
 * ParcelableArgAction that carries one parcelable argument under a fixed key.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.bratanor.autogroup.R;
import ru.bratanor.autogroup.domain.ui.ParcelableArgAction;
import ru.bratanor.autogroup.domain.models.ChatArgs;
import ru.bratanor.autogroup.domain.models.NewsDetailArgs;

// Safe-Args-style directions from the payout settings destination (global actions of the graph)
public final class PayoutSettingsFragmentDirections {
    /**
     * No instances are made; only the static methods are used.
     */
    private PayoutSettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections toChatFragment(@NonNull ChatArgs chatArgs) {
        return new ParcelableArgAction(R.id.toChatFragment, "chatArgs", chatArgs);
    }

    /**
     * The key newsDetailArgs matches the one NewsDetailFragmentArgs.fromBundle reads.
     */
    @NonNull
    public static NavDirections toNewsDetailFragment(@NonNull NewsDetailArgs newsDetailArgs) {
        return new ParcelableArgAction(R.id.toNewsDetailFragment, "newsDetailArgs", newsDetailArgs);
    }
}
