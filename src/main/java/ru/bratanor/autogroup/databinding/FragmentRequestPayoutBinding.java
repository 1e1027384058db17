/*
 * Gives typed access to the views of the request-payout layout, so callers never look views up by
 * ID themselves. Either inflate overload builds the view tree from the layout resource and then
 * hands its root to bind; bind can also be called alone on a tree that was inflated elsewhere.
 * bind finds each of the 49 child views by ID and builds the object only when every one of them is
 * present. If any is missing, it throws instead of returning a partly filled binding. The object
 * then holds final references, and getRoot returns the same root view that bind was given.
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
 * Holds one final reference per child view plus the root. An instance can only be obtained through
 * bind or the inflate overloads, because the constructor is private.
 */
public final class FragmentRequestPayoutBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot. It is the same object bind received, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below was checked for null in bind before the constructor ran. Callers may
     * use them directly without null checks for the life of the binding.
     */
    @NonNull
    public final ConstraintLayout allAmountButton;

    @NonNull
    public final TextInputLayout amountContainer;

    @NonNull
    public final TextView amountLabel;

    /**
     * Typed as TextInputEditText rather than plain TextView, so callers get the editable text API
     * without casting. The view in the layout must really be of this class, or the lookup in bind
     * fails with a cast error.
     */
    @NonNull
    public final TextInputEditText amountText;

    @NonNull
    public final TextInputLayout amountWithCommissionContainer;

    @NonNull
    public final TextView amountWithCommissionLabel;

    /**
     * Same typing rule as amountText. A change of widget class in the layout XML must be matched
     * here and in bind.
     */
    @NonNull
    public final TextInputEditText amountWithCommissionText;

    @NonNull
    public final TextView availableAmountBalance;

    @NonNull
    public final TextView availableAmountBalanceLabel;

    @NonNull
    public final ConstraintLayout balanceLimitsContainer;

    /**
     * Declared as plain View, so only the base View API is available through this field. Code that
     * needs a subclass method would have to cast it.
     */
    @NonNull
    public final View balanceLimitsDivider;

    @NonNull
    public final ConstraintLayout changeRequisitesContainer;

    @NonNull
    public final ImageView changeRequisitesIcon;

    @NonNull
    public final TextView changeRequisitesTitle;

    @NonNull
    public final TextView commissionLabel;

    @NonNull
    public final TextView commissionText;

    @NonNull
    public final LinearLayout createChatMenu;

    @NonNull
    public final TextView dailyLimit;

    @NonNull
    public final TextView dailyUsed;

    @NonNull
    public final ConstraintLayout errorContainer;

    @NonNull
    public final ImageView errorIcon;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView mainRequisiteNumber;

    @NonNull
    public final TextView mainRequisiteNumberLabel;

    @NonNull
    public final TextView minAmount;

    @NonNull
    public final LinearLayout navigateBackMenu;

    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * Declared as ConstraintLayout, not Button. Click handling therefore goes through the ordinary
     * View listener API on the container.
     */
    @NonNull
    public final ConstraintLayout payoutButton;

    @NonNull
    public final ImageView payoutButtonIcon;

    @NonNull
    public final TextView payoutButtonText;

    @NonNull
    public final ConstraintLayout payoutsModeContainer;

    @NonNull
    public final LinearLayout payoutsModeMoment;

    /**
     * Plain View like the other icon-style fields typed this way. Any View subclass in the layout
     * satisfies the lookup in bind.
     */
    @NonNull
    public final View payoutsModeMomentIcon;

    @NonNull
    public final TextView payoutsModeMomentText;

    @NonNull
    public final LinearLayout payoutsModeStandard;

    @NonNull
    public final View payoutsModeStandardIcon;

    @NonNull
    public final TextView payoutsModeStandardText;

    @NonNull
    public final TextView payoutsModeTitle;

    @NonNull
    public final ConstraintLayout requestPayoutContainer;

    @NonNull
    public final ConstraintLayout savedRequisitesContainer;

    @NonNull
    public final TextView savedRequisitesTitle;

    @NonNull
    public final TextView secondRequisiteNumber;

    @NonNull
    public final TextView secondRequisiteNumberLabel;

    /**
     * Uses a project-specific subclass. The layout must declare exactly this class or a subclass
     * of it under this ID, or bind fails when it assigns the lookup result.
     */
    @NonNull
    public final CustomSwipeToRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView thirdRequisiteNumber;

    @NonNull
    public final TextView thirdRequisiteNumberLabel;

    @NonNull
    public final ImageView toolbarBackground;

    @NonNull
    public final ConstraintLayout toolbarContainer;

    @NonNull
    public final TextView toolbarTitle;

    private FragmentRequestPayoutBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout allAmountButton, @NonNull TextInputLayout amountContainer,
        @NonNull TextView amountLabel, @NonNull TextInputEditText amountText,
        @NonNull TextInputLayout amountWithCommissionContainer,
        @NonNull TextView amountWithCommissionLabel,
        @NonNull TextInputEditText amountWithCommissionText,
        @NonNull TextView availableAmountBalance, @NonNull TextView availableAmountBalanceLabel,
        @NonNull ConstraintLayout balanceLimitsContainer, @NonNull View balanceLimitsDivider,
        @NonNull ConstraintLayout changeRequisitesContainer,
        @NonNull ImageView changeRequisitesIcon, @NonNull TextView changeRequisitesTitle,
        @NonNull TextView commissionLabel, @NonNull TextView commissionText,
        @NonNull LinearLayout createChatMenu, @NonNull TextView dailyLimit,
        @NonNull TextView dailyUsed, @NonNull ConstraintLayout errorContainer,
        @NonNull ImageView errorIcon, @NonNull TextView errorText,
        @NonNull TextView mainRequisiteNumber, @NonNull TextView mainRequisiteNumberLabel,
        @NonNull TextView minAmount, @NonNull LinearLayout navigateBackMenu,
        @NonNull NestedScrollView nestedScrollView, @NonNull ConstraintLayout payoutButton,
        @NonNull ImageView payoutButtonIcon, @NonNull TextView payoutButtonText,
        @NonNull ConstraintLayout payoutsModeContainer, @NonNull LinearLayout payoutsModeMoment,
        @NonNull View payoutsModeMomentIcon, @NonNull TextView payoutsModeMomentText,
        @NonNull LinearLayout payoutsModeStandard, @NonNull View payoutsModeStandardIcon,
        @NonNull TextView payoutsModeStandardText, @NonNull TextView payoutsModeTitle,
        @NonNull ConstraintLayout requestPayoutContainer,
        @NonNull ConstraintLayout savedRequisitesContainer, @NonNull TextView savedRequisitesTitle,
        @NonNull TextView secondRequisiteNumber, @NonNull TextView secondRequisiteNumberLabel,
        @NonNull CustomSwipeToRefreshLayout swipeRefreshLayout,
        @NonNull TextView thirdRequisiteNumber, @NonNull TextView thirdRequisiteNumberLabel,
        @NonNull ImageView toolbarBackground, @NonNull ConstraintLayout toolbarContainer,
        @NonNull TextView toolbarTitle) {
      // Plain field stores, one per parameter, in parameter order. Each final field is written
      // exactly once, so the references cannot change after construction.
      this.rootView = rootView;
      this.allAmountButton = allAmountButton;
      this.amountContainer = amountContainer;
      this.amountLabel = amountLabel;
      this.amountText = amountText;
      this.amountWithCommissionContainer = amountWithCommissionContainer;
      this.amountWithCommissionLabel = amountWithCommissionLabel;
      this.amountWithCommissionText = amountWithCommissionText;
      this.availableAmountBalance = availableAmountBalance;
      this.availableAmountBalanceLabel = availableAmountBalanceLabel;
      this.balanceLimitsContainer = balanceLimitsContainer;
      this.balanceLimitsDivider = balanceLimitsDivider;
      this.changeRequisitesContainer = changeRequisitesContainer;
      this.changeRequisitesIcon = changeRequisitesIcon;
      this.changeRequisitesTitle = changeRequisitesTitle;
      this.commissionLabel = commissionLabel;
      this.commissionText = commissionText;
      this.createChatMenu = createChatMenu;
      this.dailyLimit = dailyLimit;
      this.dailyUsed = dailyUsed;
      this.errorContainer = errorContainer;
      this.errorIcon = errorIcon;
      this.errorText = errorText;
      this.mainRequisiteNumber = mainRequisiteNumber;
      this.mainRequisiteNumberLabel = mainRequisiteNumberLabel;
      this.minAmount = minAmount;
      this.navigateBackMenu = navigateBackMenu;
      this.nestedScrollView = nestedScrollView;
      this.payoutButton = payoutButton;
      this.payoutButtonIcon = payoutButtonIcon;
      this.payoutButtonText = payoutButtonText;
      this.payoutsModeContainer = payoutsModeContainer;
      this.payoutsModeMoment = payoutsModeMoment;
      this.payoutsModeMomentIcon = payoutsModeMomentIcon;
      this.payoutsModeMomentText = payoutsModeMomentText;
      this.payoutsModeStandard = payoutsModeStandard;
      this.payoutsModeStandardIcon = payoutsModeStandardIcon;
      this.payoutsModeStandardText = payoutsModeStandardText;
      this.payoutsModeTitle = payoutsModeTitle;
      this.requestPayoutContainer = requestPayoutContainer;
      this.savedRequisitesContainer = savedRequisitesContainer;
      this.savedRequisitesTitle = savedRequisitesTitle;
      this.secondRequisiteNumber = secondRequisiteNumber;
      this.secondRequisiteNumberLabel = secondRequisiteNumberLabel;
      this.swipeRefreshLayout = swipeRefreshLayout;
      this.thirdRequisiteNumber = thirdRequisiteNumber;
      this.thirdRequisiteNumberLabel = thirdRequisiteNumberLabel;
      this.toolbarBackground = toolbarBackground;
      this.toolbarContainer = toolbarContainer;
      this.toolbarTitle = toolbarTitle;
    }

    /**
     * Part of the ViewBinding contract. It returns the top view of the inflated layout, which is
     * the object a fragment or activity installs as its content.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
      return rootView;
    }

    /**
     * Delegates with a null parent and attachToParent false. The root is therefore created without
     * a parent, and layout_ attributes on the root element have no parent to produce LayoutParams
     * from.
     */
    @NonNull
    public static FragmentRequestPayoutBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. Otherwise the addView call on it
     * throws a NullPointerException after inflation has already happened.
     */
    @NonNull
    public static FragmentRequestPayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // Always passes false as the attach flag, even when the caller asked to attach. Passing
      // parent here still lets it supply LayoutParams for the root. With true, LayoutInflater
      // would return the parent instead of the layout root, and bind would then search from the
      // wrong view.
      View root = inflater.inflate(R.layout.fragment_request_payout, parent, false);
      // Attachment is done by hand so that root keeps pointing at the layout's own top view. For
      // example, inflate(inflater, container, true) adds the root to container and still binds
      // from the root, not from container.
      if (attachToParent) {
        parent.addView(root);
      }
      // Binding happens after any attachment, so a missing view throws only after the root has
      // already been added to parent.
      return bind(root);
    }

    /**
     * Precondition: rootView must be the top view of this layout, or a view of class
     * ConstraintLayout whose subtree contains every ID below. findViewById searches the view
     * itself and all its descendants, so nested placement does not matter.
     */
    @NonNull
    public static FragmentRequestPayoutBinding bind(@NonNull View rootView) {
      // Each required view is looked up in turn; the first missing one is reported by its ID.
      int id;
      // The labelled block gives a single failure exit. Every break jumps past the return to the
      // code after the block, with id still set to the lookup that failed. The success path
      // returns from inside the block, so the code after it runs only on failure.
      missingId: {
        // id is assigned before each lookup so that, on a break, it names the view that was just
        // not found. For example, if amountLabel is absent, the break after its lookup leaves id
        // equal to R.id.amountLabel, and none of the later lookups run.
        id = R.id.allAmountButton;
        // findViewById is generic, so the result is cast to the declared type at this assignment.
        // A view that exists under this ID but has a different class raises ClassCastException
        // here instead of taking the null path.
        ConstraintLayout allAmountButton = rootView.findViewById(id);
        if (allAmountButton == null) {
          break missingId;
        }

        // Lookups run in this fixed sequence, which decides which ID is reported when several are
        // missing: only the first absent one in this order appears in the message.
        id = R.id.amountContainer;
        TextInputLayout amountContainer = rootView.findViewById(id);
        if (amountContainer == null) {
          break missingId;
        }

        id = R.id.amountLabel;
        TextView amountLabel = rootView.findViewById(id);
        if (amountLabel == null) {
          break missingId;
        }

        id = R.id.amountText;
        TextInputEditText amountText = rootView.findViewById(id);
        if (amountText == null) {
          break missingId;
        }

        id = R.id.amountWithCommissionContainer;
        TextInputLayout amountWithCommissionContainer = rootView.findViewById(id);
        if (amountWithCommissionContainer == null) {
          break missingId;
        }

        id = R.id.amountWithCommissionLabel;
        TextView amountWithCommissionLabel = rootView.findViewById(id);
        if (amountWithCommissionLabel == null) {
          break missingId;
        }

        id = R.id.amountWithCommissionText;
        TextInputEditText amountWithCommissionText = rootView.findViewById(id);
        if (amountWithCommissionText == null) {
          break missingId;
        }

        id = R.id.availableAmountBalance;
        TextView availableAmountBalance = rootView.findViewById(id);
        if (availableAmountBalance == null) {
          break missingId;
        }

        id = R.id.availableAmountBalanceLabel;
        TextView availableAmountBalanceLabel = rootView.findViewById(id);
        if (availableAmountBalanceLabel == null) {
          break missingId;
        }

        id = R.id.balanceLimitsContainer;
        ConstraintLayout balanceLimitsContainer = rootView.findViewById(id);
        if (balanceLimitsContainer == null) {
          break missingId;
        }

        id = R.id.balanceLimitsDivider;
        // Typed as View, so any view class found under this ID passes. The only failure here is
        // absence.
        View balanceLimitsDivider = rootView.findViewById(id);
        if (balanceLimitsDivider == null) {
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

        id = R.id.commissionLabel;
        TextView commissionLabel = rootView.findViewById(id);
        if (commissionLabel == null) {
          break missingId;
        }

        id = R.id.commissionText;
        TextView commissionText = rootView.findViewById(id);
        if (commissionText == null) {
          break missingId;
        }

        id = R.id.createChatMenu;
        LinearLayout createChatMenu = rootView.findViewById(id);
        if (createChatMenu == null) {
          break missingId;
        }

        id = R.id.dailyLimit;
        TextView dailyLimit = rootView.findViewById(id);
        if (dailyLimit == null) {
          break missingId;
        }

        id = R.id.dailyUsed;
        TextView dailyUsed = rootView.findViewById(id);
        if (dailyUsed == null) {
          break missingId;
        }

        id = R.id.errorContainer;
        ConstraintLayout errorContainer = rootView.findViewById(id);
        if (errorContainer == null) {
          break missingId;
        }

        id = R.id.errorIcon;
        ImageView errorIcon = rootView.findViewById(id);
        if (errorIcon == null) {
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

        id = R.id.minAmount;
        TextView minAmount = rootView.findViewById(id);
        if (minAmount == null) {
          break missingId;
        }

        id = R.id.navigateBackMenu;
        LinearLayout navigateBackMenu = rootView.findViewById(id);
        if (navigateBackMenu == null) {
          break missingId;
        }

        id = R.id.nestedScrollView;
        // Lookups are independent of each other. Finding a container does not imply that its
        // children are found, so every child ID gets its own null check.
        NestedScrollView nestedScrollView = rootView.findViewById(id);
        if (nestedScrollView == null) {
          break missingId;
        }

        id = R.id.payoutButton;
        ConstraintLayout payoutButton = rootView.findViewById(id);
        if (payoutButton == null) {
          break missingId;
        }

        id = R.id.payoutButtonIcon;
        ImageView payoutButtonIcon = rootView.findViewById(id);
        if (payoutButtonIcon == null) {
          break missingId;
        }

        id = R.id.payoutButtonText;
        TextView payoutButtonText = rootView.findViewById(id);
        if (payoutButtonText == null) {
          break missingId;
        }

        id = R.id.payoutsModeContainer;
        ConstraintLayout payoutsModeContainer = rootView.findViewById(id);
        if (payoutsModeContainer == null) {
          break missingId;
        }

        id = R.id.payoutsModeMoment;
        LinearLayout payoutsModeMoment = rootView.findViewById(id);
        if (payoutsModeMoment == null) {
          break missingId;
        }

        id = R.id.payoutsModeMomentIcon;
        View payoutsModeMomentIcon = rootView.findViewById(id);
        if (payoutsModeMomentIcon == null) {
          break missingId;
        }

        id = R.id.payoutsModeMomentText;
        TextView payoutsModeMomentText = rootView.findViewById(id);
        if (payoutsModeMomentText == null) {
          break missingId;
        }

        id = R.id.payoutsModeStandard;
        LinearLayout payoutsModeStandard = rootView.findViewById(id);
        if (payoutsModeStandard == null) {
          break missingId;
        }

        id = R.id.payoutsModeStandardIcon;
        View payoutsModeStandardIcon = rootView.findViewById(id);
        if (payoutsModeStandardIcon == null) {
          break missingId;
        }

        id = R.id.payoutsModeStandardText;
        TextView payoutsModeStandardText = rootView.findViewById(id);
        if (payoutsModeStandardText == null) {
          break missingId;
        }

        id = R.id.payoutsModeTitle;
        TextView payoutsModeTitle = rootView.findViewById(id);
        if (payoutsModeTitle == null) {
          break missingId;
        }

        id = R.id.requestPayoutContainer;
        ConstraintLayout requestPayoutContainer = rootView.findViewById(id);
        if (requestPayoutContainer == null) {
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
        // The assignment casts to the custom subclass. A stock refresh layout left under this ID
        // in the XML would fail here with a cast error, not with the missing-view exception.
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

        // Last lookup. Reaching the return below means all 49 references are non-null.
        id = R.id.toolbarTitle;
        TextView toolbarTitle = rootView.findViewById(id);
        if (toolbarTitle == null) {
          break missingId;
        }

        // The root is cast without a prior check. A rootView that is not a ConstraintLayout throws
        // ClassCastException here, after all the child lookups have succeeded.
        return new FragmentRequestPayoutBinding((ConstraintLayout) rootView, allAmountButton,
            amountContainer, amountLabel, amountText, amountWithCommissionContainer,
            amountWithCommissionLabel, amountWithCommissionText, availableAmountBalance,
            availableAmountBalanceLabel, balanceLimitsContainer, balanceLimitsDivider,
            changeRequisitesContainer, changeRequisitesIcon, changeRequisitesTitle,
            commissionLabel, commissionText, createChatMenu, dailyLimit, dailyUsed,
            errorContainer, errorIcon, errorText, mainRequisiteNumber, mainRequisiteNumberLabel,
            minAmount, navigateBackMenu, nestedScrollView, payoutButton, payoutButtonIcon,
            payoutButtonText, payoutsModeContainer, payoutsModeMoment, payoutsModeMomentIcon,
            payoutsModeMomentText, payoutsModeStandard, payoutsModeStandardIcon,
            payoutsModeStandardText, payoutsModeTitle, requestPayoutContainer,
            savedRequisitesContainer, savedRequisitesTitle, secondRequisiteNumber,
            secondRequisiteNumberLabel, swipeRefreshLayout, thirdRequisiteNumber,
            thirdRequisiteNumberLabel, toolbarBackground, toolbarContainer, toolbarTitle);
      }
      // Reached only through a break, so id holds a real R.id value from this class.
      // getResourceName turns it into the full package:type/entry name, so the message names the
      // view instead of showing a bare integer.
      String missingId = rootView.getResources().getResourceName(id);
      // Throws rather than returning null, so callers of bind and of both inflate overloads either
      // get a fully populated binding or an exception. The message is the fixed prefix followed by
      // the resource name from the previous step.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
