/*
 * Each getArguments call builds a fresh Bundle holding the value under key, and navigation runs
 * actionId with that bundle, so the destination must read the argument back under the same key.
 */
package ru.bratanor.autogroup.domain.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

// A graph action that carries one Parcelable argument; what the Safe-Args-style Directions return
public final class ParcelableArgAction implements NavDirections {
    private final int actionId;

    @NonNull
    private final String key;

    @NonNull
    private final Parcelable value;

    public ParcelableArgAction(int actionId, @NonNull String key, @NonNull Parcelable value) {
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
