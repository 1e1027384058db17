package ru.bratanor.autogroup.domain.ui.request_payout;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.bratanor.autogroup.R;
import ru.bratanor.autogroup.domain.models.ChatArgs;
import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs;

// Safe-Args-style directions from the request payout destination (global actions of the graph)
public final class RequestPayoutFragmentDirections {
    private RequestPayoutFragmentDirections() {
    }

    @NonNull
    public static NavDirections toPayoutSettingsFragment(@NonNull PayoutSettingsArgs payoutSettingsArgs) {
        return new Action(R.id.toPayoutSettingsFragment, "payoutSettingsArgs", payoutSettingsArgs);
    }

    @NonNull
    public static NavDirections toChatFragment(@NonNull ChatArgs chatArgs) {
        return new Action(R.id.toChatFragment, "chatArgs", chatArgs);
    }

    private static final class Action implements NavDirections {
        private final int actionId;

        @NonNull
        private final String key;

        @NonNull
        private final Parcelable value;

        private Action(int actionId, @NonNull String key, @NonNull Parcelable value) {
            this.actionId = actionId;
            this.key = key;
            this.value = value;
        }

        @Override
        public int getActionId() {
            return actionId;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putParcelable(key, value);
            return bundle;
        }
    }
}
