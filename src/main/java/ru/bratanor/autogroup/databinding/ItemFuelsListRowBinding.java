/*
 * Binds a fuel row: a LinearLayout root with a price text and a title text. inflate optionally
 * attaches the row to a parent, then calls bind. bind resolves the price first and the title
 * second, and builds the binding only if both exist. Because the fields are final and public,
 * callers set text directly on them.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

public final class ItemFuelsListRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView fuelPrice;

    @NonNull
    public final TextView fuelTitle;

    private ItemFuelsListRowBinding(@NonNull LinearLayout rootView,
        @NonNull TextView fuelPrice, @NonNull TextView fuelTitle) {
      this.rootView = rootView;
      this.fuelPrice = fuelPrice;
      this.fuelTitle = fuelTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemFuelsListRowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null or addView throws. Pass false when a
     * container adds the row itself.
     */
    @NonNull
    public static ItemFuelsListRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Not attached by the inflater, so the returned view is the row root and not the parent.
      View root = inflater.inflate(R.layout.item_fuels_list_row, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemFuelsListRowBinding bind(@NonNull View rootView) {
      int id;
      // fuelPrice is checked before fuelTitle, so when both are missing the error reports
      // fuelPrice.
      missingId: {
        id = R.id.fuelPrice;
        TextView fuelPrice = rootView.findViewById(id);
        if (fuelPrice == null) {
          break missingId;
        }

        id = R.id.fuelTitle;
        TextView fuelTitle = rootView.findViewById(id);
        if (fuelTitle == null) {
          break missingId;
        }

        // The LinearLayout cast runs only after both lookups succeed. Any other root type throws
        // ClassCastException.
        return new ItemFuelsListRowBinding((LinearLayout) rootView,
            fuelPrice, fuelTitle);
      }
      // Turns the id left from the failed lookup into its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
