/*
 * Gives typed, named access to the views of the payout settings layout, so callers reach inputs,
 * labels and containers without looking each one up again. Either inflate overload builds the view
 * tree from R.layout.fragment_payout_settings and passes its root to bind. bind resolves each view
 * by resource id in a fixed order and hands all the results to the private constructor. The lookup
 * fails fast: the first id not found under the root ends it, and an exception naming that id is
 * thrown, so an instance exists only when every view was found. After construction every reference
 * is final, and getRoot exposes the root ConstraintLayout for the caller to display.
 */
package ru.bratanor.autogroup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.bratanor.autogroup.R;
import ru.bratanor.autogroup.domain.custom_views.CustomSwipeToRefreshLayout;

/**
 * Implements ViewBinding, so getRoot behaves as it does for any other binding. Because the
 * constructor is private, instances come only from bind. Each instance belongs to exactly one view
 * tree and holds that tree's views for as long as the instance is kept.
 */
public final class FragmentPayoutSettingsBinding implements ViewBinding {
  /**
   * The top view of the tree. bind casts the view it receives to ConstraintLayout before storing
   * it here, so a root of another type fails during bind with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountAlertMessage;

  /**
   * Six input groups share one pattern: account, bic, cardNumber, qiwiNumber, receiver and
   * receiverInn. Each has a TextView label, a TextInputLayout container, a ConstraintLayout layout
   * and a TextInputEditText text field. Each of these is found on its own by its own id, not by
   * walking down from the container.
   */
  @NonNull
  public final TextInputLayout accountContainer;

  @NonNull
  public final TextView accountLabel;

  @NonNull
  public final ConstraintLayout accountLayout;

  /**
   * Text typed into the account input is read through this TextInputEditText, not through
   * accountContainer; the container field is typed as the wrapping TextInputLayout.
   */
  @NonNull
  public final TextInputEditText accountText;

  /**
   * The binding keeps no parent-child links among the announcement views. Hiding
   * announcementContainer also hides the others only if they are its descendants in the inflated
   * tree.
   */
  @NonNull
  public final TextView announcementAuthor;

  @NonNull
  public final ConstraintLayout announcementContainer;

  @NonNull
  public final TextView announcementCreatedDate;

  @NonNull
  public final LinearLayout announcementDetail;

  @NonNull
  public final TextView announcementTitle;

  /**
   * An extra plain TextView next to the bic input group, in addition to its four-view pattern.
   */
  @NonNull
  public final TextView bicBankName;

  @NonNull
  public final TextInputLayout bicContainer;

  @NonNull
  public final TextView bicLabel;

  @NonNull
  public final ConstraintLayout bicLayout;

  @NonNull
  public final TextInputEditText bicText;

  @NonNull
  public final TextInputLayout cardNumberContainer;

  /**
   * The card number group adds a description TextView to the shared four-view input pattern.
   */
  @NonNull
  public final TextView cardNumberDescription;

  @NonNull
  public final TextView cardNumberLabel;

  @NonNull
  public final ConstraintLayout cardNumberLayout;

  @NonNull
  public final TextInputEditText cardNumberText;

  /**
   * changeRequisites, disableEditingRequisites and disableEditingSettings each come as a
   * ConstraintLayout container with an ImageView icon and a TextView. Each of the three views is a
   * separate field, looked up independently.
   */
  @NonNull
  public final ConstraintLayout changeRequisitesContainer;

  @NonNull
  public final ImageView changeRequisitesIcon;

  @NonNull
  public final TextView changeRequisitesTitle;

  @NonNull
  public final ImageView confirmIcon;

  /**
   * content is a ConstraintLayout, the same type as rootView, so the field type does not tell the
   * two apart. Use getRoot when the top view is meant.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * createChatMenu and navigateBackMenu are both plain LinearLayouts. Any click handling on them
   * is set up by the caller, not by this binding.
   */
  @NonNull
  public final LinearLayout createChatMenu;

  @NonNull
  public final ConstraintLayout disableEditingRequisitesContainer;

  @NonNull
  public final ImageView disableEditingRequisitesIcon;

  @NonNull
  public final TextView disableEditingRequisitesText;

  @NonNull
  public final ConstraintLayout disableEditingSettingsContainer;

  @NonNull
  public final ImageView disableEditingSettingsIcon;

  @NonNull
  public final TextView disableEditingSettingsText;

  /**
   * errorContainer and errorText are separate fields. Showing or hiding the container affects
   * errorText only if the text is a descendant of it in the tree.
   */
  @NonNull
  public final ConstraintLayout errorContainer;

  @NonNull
  public final TextView errorText;

  /**
   * Three number-and-label pairs exist: main, second and third. Each pair is two TextViews, bound
   * separately and all required.
   */
  @NonNull
  public final TextView mainRequisiteNumber;

  @NonNull
  public final TextView mainRequisiteNumberLabel;

  @NonNull
  public final LinearLayout navigateBackMenu;

  /**
   * paymentMethod and paymentPeriod each have the same seven suffixes: Container, Description,
   * DescriptionIcon, Image, Label, Layout and Text. Unlike the input groups, their Text view is a
   * plain TextView, not a TextInputEditText.
   */
  @NonNull
  public final ConstraintLayout paymentMethodContainer;

  @NonNull
  public final TextView paymentMethodDescription;

  @NonNull
  public final ImageView paymentMethodDescriptionIcon;

  @NonNull
  public final ImageView paymentMethodImage;

  @NonNull
  public final TextView paymentMethodLabel;

  @NonNull
  public final ConstraintLayout paymentMethodLayout;

  @NonNull
  public final TextView paymentMethodText;

  @NonNull
  public final ConstraintLayout paymentPeriodContainer;

  @NonNull
  public final TextView paymentPeriodDescription;

  @NonNull
  public final ImageView paymentPeriodDescriptionIcon;

  @NonNull
  public final ImageView paymentPeriodImage;

  @NonNull
  public final TextView paymentPeriodLabel;

  @NonNull
  public final ConstraintLayout paymentPeriodLayout;

  @NonNull
  public final TextView paymentPeriodText;

  @NonNull
  public final TextInputLayout qiwiNumberContainer;

  @NonNull
  public final TextView qiwiNumberLabel;

  @NonNull
  public final ConstraintLayout qiwiNumberLayout;

  @NonNull
  public final TextInputEditText qiwiNumberText;

  @NonNull
  public final TextInputLayout receiverContainer;

  @NonNull
  public final TextInputLayout receiverInnContainer;

  @NonNull
  public final TextView receiverInnLabel;

  @NonNull
  public final ConstraintLayout receiverInnLayout;

  @NonNull
  public final TextInputEditText receiverInnText;

  @NonNull
  public final TextView receiverLabel;

  @NonNull
  public final ConstraintLayout receiverLayout;

  @NonNull
  public final TextInputEditText receiverText;

  /**
   * Three more ConstraintLayout containers for requisites, saving changes and saved requisites.
   * savedRequisitesTitle below is the TextView that goes with the last of them.
   */
  @NonNull
  public final ConstraintLayout requisitesContainer;

  @NonNull
  public final ConstraintLayout saveChangesContainer;

  @NonNull
  public final ConstraintLayout savedRequisitesContainer;

  @NonNull
  public final TextView savedRequisitesTitle;

  /**
   * A NestedScrollView field, kept apart from swipeRefreshLayout. Any coordination between
   * scrolling and pull-to-refresh rests on how the two are nested in the tree.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TextView secondRequisiteNumber;

  @NonNull
  public final TextView secondRequisiteNumberLabel;

  /**
   * Typed as the project's CustomSwipeToRefreshLayout, so bind's assignment demands that class. A
   * view of another class under this id throws ClassCastException during bind.
   */
  @NonNull
  public final CustomSwipeToRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView thirdRequisiteNumber;

  @NonNull
  public final TextView thirdRequisiteNumberLabel;

  /**
   * toolbarBackground, toolbarContainer and toolbarTitle make up the toolbar views, bound like all
   * the others.
   */
  @NonNull
  public final ImageView toolbarBackground;

  @NonNull
  public final ConstraintLayout toolbarContainer;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private, so only bind can call it, after every lookup has returned non-null. The argument
   * order must match the call in bind exactly. Many parameters share a type (there are dozens of
   * TextViews), so swapping two would still compile and would bind the wrong view to a field.
   */
  private FragmentPayoutSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountAlertMessage, @NonNull TextInputLayout accountContainer,
      @NonNull TextView accountLabel, @NonNull ConstraintLayout accountLayout,
      @NonNull TextInputEditText accountText, @NonNull TextView announcementAuthor,
      @NonNull ConstraintLayout announcementContainer, @NonNull TextView announcementCreatedDate,
      @NonNull LinearLayout announcementDetail, @NonNull TextView announcementTitle,
      @NonNull TextView bicBankName, @NonNull TextInputLayout bicContainer,
      @NonNull TextView bicLabel, @NonNull ConstraintLayout bicLayout,
      @NonNull TextInputEditText bicText, @NonNull TextInputLayout cardNumberContainer,
      @NonNull TextView cardNumberDescription, @NonNull TextView cardNumberLabel,
      @NonNull ConstraintLayout cardNumberLayout, @NonNull TextInputEditText cardNumberText,
      @NonNull ConstraintLayout changeRequisitesContainer, @NonNull ImageView changeRequisitesIcon,
      @NonNull TextView changeRequisitesTitle, @NonNull ImageView confirmIcon,
      @NonNull ConstraintLayout content, @NonNull LinearLayout createChatMenu,
      @NonNull ConstraintLayout disableEditingRequisitesContainer,
      @NonNull ImageView disableEditingRequisitesIcon,
      @NonNull TextView disableEditingRequisitesText,
      @NonNull ConstraintLayout disableEditingSettingsContainer,
      @NonNull ImageView disableEditingSettingsIcon,
      @NonNull TextView disableEditingSettingsText, @NonNull ConstraintLayout errorContainer,
      @NonNull TextView errorText, @NonNull TextView mainRequisiteNumber,
      @NonNull TextView mainRequisiteNumberLabel, @NonNull LinearLayout navigateBackMenu,
      @NonNull ConstraintLayout paymentMethodContainer,
      @NonNull TextView paymentMethodDescription,
      @NonNull ImageView paymentMethodDescriptionIcon, @NonNull ImageView paymentMethodImage,
      @NonNull TextView paymentMethodLabel, @NonNull ConstraintLayout paymentMethodLayout,
      @NonNull TextView paymentMethodText, @NonNull ConstraintLayout paymentPeriodContainer,
      @NonNull TextView paymentPeriodDescription,
      @NonNull ImageView paymentPeriodDescriptionIcon, @NonNull ImageView paymentPeriodImage,
      @NonNull TextView paymentPeriodLabel, @NonNull ConstraintLayout paymentPeriodLayout,
      @NonNull TextView paymentPeriodText, @NonNull TextInputLayout qiwiNumberContainer,
      @NonNull TextView qiwiNumberLabel, @NonNull ConstraintLayout qiwiNumberLayout,
      @NonNull TextInputEditText qiwiNumberText, @NonNull TextInputLayout receiverContainer,
      @NonNull TextInputLayout receiverInnContainer, @NonNull TextView receiverInnLabel,
      @NonNull ConstraintLayout receiverInnLayout, @NonNull TextInputEditText receiverInnText,
      @NonNull TextView receiverLabel, @NonNull ConstraintLayout receiverLayout,
      @NonNull TextInputEditText receiverText, @NonNull ConstraintLayout requisitesContainer,
      @NonNull ConstraintLayout saveChangesContainer,
      @NonNull ConstraintLayout savedRequisitesContainer,
      @NonNull TextView savedRequisitesTitle, @NonNull NestedScrollView scrollContainer,
      @NonNull TextView secondRequisiteNumber, @NonNull TextView secondRequisiteNumberLabel,
      @NonNull CustomSwipeToRefreshLayout swipeRefreshLayout,
      @NonNull TextView thirdRequisiteNumber, @NonNull TextView thirdRequisiteNumberLabel,
      @NonNull ImageView toolbarBackground, @NonNull ConstraintLayout toolbarContainer,
      @NonNull TextView toolbarTitle) {
    // Plain assignments in declaration order. Nothing here validates or changes the views, so
    // building an instance has no effect on the view tree.
    this.rootView = rootView;
    this.accountAlertMessage = accountAlertMessage;
    this.accountContainer = accountContainer;
    this.accountLabel = accountLabel;
    this.accountLayout = accountLayout;
    this.accountText = accountText;
    this.announcementAuthor = announcementAuthor;
    this.announcementContainer = announcementContainer;
    this.announcementCreatedDate = announcementCreatedDate;
    this.announcementDetail = announcementDetail;
    this.announcementTitle = announcementTitle;
    this.bicBankName = bicBankName;
    this.bicContainer = bicContainer;
    this.bicLabel = bicLabel;
    this.bicLayout = bicLayout;
    this.bicText = bicText;
    this.cardNumberContainer = cardNumberContainer;
    this.cardNumberDescription = cardNumberDescription;
    this.cardNumberLabel = cardNumberLabel;
    this.cardNumberLayout = cardNumberLayout;
    this.cardNumberText = cardNumberText;
    this.changeRequisitesContainer = changeRequisitesContainer;
    this.changeRequisitesIcon = changeRequisitesIcon;
    this.changeRequisitesTitle = changeRequisitesTitle;
    this.confirmIcon = confirmIcon;
    this.content = content;
    this.createChatMenu = createChatMenu;
    this.disableEditingRequisitesContainer = disableEditingRequisitesContainer;
    this.disableEditingRequisitesIcon = disableEditingRequisitesIcon;
    this.disableEditingRequisitesText = disableEditingRequisitesText;
    this.disableEditingSettingsContainer = disableEditingSettingsContainer;
    this.disableEditingSettingsIcon = disableEditingSettingsIcon;
    this.disableEditingSettingsText = disableEditingSettingsText;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.mainRequisiteNumber = mainRequisiteNumber;
    this.mainRequisiteNumberLabel = mainRequisiteNumberLabel;
    this.navigateBackMenu = navigateBackMenu;
    this.paymentMethodContainer = paymentMethodContainer;
    this.paymentMethodDescription = paymentMethodDescription;
    this.paymentMethodDescriptionIcon = paymentMethodDescriptionIcon;
    this.paymentMethodImage = paymentMethodImage;
    this.paymentMethodLabel = paymentMethodLabel;
    this.paymentMethodLayout = paymentMethodLayout;
    this.paymentMethodText = paymentMethodText;
    this.paymentPeriodContainer = paymentPeriodContainer;
    this.paymentPeriodDescription = paymentPeriodDescription;
    this.paymentPeriodDescriptionIcon = paymentPeriodDescriptionIcon;
    this.paymentPeriodImage = paymentPeriodImage;
    this.paymentPeriodLabel = paymentPeriodLabel;
    this.paymentPeriodLayout = paymentPeriodLayout;
    this.paymentPeriodText = paymentPeriodText;
    this.qiwiNumberContainer = qiwiNumberContainer;
    this.qiwiNumberLabel = qiwiNumberLabel;
    this.qiwiNumberLayout = qiwiNumberLayout;
    this.qiwiNumberText = qiwiNumberText;
    this.receiverContainer = receiverContainer;
    this.receiverInnContainer = receiverInnContainer;
    this.receiverInnLabel = receiverInnLabel;
    this.receiverInnLayout = receiverInnLayout;
    this.receiverInnText = receiverInnText;
    this.receiverLabel = receiverLabel;
    this.receiverLayout = receiverLayout;
    this.receiverText = receiverText;
    this.requisitesContainer = requisitesContainer;
    this.saveChangesContainer = saveChangesContainer;
    this.savedRequisitesContainer = savedRequisitesContainer;
    this.savedRequisitesTitle = savedRequisitesTitle;
    this.scrollContainer = scrollContainer;
    this.secondRequisiteNumber = secondRequisiteNumber;
    this.secondRequisiteNumberLabel = secondRequisiteNumberLabel;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.thirdRequisiteNumber = thirdRequisiteNumber;
    this.thirdRequisiteNumberLabel = thirdRequisiteNumberLabel;
    this.toolbarBackground = toolbarBackground;
    this.toolbarContainer = toolbarContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, after the cast. Identity checks against the
    // inflated root therefore hold.
    return rootView;
  }

  /**
   * Shorthand for the three-argument overload with no parent and no attaching. Without a parent,
   * the inflater cannot build layout params for the root, so the root's layout attributes take
   * effect only once it is added to a container.
   */
  @NonNull
  public static FragmentPayoutSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching happens in two steps. The inflater is always told not to attach, but it still uses
   * parent to build the root's layout params. The actual attach is the addView call below when
   * attachToParent is true. Precondition: parent must be non-null whenever attachToParent is true,
   * or that call throws NullPointerException.
   */
  @NonNull
  public static FragmentPayoutSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument is fixed, so the inflater returns the layout's own root rather than
    // parent. That keeps the value passed to bind the layout's ConstraintLayout even when a parent
    // is given.
    View root = inflater.inflate(R.layout.fragment_payout_settings, parent, false);
    // Attaching comes before binding. If bind then throws because a view was not found, root stays
    // added to parent even though no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs for both attached and unattached roots. findViewById searches only root's own
    // subtree, so views elsewhere in parent cannot be matched by mistake.
    return bind(root);
  }

  /**
   * Works on any inflated view, including one not created by inflate here. rootView must be a
   * ConstraintLayout, and every listed id must occur in its subtree; findViewById also checks
   * rootView itself. A view whose visibility is GONE is still found, so hidden views satisfy the
   * checks.
   */
  @NonNull
  public static FragmentPayoutSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block, so after a break it still holds the id whose lookup
    // failed. Each step assigns id before calling findViewById to keep that true.
    int id;
    // The labeled block gives a single early exit. Each null check breaks out, skipping the
    // constructor call and falling through to the exception code. Example: if accountText is not
    // found, id still holds R.id.accountText when the block exits, and the views after it are
    // never looked up.
    missingId: {
      // Lookups follow the order in which the fields are declared. This order only decides which
      // id is reported when several are not found: the first one in this order is the one named in
      // the exception.
      id = R.id.accountAlertMessage;
      // findViewById returns null when no view in the subtree has the id. If several views share
      // an id, the first one found is bound and the rest are ignored.
      TextView accountAlertMessage = rootView.findViewById(id);
      // The null check covers presence only, not type. A view of the wrong class under this id
      // fails with ClassCastException on the assignment above, not through the break and exception
      // path.
      if (accountAlertMessage == null) {
        break missingId;
      }

      id = R.id.accountContainer;
      TextInputLayout accountContainer = rootView.findViewById(id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.accountLabel;
      TextView accountLabel = rootView.findViewById(id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.accountLayout;
      ConstraintLayout accountLayout = rootView.findViewById(id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.accountText;
      TextInputEditText accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.announcementAuthor;
      TextView announcementAuthor = rootView.findViewById(id);
      if (announcementAuthor == null) {
        break missingId;
      }

      id = R.id.announcementContainer;
      ConstraintLayout announcementContainer = rootView.findViewById(id);
      if (announcementContainer == null) {
        break missingId;
      }

      id = R.id.announcementCreatedDate;
      TextView announcementCreatedDate = rootView.findViewById(id);
      if (announcementCreatedDate == null) {
        break missingId;
      }

      id = R.id.announcementDetail;
      LinearLayout announcementDetail = rootView.findViewById(id);
      if (announcementDetail == null) {
        break missingId;
      }

      id = R.id.announcementTitle;
      TextView announcementTitle = rootView.findViewById(id);
      if (announcementTitle == null) {
        break missingId;
      }

      id = R.id.bicBankName;
      TextView bicBankName = rootView.findViewById(id);
      if (bicBankName == null) {
        break missingId;
      }

      id = R.id.bicContainer;
      TextInputLayout bicContainer = rootView.findViewById(id);
      if (bicContainer == null) {
        break missingId;
      }

      id = R.id.bicLabel;
      TextView bicLabel = rootView.findViewById(id);
      if (bicLabel == null) {
        break missingId;
      }

      id = R.id.bicLayout;
      ConstraintLayout bicLayout = rootView.findViewById(id);
      if (bicLayout == null) {
        break missingId;
      }

      id = R.id.bicText;
      TextInputEditText bicText = rootView.findViewById(id);
      if (bicText == null) {
        break missingId;
      }

      // The card number TextInputLayout and its TextInputEditText are looked up separately.
      // Finding the container does not guarantee the text field was found, so each needs its own
      // check.
      id = R.id.cardNumberContainer;
      TextInputLayout cardNumberContainer = rootView.findViewById(id);
      if (cardNumberContainer == null) {
        break missingId;
      }

      id = R.id.cardNumberDescription;
      TextView cardNumberDescription = rootView.findViewById(id);
      if (cardNumberDescription == null) {
        break missingId;
      }

      id = R.id.cardNumberLabel;
      TextView cardNumberLabel = rootView.findViewById(id);
      if (cardNumberLabel == null) {
        break missingId;
      }

      id = R.id.cardNumberLayout;
      ConstraintLayout cardNumberLayout = rootView.findViewById(id);
      if (cardNumberLayout == null) {
        break missingId;
      }

      id = R.id.cardNumberText;
      TextInputEditText cardNumberText = rootView.findViewById(id);
      if (cardNumberText == null) {
        break missingId;
      }

      id = R.id.changeRequisitesContainer;
      ConstraintLayout changeRequisitesContainer = rootView.findViewById(id);
      if (changeRequisitesContainer == null) {
        break missingId;
      }

      id = R.id.changeRequisitesIcon;
      ImageView changeRequisitesIcon = rootView.findViewById(id);
      if (changeRequisitesIcon == null) {
        break missingId;
      }

      id = R.id.changeRequisitesTitle;
      TextView changeRequisitesTitle = rootView.findViewById(id);
      if (changeRequisitesTitle == null) {
        break missingId;
      }

      id = R.id.confirmIcon;
      ImageView confirmIcon = rootView.findViewById(id);
      if (confirmIcon == null) {
        break missingId;
      }

      id = R.id.content;
      ConstraintLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.createChatMenu;
      LinearLayout createChatMenu = rootView.findViewById(id);
      if (createChatMenu == null) {
        break missingId;
      }

      id = R.id.disableEditingRequisitesContainer;
      ConstraintLayout disableEditingRequisitesContainer = rootView.findViewById(id);
      if (disableEditingRequisitesContainer == null) {
        break missingId;
      }

      id = R.id.disableEditingRequisitesIcon;
      ImageView disableEditingRequisitesIcon = rootView.findViewById(id);
      if (disableEditingRequisitesIcon == null) {
        break missingId;
      }

      id = R.id.disableEditingRequisitesText;
      TextView disableEditingRequisitesText = rootView.findViewById(id);
      if (disableEditingRequisitesText == null) {
        break missingId;
      }

      id = R.id.disableEditingSettingsContainer;
      ConstraintLayout disableEditingSettingsContainer = rootView.findViewById(id);
      if (disableEditingSettingsContainer == null) {
        break missingId;
      }

      id = R.id.disableEditingSettingsIcon;
      ImageView disableEditingSettingsIcon = rootView.findViewById(id);
      if (disableEditingSettingsIcon == null) {
        break missingId;
      }

      id = R.id.disableEditingSettingsText;
      TextView disableEditingSettingsText = rootView.findViewById(id);
      if (disableEditingSettingsText == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      ConstraintLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.mainRequisiteNumber;
      TextView mainRequisiteNumber = rootView.findViewById(id);
      if (mainRequisiteNumber == null) {
        break missingId;
      }

      id = R.id.mainRequisiteNumberLabel;
      TextView mainRequisiteNumberLabel = rootView.findViewById(id);
      if (mainRequisiteNumberLabel == null) {
        break missingId;
      }

      id = R.id.navigateBackMenu;
      LinearLayout navigateBackMenu = rootView.findViewById(id);
      if (navigateBackMenu == null) {
        break missingId;
      }

      // The seven paymentMethod views and the seven paymentPeriod views are all required. None is
      // optional, even when the caller hides some of them at runtime.
      id = R.id.paymentMethodContainer;
      ConstraintLayout paymentMethodContainer = rootView.findViewById(id);
      if (paymentMethodContainer == null) {
        break missingId;
      }

      id = R.id.paymentMethodDescription;
      TextView paymentMethodDescription = rootView.findViewById(id);
      if (paymentMethodDescription == null) {
        break missingId;
      }

      id = R.id.paymentMethodDescriptionIcon;
      ImageView paymentMethodDescriptionIcon = rootView.findViewById(id);
      if (paymentMethodDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.paymentMethodImage;
      ImageView paymentMethodImage = rootView.findViewById(id);
      if (paymentMethodImage == null) {
        break missingId;
      }

      id = R.id.paymentMethodLabel;
      TextView paymentMethodLabel = rootView.findViewById(id);
      if (paymentMethodLabel == null) {
        break missingId;
      }

      id = R.id.paymentMethodLayout;
      ConstraintLayout paymentMethodLayout = rootView.findViewById(id);
      if (paymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.paymentMethodText;
      TextView paymentMethodText = rootView.findViewById(id);
      if (paymentMethodText == null) {
        break missingId;
      }

      id = R.id.paymentPeriodContainer;
      ConstraintLayout paymentPeriodContainer = rootView.findViewById(id);
      if (paymentPeriodContainer == null) {
        break missingId;
      }

      id = R.id.paymentPeriodDescription;
      TextView paymentPeriodDescription = rootView.findViewById(id);
      if (paymentPeriodDescription == null) {
        break missingId;
      }

      id = R.id.paymentPeriodDescriptionIcon;
      ImageView paymentPeriodDescriptionIcon = rootView.findViewById(id);
      if (paymentPeriodDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.paymentPeriodImage;
      ImageView paymentPeriodImage = rootView.findViewById(id);
      if (paymentPeriodImage == null) {
        break missingId;
      }

      id = R.id.paymentPeriodLabel;
      TextView paymentPeriodLabel = rootView.findViewById(id);
      if (paymentPeriodLabel == null) {
        break missingId;
      }

      id = R.id.paymentPeriodLayout;
      ConstraintLayout paymentPeriodLayout = rootView.findViewById(id);
      if (paymentPeriodLayout == null) {
        break missingId;
      }

      id = R.id.paymentPeriodText;
      TextView paymentPeriodText = rootView.findViewById(id);
      if (paymentPeriodText == null) {
        break missingId;
      }

      id = R.id.qiwiNumberContainer;
      TextInputLayout qiwiNumberContainer = rootView.findViewById(id);
      if (qiwiNumberContainer == null) {
        break missingId;
      }

      id = R.id.qiwiNumberLabel;
      TextView qiwiNumberLabel = rootView.findViewById(id);
      if (qiwiNumberLabel == null) {
        break missingId;
      }

      id = R.id.qiwiNumberLayout;
      ConstraintLayout qiwiNumberLayout = rootView.findViewById(id);
      if (qiwiNumberLayout == null) {
        break missingId;
      }

      id = R.id.qiwiNumberText;
      TextInputEditText qiwiNumberText = rootView.findViewById(id);
      if (qiwiNumberText == null) {
        break missingId;
      }

      // Lookups match ids exactly, so receiverContainer and receiverInnContainer are distinct ids
      // and distinct views despite their shared prefix.
      id = R.id.receiverContainer;
      TextInputLayout receiverContainer = rootView.findViewById(id);
      if (receiverContainer == null) {
        break missingId;
      }

      id = R.id.receiverInnContainer;
      TextInputLayout receiverInnContainer = rootView.findViewById(id);
      if (receiverInnContainer == null) {
        break missingId;
      }

      id = R.id.receiverInnLabel;
      TextView receiverInnLabel = rootView.findViewById(id);
      if (receiverInnLabel == null) {
        break missingId;
      }

      id = R.id.receiverInnLayout;
      ConstraintLayout receiverInnLayout = rootView.findViewById(id);
      if (receiverInnLayout == null) {
        break missingId;
      }

      id = R.id.receiverInnText;
      TextInputEditText receiverInnText = rootView.findViewById(id);
      if (receiverInnText == null) {
        break missingId;
      }

      id = R.id.receiverLabel;
      TextView receiverLabel = rootView.findViewById(id);
      if (receiverLabel == null) {
        break missingId;
      }

      id = R.id.receiverLayout;
      ConstraintLayout receiverLayout = rootView.findViewById(id);
      if (receiverLayout == null) {
        break missingId;
      }

      id = R.id.receiverText;
      TextInputEditText receiverText = rootView.findViewById(id);
      if (receiverText == null) {
        break missingId;
      }

      id = R.id.requisitesContainer;
      ConstraintLayout requisitesContainer = rootView.findViewById(id);
      if (requisitesContainer == null) {
        break missingId;
      }

      id = R.id.saveChangesContainer;
      ConstraintLayout saveChangesContainer = rootView.findViewById(id);
      if (saveChangesContainer == null) {
        break missingId;
      }

      id = R.id.savedRequisitesContainer;
      ConstraintLayout savedRequisitesContainer = rootView.findViewById(id);
      if (savedRequisitesContainer == null) {
        break missingId;
      }

      id = R.id.savedRequisitesTitle;
      TextView savedRequisitesTitle = rootView.findViewById(id);
      if (savedRequisitesTitle == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.secondRequisiteNumber;
      TextView secondRequisiteNumber = rootView.findViewById(id);
      if (secondRequisiteNumber == null) {
        break missingId;
      }

      id = R.id.secondRequisiteNumberLabel;
      TextView secondRequisiteNumberLabel = rootView.findViewById(id);
      if (secondRequisiteNumberLabel == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      CustomSwipeToRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.thirdRequisiteNumber;
      TextView thirdRequisiteNumber = rootView.findViewById(id);
      if (thirdRequisiteNumber == null) {
        break missingId;
      }

      id = R.id.thirdRequisiteNumberLabel;
      TextView thirdRequisiteNumberLabel = rootView.findViewById(id);
      if (thirdRequisiteNumberLabel == null) {
        break missingId;
      }

      id = R.id.toolbarBackground;
      ImageView toolbarBackground = rootView.findViewById(id);
      if (toolbarBackground == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      ConstraintLayout toolbarContainer = rootView.findViewById(id);
      if (toolbarContainer == null) {
        break missingId;
      }

      // The last lookup. Passing this check means every required view was found, so the
      // constructor receives only non-null references.
      id = R.id.toolbarTitle;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast succeeds only if rootView is a ConstraintLayout. A root of another type throws
      // ClassCastException even after every lookup has passed, so type and presence are checked at
      // different points.
      return new FragmentPayoutSettingsBinding((ConstraintLayout) rootView, accountAlertMessage,
          accountContainer, accountLabel, accountLayout, accountText, announcementAuthor,
          announcementContainer, announcementCreatedDate, announcementDetail, announcementTitle,
          bicBankName, bicContainer, bicLabel, bicLayout, bicText, cardNumberContainer,
          cardNumberDescription, cardNumberLabel, cardNumberLayout, cardNumberText,
          changeRequisitesContainer, changeRequisitesIcon, changeRequisitesTitle, confirmIcon,
          content, createChatMenu, disableEditingRequisitesContainer, disableEditingRequisitesIcon,
          disableEditingRequisitesText, disableEditingSettingsContainer,
          disableEditingSettingsIcon, disableEditingSettingsText, errorContainer, errorText,
          mainRequisiteNumber, mainRequisiteNumberLabel, navigateBackMenu, paymentMethodContainer,
          paymentMethodDescription, paymentMethodDescriptionIcon, paymentMethodImage,
          paymentMethodLabel, paymentMethodLayout, paymentMethodText, paymentPeriodContainer,
          paymentPeriodDescription, paymentPeriodDescriptionIcon, paymentPeriodImage,
          paymentPeriodLabel, paymentPeriodLayout, paymentPeriodText, qiwiNumberContainer,
          qiwiNumberLabel, qiwiNumberLayout, qiwiNumberText, receiverContainer,
          receiverInnContainer, receiverInnLabel, receiverInnLayout, receiverInnText, receiverLabel,
          receiverLayout, receiverText, requisitesContainer, saveChangesContainer,
          savedRequisitesContainer, savedRequisitesTitle, scrollContainer, secondRequisiteNumber,
          secondRequisiteNumberLabel, swipeRefreshLayout, thirdRequisiteNumber,
          thirdRequisiteNumberLabel, toolbarBackground, toolbarContainer, toolbarTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so the message names the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Example message: "Missing required view with ID: ru.bratanor.autogroup:id/accountText".
    // Since inflate calls bind at once, callers see this at inflate time, before any view is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
