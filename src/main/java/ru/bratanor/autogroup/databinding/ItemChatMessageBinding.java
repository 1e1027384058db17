/*
 * Binds one chat message row: a LinearLayout root holding the author text and the message text.
 * The three-argument inflate is the form a list adapter would use, with parent given for layout
 * params and attachToParent false. Either inflate path ends in bind, which finds both text views
 * or throws naming the one that is absent.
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

public final class ItemChatMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView chatMessageAuthor;

    @NonNull
    public final TextView chatMessageText;

    /**
     * Private, so every instance comes from bind with both text views already checked for null.
     */
    private ItemChatMessageBinding(@NonNull LinearLayout rootView,
        @NonNull TextView chatMessageAuthor, @NonNull TextView chatMessageText) {
      this.rootView = rootView;
      this.chatMessageAuthor = chatMessageAuthor;
      this.chatMessageText = chatMessageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * attachToParent must be false when the container adds children itself, as a RecyclerView
     * does; true with a null parent fails at addView.
     */
    @NonNull
    public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToRoot false returns the row root itself, which bind needs to cast to
      // LinearLayout.
      View root = inflater.inflate(R.layout.item_chat_message, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static ItemChatMessageBinding bind(@NonNull View rootView) {
      int id;
      // The author view is resolved before the text view, so a row missing both reports
      // chatMessageAuthor.
      missingId: {
        id = R.id.chatMessageAuthor;
        TextView chatMessageAuthor = rootView.findViewById(id);
        if (chatMessageAuthor == null) {
          break missingId;
        }

        id = R.id.chatMessageText;
        TextView chatMessageText = rootView.findViewById(id);
        if (chatMessageText == null) {
          break missingId;
        }

        // Runs only when both views exist. The LinearLayout cast throws ClassCastException for a
        // root of another type.
        return new ItemChatMessageBinding((LinearLayout) rootView, chatMessageAuthor,
            chatMessageText);
      }
      // Builds the message from the resource name of the id left over from the failed step.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
