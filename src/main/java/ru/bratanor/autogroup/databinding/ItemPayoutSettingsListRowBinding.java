/*
 * Binds a payout settings row: a LinearLayout root with a name text and a description text. The
 * root is also exposed as payoutSettingsContainer. bind does not look the container up; it takes
 * it from the root itself, so the container and getRoot() are the same object. Only the two text
 * views are searched for, and a missing one ends bind with a NullPointerException naming it.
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

public final class ItemPayoutSettingsListRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same reference as rootView, set from the root cast in bind. Code holding this field is
     * touching the whole row.
     */
    @NonNull
    public final LinearLayout payoutSettingsContainer;

    @NonNull
    public final TextView settingDescription;

    @NonNull
    public final TextView settingName;

    private ItemPayoutSettingsListRowBinding(@NonNull LinearLayout rootView,
        @NonNull LinearLayout payoutSettingsContainer, @NonNull TextView settingDescription,
        @NonNull TextView settingName) {
      this.rootView = rootView;
      this.payoutSettingsContainer = payoutSettingsContainer;
      this.settingDescription = settingDescription;
      this.settingName = settingName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemPayoutSettingsListRowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPayoutSettingsListRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so root is the row's own LinearLayout, which bind casts as the
      // container.
      View root = inflater.inflate(R.layout.item_payout_settings_list_row, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemPayoutSettingsListRowBinding bind(@NonNull View rootView) {
      int id;
      missingId: {
        // This cast comes first, before any lookup. A root that is not a LinearLayout throws
        // ClassCastException even when the text views are also missing, and the missing-view
        // message is never reached.
        LinearLayout payoutSettingsContainer = (LinearLayout) rootView;

        id = R.id.settingDescription;
        TextView settingDescription = rootView.findViewById(id);
        if (settingDescription == null) {
          break missingId;
        }

        // settingName is searched after settingDescription, so if both are absent the error names
        // settingDescription.
        id = R.id.settingName;
        TextView settingName = rootView.findViewById(id);
        if (settingName == null) {
          break missingId;
        }

        // The root is cast a second time for rootView; both fields end up pointing at the same
        // LinearLayout.
        return new ItemPayoutSettingsListRowBinding((LinearLayout) rootView,
            payoutSettingsContainer, settingDescription, settingName);
      }
      // id holds the value from the last failed step. Both lookup paths set it before searching,
      // so it is always assigned when the method reaches this line.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
