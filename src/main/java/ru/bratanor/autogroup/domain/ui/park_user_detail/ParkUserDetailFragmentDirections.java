package ru.bratanor.autogroup.domain.ui.park_user_detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import ru.bratanor.autogroup.R;
import ru.bratanor.autogroup.domain.models.ChatArgs;

// Safe-Args-style directions from the park user detail destination
public final class ParkUserDetailFragmentDirections {
    private ParkUserDetailFragmentDirections() {
    }

    @NonNull
    public static NavDirections toChatFragment(@NonNull ChatArgs chatArgs) {
        return new ToChatFragment(chatArgs);
    }

    public static final class ToChatFragment implements NavDirections {
        @NonNull
        private final ChatArgs chatArgs;

        private ToChatFragment(@NonNull ChatArgs chatArgs) {
            this.chatArgs = chatArgs;
        }

        @Override
        public int getActionId() {
            return R.id.toChatFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("chatArgs", chatArgs);
            return bundle;
        }

        @NonNull
        public ChatArgs getChatArgs() {
            return chatArgs;
        }
    }
}
