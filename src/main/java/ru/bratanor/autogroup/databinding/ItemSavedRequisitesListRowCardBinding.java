/*
 * Binds a saved card requisites row on a ConstraintLayout root with a bank name text and a card
 * number text. As in the other saved requisites rows, the root doubles as payoutSettingsContainer.
 * bind resolves the two texts and then casts the root, so a card row binding is complete only when
 * both texts exist and the root is a ConstraintLayout.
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

/** View binding for item_saved_requisites_list_row_card.xml (hand-written, no Gradle here). */
public final class ItemSavedRequisitesListRowCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView cardNumberText;

  /**
   * Filled from the root itself in bind, not from a lookup, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout payoutSettingsContainer;

  private ItemSavedRequisitesListRowCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bankName, @NonNull TextView cardNumberText,
      @NonNull ConstraintLayout payoutSettingsContainer) {
    this.rootView = rootView;
    this.bankName = bankName;
    this.cardNumberText = cardNumberText;
    this.payoutSettingsContainer = payoutSettingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedRequisitesListRowCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it without a
   * check.
   */
  @NonNull
  public static ItemSavedRequisitesListRowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so the returned view is the row root rather than the
    // parent.
    View root = inflater.inflate(R.layout.item_saved_requisites_list_row_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedRequisitesListRowCardBinding bind(@NonNull View rootView) {
    int id;
    // bankName is checked before cardNumberText, so a row missing both reports bankName.
    missingId: {
      id = R.id.bankName;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.cardNumberText;
      TextView cardNumberText = rootView.findViewById(id);
      if (cardNumberText == null) {
        break missingId;
      }

      // Cast after both lookups succeed. A missing text view is reported before a root-type
      // problem would show.
      ConstraintLayout payoutSettingsContainer = (ConstraintLayout) rootView;

      // Both the root and the container field get the same ConstraintLayout.
      return new ItemSavedRequisitesListRowCardBinding((ConstraintLayout) rootView, bankName,
          cardNumberText, payoutSettingsContainer);
    }
    // getResourceName gives the readable name of the id that failed, for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
