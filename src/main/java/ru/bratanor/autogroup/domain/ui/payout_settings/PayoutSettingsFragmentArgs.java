/*
 * Reads the parcelable PayoutSettingsArgs from a navigation bundle for the payout settings screen
 * and rejects bundles that lack it.
 */
package ru.bratanor.autogroup.domain.ui.payout_settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ru.bratanor.autogroup.domain.models.PayoutSettingsArgs;

// Safe-Args-style arguments of the payout settings destination
public final class PayoutSettingsFragmentArgs implements NavArgs {
    @NonNull
    private final PayoutSettingsArgs payoutSettingsArgs;

    private PayoutSettingsFragmentArgs(@NonNull PayoutSettingsArgs payoutSettingsArgs) {
        this.payoutSettingsArgs = payoutSettingsArgs;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public static PayoutSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Set before getParcelable so the bundle can load PayoutSettingsArgs, an app class, when
        // it unparcels.
        bundle.setClassLoader(PayoutSettingsFragmentArgs.class.getClassLoader());
        PayoutSettingsArgs payoutSettingsArgs = bundle.getParcelable("payoutSettingsArgs");
        // A missing key and a stored null both raise an IllegalArgumentException naming the
        // argument.
        if (payoutSettingsArgs == null) {
            throw new IllegalArgumentException("Argument \"payoutSettingsArgs\" is missing or null.");
        }
        return new PayoutSettingsFragmentArgs(payoutSettingsArgs);
    }

    /**
     * Never null once fromBundle has returned.
     */
    @NonNull
    public PayoutSettingsArgs getPayoutSettingsArgs() {
        return payoutSettingsArgs;
    }
}
