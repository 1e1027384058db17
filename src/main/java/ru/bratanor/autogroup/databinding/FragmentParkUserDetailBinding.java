/*
 * Binds the park user detail layout, made of a ConstraintLayout root with a ViewPager2 of banners
 * and a title text. inflate always builds the tree detached and then optionally adds it to the
 * parent before calling bind. bind checks the pager first and the title second, throwing on the
 * first absent view. Callers keep the returned binding and use its fields and getRoot().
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

public final class FragmentParkUserDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The pager whose pages can be bound with the banner binding. This binding itself only holds the
   * reference.
   */
  @NonNull
  public final ViewPager2 bannersPager;

  @NonNull
  public final TextView parkUserDetailTitle;

  private FragmentParkUserDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 bannersPager, @NonNull TextView parkUserDetailTitle) {
    this.rootView = rootView;
    this.bannersPager = bannersPager;
    this.parkUserDetailTitle = parkUserDetailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent fails at addView, so true requires a real
   * container.
   */
  @NonNull
  public static FragmentParkUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_park_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkUserDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so after a break it holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.bannersPager;
      ViewPager2 bannersPager = rootView.findViewById(id);
      if (bannersPager == null) {
        break missingId;
      }
      // If bannersPager was found but this title is missing, the error names parkUserDetailTitle.
      id = R.id.parkUserDetailTitle;
      TextView parkUserDetailTitle = rootView.findViewById(id);
      if (parkUserDetailTitle == null) {
        break missingId;
      }
      // The root is cast to ConstraintLayout here, after both lookups. Any other root type throws
      // ClassCastException.
      return new FragmentParkUserDetailBinding((ConstraintLayout) rootView, bannersPager,
          parkUserDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
