/*
 * Wraps the first stage of the fuel station detail screen, whose root is a NestedScrollView. The
 * binding holds the address text, the column list, the fuel label, the fuel list and the next
 * button. The inflate overloads build the view tree and hand it to bind, which resolves all five
 * children or throws. Callers then reach the views through the public final fields, without
 * calling findViewById themselves.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

/** View binding for fragment_fuel_station_detail_first_stage.xml (hand-written, no Gradle here). */
public final class FragmentFuelStationDetailFirstStageBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final RecyclerView columnRecycler;

  @NonNull
  public final TextView fuelLabel;

  @NonNull
  public final RecyclerView fuelRecycler;

  @NonNull
  public final Button nextButton;

  /**
   * Private, so the only way to get an instance is through bind, which guarantees that no argument
   * is null.
   */
  private FragmentFuelStationDetailFirstStageBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView address, @NonNull RecyclerView columnRecycler, @NonNull TextView fuelLabel,
      @NonNull RecyclerView fuelRecycler, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.address = address;
    this.columnRecycler = columnRecycler;
    this.fuelLabel = fuelLabel;
    this.fuelRecycler = fuelRecycler;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFuelStationDetailFirstStageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, the caller or a container such as a RecyclerView must add getRoot()
   * itself. A RecyclerView requires false here.
   */
  @NonNull
  public static FragmentFuelStationDetailFirstStageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_width and layout_height take
    // effect without attaching it, and the inflater returns the root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_fuel_station_detail_first_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFuelStationDetailFirstStageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for failure. Each null check breaks out with id
    // still naming the view that failed.
    missingId: {
      id = R.id.address;
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.columnRecycler;
      RecyclerView columnRecycler = rootView.findViewById(id);
      if (columnRecycler == null) {
        break missingId;
      }

      id = R.id.fuelLabel;
      TextView fuelLabel = rootView.findViewById(id);
      if (fuelLabel == null) {
        break missingId;
      }

      id = R.id.fuelRecycler;
      RecyclerView fuelRecycler = rootView.findViewById(id);
      if (fuelRecycler == null) {
        break missingId;
      }

      // Looked up last, so if both fuelLabel and nextButton are missing, the error names
      // fuelLabel.
      id = R.id.nextButton;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // The NestedScrollView cast runs only after all five lookups succeed. A root of any other
      // type fails here with ClassCastException.
      return new FragmentFuelStationDetailFirstStageBinding((NestedScrollView) rootView, address,
          columnRecycler, fuelLabel, fuelRecycler, nextButton);
    }
    // The message carries the full resource name of the failing id, so a broken layout shows which
    // view is absent rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
