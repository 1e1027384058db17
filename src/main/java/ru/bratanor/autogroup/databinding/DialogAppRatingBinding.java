/*
 * View binding for the rating dialog layout: it inflates dialog_app_rating and keeps its rating
 * bar, feedback field and two buttons as final fields. Both inflate overloads end in bind. bind
 * either returns a binding with every view found, or throws an exception naming the first id that
 * is missing, so a binding never holds a null view.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

public final class DialogAppRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar appRatingBar;

  @NonNull
  public final Button appRatingCancel;

  @NonNull
  public final EditText appRatingFeedback;

  @NonNull
  public final Button appRatingSend;

  private DialogAppRatingBinding(@NonNull LinearLayout rootView, @NonNull RatingBar appRatingBar,
      @NonNull Button appRatingCancel, @NonNull EditText appRatingFeedback,
      @NonNull Button appRatingSend) {
    this.rootView = rootView;
    this.appRatingBar = appRatingBar;
    this.appRatingCancel = appRatingCancel;
    this.appRatingFeedback = appRatingFeedback;
    this.appRatingSend = appRatingSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added by hand afterwards, so the view passed to bind
    // is the layout's own root rather than the parent. attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.dialog_app_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppRatingBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out while id still holds the id being looked up.
    // The code after the block turns that id into the exception message.
    missingId: {
      id = R.id.appRatingBar;
      RatingBar appRatingBar = rootView.findViewById(id);
      if (appRatingBar == null) {
        break missingId;
      }
      id = R.id.appRatingCancel;
      Button appRatingCancel = rootView.findViewById(id);
      if (appRatingCancel == null) {
        break missingId;
      }
      id = R.id.appRatingFeedback;
      EditText appRatingFeedback = rootView.findViewById(id);
      if (appRatingFeedback == null) {
        break missingId;
      }
      id = R.id.appRatingSend;
      Button appRatingSend = rootView.findViewById(id);
      if (appRatingSend == null) {
        break missingId;
      }
      // The cast expects the layout root to be a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new DialogAppRatingBinding((LinearLayout) rootView, appRatingBar, appRatingCancel,
          appRatingFeedback, appRatingSend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
