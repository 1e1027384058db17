/*
 * Binds a shift tariff compensation row: a LinearLayout root with five text views. These are a
 * tariff title plus a label and value pair for driver income and another pair for park
 * compensation. inflate creates the row and delegates to bind. bind resolves all five in a fixed
 * order and throws on the first absent one. Callers fill the label and value views through the
 * public fields after binding.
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

/** View binding for item_shift_tariff_compensation_row.xml (hand-written, no Gradle here). */
public final class ItemShiftTariffCompensationRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverCompensationTariffTitle;

  @NonNull
  public final TextView driverIncomeLabel;

  @NonNull
  public final TextView driverIncomeText;

  @NonNull
  public final TextView parkCompensationLabel;

  @NonNull
  public final TextView parkCompensationText;

  /**
   * Private, so instances exist only after bind has confirmed all five views are non-null.
   */
  private ItemShiftTariffCompensationRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView driverCompensationTariffTitle, @NonNull TextView driverIncomeLabel,
      @NonNull TextView driverIncomeText, @NonNull TextView parkCompensationLabel,
      @NonNull TextView parkCompensationText) {
    this.rootView = rootView;
    this.driverCompensationTariffTitle = driverCompensationTariffTitle;
    this.driverIncomeLabel = driverIncomeLabel;
    this.driverIncomeText = driverIncomeText;
    this.parkCompensationLabel = parkCompensationLabel;
    this.parkCompensationText = parkCompensationText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShiftTariffCompensationRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Pass attachToParent false when a container adds the row itself. True requires a non-null
   * parent.
   */
  @NonNull
  public static ItemShiftTariffCompensationRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater leaves the row detached and returns its LinearLayout root, which bind casts.
    View root = inflater.inflate(R.layout.item_shift_tariff_compensation_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShiftTariffCompensationRowBinding bind(@NonNull View rootView) {
    int id;
    // Order is title, income label, income value, compensation label, compensation value. If
    // driverIncomeText and parkCompensationText are both missing, driverIncomeText is reported.
    missingId: {
      id = R.id.driverCompensationTariffTitle;
      TextView driverCompensationTariffTitle = rootView.findViewById(id);
      if (driverCompensationTariffTitle == null) {
        break missingId;
      }

      id = R.id.driverIncomeLabel;
      TextView driverIncomeLabel = rootView.findViewById(id);
      if (driverIncomeLabel == null) {
        break missingId;
      }

      id = R.id.driverIncomeText;
      TextView driverIncomeText = rootView.findViewById(id);
      if (driverIncomeText == null) {
        break missingId;
      }

      // The park compensation pair is checked only after all three driver views were found.
      id = R.id.parkCompensationLabel;
      TextView parkCompensationLabel = rootView.findViewById(id);
      if (parkCompensationLabel == null) {
        break missingId;
      }

      id = R.id.parkCompensationText;
      TextView parkCompensationText = rootView.findViewById(id);
      if (parkCompensationText == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all five lookups. A root of another type fails with
      // ClassCastException.
      return new ItemShiftTariffCompensationRowBinding((LinearLayout) rootView,
          driverCompensationTariffTitle, driverIncomeLabel, driverIncomeText, parkCompensationLabel,
          parkCompensationText);
    }
    // id keeps the value of the failed step, so the message names the exact missing view by its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
