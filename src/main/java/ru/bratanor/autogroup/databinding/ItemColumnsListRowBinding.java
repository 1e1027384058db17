/*
 * Binds a single column row: a FrameLayout root holding one TextView for the column number.
 * inflate builds the row and bind resolves that one view, so the binding fails only when that view
 * is absent or the root is not a FrameLayout.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

public final class ItemColumnsListRowBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView columnNumber;

    private ItemColumnsListRowBinding(@NonNull FrameLayout rootView,
        @NonNull TextView columnNumber) {
      this.rootView = rootView;
      this.columnNumber = columnNumber;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemColumnsListRowBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params only. The row is added to it only when attachToParent is true,
     * which needs parent to be non-null.
     */
    @NonNull
    public static ItemColumnsListRowBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_columns_list_row, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemColumnsListRowBinding bind(@NonNull View rootView) {
      int id;
      // With a single lookup, any failure always names columnNumber.
      missingId: {
        id = R.id.columnNumber;
        TextView columnNumber = rootView.findViewById(id);
        if (columnNumber == null) {
          break missingId;
        }

        // The FrameLayout cast comes after the lookup, so a root of another type throws
        // ClassCastException.
        return new ItemColumnsListRowBinding((FrameLayout) rootView,
            columnNumber);
      }
      // getResourceName expands the id into its full package:type/entry name for the exception
      // text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
