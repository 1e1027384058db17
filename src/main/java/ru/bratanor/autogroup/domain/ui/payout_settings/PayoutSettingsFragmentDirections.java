package ru.bratanor.autogroup.domain.ui.payout_settings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.bratanor.autogroup.R;
import ru.bratanor.autogroup.domain.models.ChatArgs;
import ru.bratanor.autogroup.domain.models.NewsDetailArgs;

// Safe-Args-style directions from the payout settings destination (global actions of the graph)
public final class PayoutSettingsFragmentDirections {
    private PayoutSettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections toChatFragment(@NonNull ChatArgs chatArgs) {
        return new Action(R.id.toChatFragment, "chatArgs", chatArgs);
    }

    @NonNull
    public static NavDirections toNewsDetailFragment(@NonNull NewsDetailArgs newsDetailArgs) {
        return new Action(R.id.toNewsDetailFragment, "newsDetailArgs", newsDetailArgs);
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
