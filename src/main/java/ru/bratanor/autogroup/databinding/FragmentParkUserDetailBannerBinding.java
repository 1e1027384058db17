/*
 * Binds the park user banner layout, whose ConstraintLayout root holds an ImageView and a WebView.
 * The inflate overloads produce the view tree, and bind resolves both children by id. Both
 * children must exist, so a layout without either view cannot be bound at all.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

/** View binding for fragment_park_user_detail_banner.xml (hand-written, no Gradle here). */
public final class FragmentParkUserDetailBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView banner;

  /**
   * A WebView, held beside the ImageView. Both are required by bind, even though a given banner
   * may show only one of them.
   */
  @NonNull
  public final WebView bannerGif;

  private FragmentParkUserDetailBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView banner, @NonNull WebView bannerGif) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerGif = bannerGif;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkUserDetailBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params. The root is attached only when attachToParent is true, and
   * then parent must be non-null.
   */
  @NonNull
  public static FragmentParkUserDetailBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the root view itself. Attachment, if
    // wanted, is done on the next lines.
    View root = inflater.inflate(R.layout.fragment_park_user_detail_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkUserDetailBannerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of the block skips the constructor call, and execution falls through to
    // building the error from the last id set.
    missingId: {
      id = R.id.banner;
      ImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      // Checked after banner, so a layout missing both views reports banner.
      id = R.id.bannerGif;
      WebView bannerGif = rootView.findViewById(id);
      if (bannerGif == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only on success, so a wrongly typed root surfaces as
      // ClassCastException, not as the missing-view exception.
      return new FragmentParkUserDetailBannerBinding((ConstraintLayout) rootView, banner,
          bannerGif);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
