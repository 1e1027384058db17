/*
 * Binds the payout settings list layout: inflate builds the view tree and passes it to bind, which
 * finds the recycler and title by id and holds them with the root. A missing view throws a
 * NullPointerException naming its id at bind time, so a layout change that drops either view fails
 * immediately.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

/** View binding for layout_payout_settings_list.xml, written by hand as the build has no Gradle. */
public final class LayoutPayoutSettingsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView payoutSettingsRecycler;

  @NonNull
  public final TextView title;

  private LayoutPayoutSettingsListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView payoutSettingsRecycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.payoutSettingsRecycler = payoutSettingsRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPayoutSettingsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPayoutSettingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the same tree goes through bind either way; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_payout_settings_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPayoutSettingsListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break reports the first missing view:
    // payoutSettingsRecycler is checked before title.
    missingId: {
      id = R.id.payoutSettingsRecycler;
      RecyclerView payoutSettingsRecycler = rootView.findViewById(id);
      if (payoutSettingsRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw.
      return new LayoutPayoutSettingsListBinding((LinearLayout) rootView, payoutSettingsRecycler,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
