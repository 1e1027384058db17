/*
 * Builds the navigation action from the park user detail screen to the chat screen, carrying
 * ChatArgs under the key chatArgs.
 */
package ru.bratanor.autogroup.domain.ui.park_user_detail;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.bratanor.autogroup.R;
import ru.bratanor.autogroup.domain.models.ChatArgs;
import ru.bratanor.autogroup.domain.ui.ParcelableArgAction;

// Safe-Args-style directions from the park user detail destination
public final class ParkUserDetailFragmentDirections {
    /**
     * No instances are made; only the static factory is used.
     */
    private ParkUserDetailFragmentDirections() {
    }

    @NonNull
    public static NavDirections toChatFragment(@NonNull ChatArgs chatArgs) {
        return new ParcelableArgAction(R.id.toChatFragment, "chatArgs", chatArgs);
    }
}
