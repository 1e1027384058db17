/*
 * View binding for the chat screen layout: it inflates fragment_chat and finds the chat title and
 * info texts, the message list and the back-navigation row by id. The inflate overloads delegate
 * to bind. bind checks the four views in order and throws on the first one absent, so every public
 * field of a returned binding is non-null.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.autogroup.R;

public final class FragmentChatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView chatInfo;

    @NonNull
    public final RecyclerView chatMessagesRecycler;

    @NonNull
    public final TextView chatTitle;

    @NonNull
    public final LinearLayout navigateBackMenu;

    private FragmentChatBinding(@NonNull LinearLayout rootView, @NonNull TextView chatInfo,
        @NonNull RecyclerView chatMessagesRecycler, @NonNull TextView chatTitle,
        @NonNull LinearLayout navigateBackMenu) {
      this.rootView = rootView;
      this.chatInfo = chatInfo;
      this.chatMessagesRecycler = chatMessagesRecycler;
      this.chatTitle = chatTitle;
      this.navigateBackMenu = navigateBackMenu;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attach false keeps the layout's root as the value handed to bind. The
      // manual addView attaches it only when asked and needs a non-null parent.
      View root = inflater.inflate(R.layout.fragment_chat, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentChatBinding bind(@NonNull View rootView) {
      int id;
      // id is reassigned before each lookup, so after a break it names the view that was not
      // found. For example, a layout lacking chatTitle reports that id even though chatInfo and
      // the recycler were found.
      missingId: {
        id = R.id.chatInfo;
        TextView chatInfo = rootView.findViewById(id);
        if (chatInfo == null) {
          break missingId;
        }

        id = R.id.chatMessagesRecycler;
        RecyclerView chatMessagesRecycler = rootView.findViewById(id);
        if (chatMessagesRecycler == null) {
          break missingId;
        }

        id = R.id.chatTitle;
        TextView chatTitle = rootView.findViewById(id);
        if (chatTitle == null) {
          break missingId;
        }

        id = R.id.navigateBackMenu;
        LinearLayout navigateBackMenu = rootView.findViewById(id);
        if (navigateBackMenu == null) {
          break missingId;
        }

        return new FragmentChatBinding((LinearLayout) rootView, chatInfo, chatMessagesRecycler,
            chatTitle, navigateBackMenu);
      }
      // getResourceName turns the numeric id into the package:type/entry form used in the
      // exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
