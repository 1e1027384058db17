/*
 * Binds the news detail layout, whose root is a LinearLayout. The binding holds the
 * back-navigation row and four text views for the author, date, body and title. inflate builds the
 * tree and delegates to bind. bind searches the root and its descendants for each id in turn and
 * builds the binding only when all five are present. Otherwise it throws a NullPointerException
 * naming the first id it could not resolve.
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

public final class FragmentNewsDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout looked up by id, so it is a distinct view from rootView unless the root
     * itself carries that id. findViewById also matches the view it is called on.
     */
    @NonNull
    public final LinearLayout navigateBackMenu;

    @NonNull
    public final TextView newsAuthor;

    @NonNull
    public final TextView newsDate;

    @NonNull
    public final TextView newsText;

    @NonNull
    public final TextView newsTitle;

    private FragmentNewsDetailBinding(@NonNull LinearLayout rootView,
        @NonNull LinearLayout navigateBackMenu, @NonNull TextView newsAuthor,
        @NonNull TextView newsDate, @NonNull TextView newsText, @NonNull TextView newsTitle) {
      this.rootView = rootView;
      this.navigateBackMenu = navigateBackMenu;
      this.newsAuthor = newsAuthor;
      this.newsDate = newsDate;
      this.newsText = newsText;
      this.newsTitle = newsTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, or addView throws.
     */
    @NonNull
    public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so that root is the layout's own top view, which bind casts to
      // LinearLayout.
      View root = inflater.inflate(R.layout.fragment_news_detail, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentNewsDetailBinding bind(@NonNull View rootView) {
      int id;
      // The lookups run in a fixed order: navigateBackMenu, newsAuthor, newsDate, newsText,
      // newsTitle. When several views are missing, the first in this order is the one reported, so
      // newsDate would be named before newsTitle.
      missingId: {
        id = R.id.navigateBackMenu;
        LinearLayout navigateBackMenu = rootView.findViewById(id);
        if (navigateBackMenu == null) {
          break missingId;
        }

        id = R.id.newsAuthor;
        TextView newsAuthor = rootView.findViewById(id);
        if (newsAuthor == null) {
          break missingId;
        }

        id = R.id.newsDate;
        TextView newsDate = rootView.findViewById(id);
        if (newsDate == null) {
          break missingId;
        }

        id = R.id.newsText;
        TextView newsText = rootView.findViewById(id);
        if (newsText == null) {
          break missingId;
        }

        id = R.id.newsTitle;
        TextView newsTitle = rootView.findViewById(id);
        if (newsTitle == null) {
          break missingId;
        }

        // Reached only when every lookup returned a view. The cast throws ClassCastException if
        // the layout root is not a LinearLayout.
        return new FragmentNewsDetailBinding((LinearLayout) rootView, navigateBackMenu,
            newsAuthor, newsDate, newsText, newsTitle);
      }
      // id still holds the value set just before the failed lookup. getResourceName turns it into
      // a readable package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
