/*
 * Binds a saved wallet requisites row: a ConstraintLayout root with one number text. The root is
 * also exposed as payoutSettingsContainer. bind casts the root before searching for the number
 * text, which sets which error appears when the layout is wrong in more than one way. inflate
 * always ends in bind.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

/** View binding for item_saved_requisites_list_row_qiwi.xml (hand-written, no Gradle here). */
public final class ItemSavedRequisitesListRowQiwiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout payoutSettingsContainer;

  @NonNull
  public final TextView qiwiNumber;

  private ItemSavedRequisitesListRowQiwiBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout payoutSettingsContainer, @NonNull TextView qiwiNumber) {
    this.rootView = rootView;
    this.payoutSettingsContainer = payoutSettingsContainer;
    this.qiwiNumber = qiwiNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedRequisitesListRowQiwiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params. With attachToParent true it must be non-null, or addView
   * throws.
   */
  @NonNull
  public static ItemSavedRequisitesListRowQiwiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the row root that bind casts.
    View root = inflater.inflate(R.layout.item_saved_requisites_list_row_qiwi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedRequisitesListRowQiwiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before the lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before a missing qiwiNumber could be reported.
      ConstraintLayout payoutSettingsContainer = (ConstraintLayout) rootView;

      id = R.id.qiwiNumber;
      TextView qiwiNumber = rootView.findViewById(id);
      if (qiwiNumber == null) {
        break missingId;
      }

      // Reached only when qiwiNumber exists. The root is cast again for rootView, and both fields
      // hold one view.
      return new ItemSavedRequisitesListRowQiwiBinding((ConstraintLayout) rootView,
          payoutSettingsContainer, qiwiNumber);
    }
    // With only one lookup, the message always names qiwiNumber.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
