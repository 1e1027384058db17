/*
 * Binds a saved bank requisites row on a ConstraintLayout root, holding account, bank name and BIC
 * texts. The root is also exposed as payoutSettingsContainer. inflate builds the row and passes it
 * to bind. bind finds the three text views in order and reuses the root as the container, so
 * getRoot() and payoutSettingsContainer return the same view.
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

/** View binding for item_saved_requisites_list_row_bank.xml (hand-written, no Gradle here). */
public final class ItemSavedRequisitesListRowBankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView bicText;

  /**
   * Not a separate child: bind fills it with the root view cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout payoutSettingsContainer;

  private ItemSavedRequisitesListRowBankBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountText, @NonNull TextView bankName, @NonNull TextView bicText,
      @NonNull ConstraintLayout payoutSettingsContainer) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.bankName = bankName;
    this.bicText = bicText;
    this.payoutSettingsContainer = payoutSettingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSavedRequisitesListRowBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used to give the row its layout params. Attaching happens only when attachToParent
   * is true, which then requires parent to be non-null.
   */
  @NonNull
  public static ItemSavedRequisitesListRowBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the row root, which bind casts.
    View root = inflater.inflate(R.layout.item_saved_requisites_list_row_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSavedRequisitesListRowBankBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is accountText, bankName, bicText. With bankName and bicText both missing,
    // bankName is reported.
    missingId: {
      id = R.id.accountText;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.bankName;
      TextView bankName = rootView.findViewById(id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.bicText;
      TextView bicText = rootView.findViewById(id);
      if (bicText == null) {
        break missingId;
      }

      // The container cast happens only after the three lookups. A missing view therefore wins
      // over a wrong root type, whose ClassCastException comes only when all texts exist.
      ConstraintLayout payoutSettingsContainer = (ConstraintLayout) rootView;

      // rootView and payoutSettingsContainer receive the same object, cast twice.
      return new ItemSavedRequisitesListRowBankBinding((ConstraintLayout) rootView, accountText,
          bankName, bicText, payoutSettingsContainer);
    }
    // Reports the resource name of whichever of the three ids failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
