/*
 * Reads the ChatArgs parcelable from a destination's argument bundle under the key "chatArgs" and
 * rejects a missing one.
 */
package ru.bratanor.autogroup.domain.ui.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ru.bratanor.autogroup.domain.models.ChatArgs;

// Safe-Args-style arguments of the chat destination
public final class ChatFragmentArgs implements NavArgs {
    @NonNull
    private final ChatArgs chatArgs;

    private ChatFragmentArgs(@NonNull ChatArgs chatArgs) {
        this.chatArgs = chatArgs;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public static ChatFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Setting the class loader lets the bundle unparcel ChatArgs, an app class.
        bundle.setClassLoader(ChatFragmentArgs.class.getClassLoader());
        ChatArgs chatArgs = bundle.getParcelable("chatArgs");
        // A missing or null value throws IllegalArgumentException, so the fragment never starts
        // without its chat.
        if (chatArgs == null) {
            throw new IllegalArgumentException("Argument \"chatArgs\" is missing or null.");
        }
        return new ChatFragmentArgs(chatArgs);
    }

    @NonNull
    public ChatArgs getChatArgs() {
        return chatArgs;
    }
}
