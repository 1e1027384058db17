/*
 * Reads the parcelable RequestPayoutArgs from a navigation bundle for the request payout screen
 * and fails with IllegalArgumentException when it is absent.
 */
package ru.bratanor.autogroup.domain.ui.request_payout;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import ru.bratanor.autogroup.domain.models.RequestPayoutArgs;

// Safe-Args-style arguments of the request payout destination
public final class RequestPayoutFragmentArgs implements NavArgs {
    @NonNull
    private final RequestPayoutArgs requestPayoutArgs;

    private RequestPayoutFragmentArgs(@NonNull RequestPayoutArgs requestPayoutArgs) {
        this.requestPayoutArgs = requestPayoutArgs;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public static RequestPayoutFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Set first so getParcelable can rebuild RequestPayoutArgs, an app class.
        bundle.setClassLoader(RequestPayoutFragmentArgs.class.getClassLoader());
        RequestPayoutArgs requestPayoutArgs = bundle.getParcelable("requestPayoutArgs");
        // Covers both a missing key and a null value, so the screen cannot open without these
        // arguments.
        if (requestPayoutArgs == null) {
            throw new IllegalArgumentException("Argument \"requestPayoutArgs\" is missing or null.");
        }
        return new RequestPayoutFragmentArgs(requestPayoutArgs);
    }

    @NonNull
    public RequestPayoutArgs getRequestPayoutArgs() {
        return requestPayoutArgs;
    }
}
