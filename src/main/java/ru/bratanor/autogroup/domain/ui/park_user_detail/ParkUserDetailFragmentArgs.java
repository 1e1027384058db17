/*
 * Reads the park id and user id strings from a navigation bundle and exposes them through getters.
 * It fails if either one is missing.
 */
package ru.bratanor.autogroup.domain.ui.park_user_detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

// Safe-Args-style arguments of the park user detail destination
public final class ParkUserDetailFragmentArgs implements NavArgs {
    @NonNull
    private final String parkId;

    @NonNull
    private final String userId;

    private ParkUserDetailFragmentArgs(@NonNull String parkId, @NonNull String userId) {
        this.parkId = parkId;
        this.userId = userId;
    }

    @NonNull
    public static ParkUserDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        bundle.setClassLoader(ParkUserDetailFragmentArgs.class.getClassLoader());
        // parkId is checked before userId, so when both are missing the exception names parkId.
        return new ParkUserDetailFragmentArgs(required(bundle, "parkId"), required(bundle, "userId"));
    }

    @NonNull
    private static String required(Bundle bundle, String key) {
        // getString returns null both for an absent key and for a value that is not a String, so
        // both cases raise the exception.
        String value = bundle.getString(key);
        if (value == null) {
            throw new IllegalArgumentException("Argument \"" + key + "\" is missing or null.");
        }
        return value;
    }

    @NonNull
    public String getParkId() {
        return parkId;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }
}
