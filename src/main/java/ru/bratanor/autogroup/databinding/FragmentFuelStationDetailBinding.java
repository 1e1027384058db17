/*
 * Inflates or wraps the fuel station detail layout and keeps typed references to its root
 * ConstraintLayout, the stage status text and the stages ViewPager2. Both inflate overloads end in
 * bind, so bind is the one place where the child views are found. bind can also wrap a view tree
 * that was inflated some other way. Every reference is final, so one binding always describes the
 * same view tree.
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
import androidx.viewpager2.widget.ViewPager2;

import ru.bratanor.autogroup.R;

public final class FragmentFuelStationDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView stageStatus;

    @NonNull
    public final ViewPager2 stagesViewPager;

    private FragmentFuelStationDetailBinding(@NonNull ConstraintLayout rootView,
        @NonNull TextView stageStatus, @NonNull ViewPager2 stagesViewPager) {
      this.rootView = rootView;
      this.stageStatus = stageStatus;
      this.stagesViewPager = stagesViewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentFuelStationDetailBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFuelStationDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so that the inflater returns the layout root, which bind expects,
      // rather than the parent. The parent is still passed so that the root's layout params are
      // built against it.
      View root = inflater.inflate(R.layout.fragment_fuel_station_detail, parent, false);
      // A true flag needs a non-null parent, because addView is called on it directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentFuelStationDetailBinding bind(@NonNull View rootView) {
      int id;
      // Each step stores its id before searching, so a break leaves id pointing at the first
      // missing view in lookup order. For example, with both views absent, stageStatus is the one
      // reported.
      missingId: {
        id = R.id.stageStatus;
        TextView stageStatus = rootView.findViewById(id);
        if (stageStatus == null) {
          break missingId;
        }

        id = R.id.stagesViewPager;
        ViewPager2 stagesViewPager = rootView.findViewById(id);
        if (stagesViewPager == null) {
          break missingId;
        }

        // The root is cast only after both children are found, so a root of another type throws
        // ClassCastException instead of the missing-view error.
        return new FragmentFuelStationDetailBinding((ConstraintLayout) rootView,
            stageStatus, stagesViewPager);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
