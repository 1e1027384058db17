/*
 * Binds the saved payout requisites layout: inflate creates the view tree and hands it to bind,
 * which looks up five required child views by id and wraps them with the root in one immutable
 * object. Callers reach the views through the public fields and use getRoot as the screen content.
 * bind fails fast with a NullPointerException naming the first id it cannot find, so a view
 * renamed or removed in the XML surfaces at inflation rather than on later use.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

/** View binding for layout_change_saved_payout_requisites.xml (hand-written, no Gradle here). */
public final class LayoutChangeSavedPayoutRequisitesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout addNewRequisiteContainer;

  @NonNull
  public final TextView addNewRequisiteTitle;

  @NonNull
  public final ConstraintLayout applySelectedContainer;

  @NonNull
  public final RecyclerView savedRequisitesRecycler;

  @NonNull
  public final TextView title;

  private LayoutChangeSavedPayoutRequisitesBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout addNewRequisiteContainer, @NonNull TextView addNewRequisiteTitle,
      @NonNull ConstraintLayout applySelectedContainer,
      @NonNull RecyclerView savedRequisitesRecycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.addNewRequisiteContainer = addNewRequisiteContainer;
    this.addNewRequisiteTitle = addNewRequisiteTitle;
    this.applySelectedContainer = applySelectedContainer;
    this.savedRequisitesRecycler = savedRequisitesRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChangeSavedPayoutRequisitesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChangeSavedPayoutRequisitesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by hand below, so
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_change_saved_payout_requisites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChangeSavedPayoutRequisitesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so breaking out leaves id pointing at the view
    // that was missing; lookups run in this fixed order and only the first absent one is reported.
    missingId: {
      id = R.id.addNewRequisiteContainer;
      ConstraintLayout addNewRequisiteContainer = rootView.findViewById(id);
      if (addNewRequisiteContainer == null) {
        break missingId;
      }

      id = R.id.addNewRequisiteTitle;
      TextView addNewRequisiteTitle = rootView.findViewById(id);
      if (addNewRequisiteTitle == null) {
        break missingId;
      }

      id = R.id.applySelectedContainer;
      ConstraintLayout applySelectedContainer = rootView.findViewById(id);
      if (applySelectedContainer == null) {
        break missingId;
      }

      id = R.id.savedRequisitesRecycler;
      RecyclerView savedRequisitesRecycler = rootView.findViewById(id);
      if (savedRequisitesRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutChangeSavedPayoutRequisitesBinding((LinearLayout) rootView,
          addNewRequisiteContainer, addNewRequisiteTitle, applySelectedContainer,
          savedRequisitesRecycler, title);
    }
    // Turns the numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
