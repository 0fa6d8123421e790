/*
 * Binds the views of the normal side navigation layout to typed, non-null fields. The inflate
 * overloads create the tree from R.layout.sumup_side_navigation_component_normal and pass its root
 * to bind. bind resolves each required child by id and constructs the binding only when all of
 * them are found; a single absent child raises a NullPointerException carrying that child's
 * resource name.
 */
package com.fenvevo.designlib.circuitui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvevo.designlib.circuitui.R;
import com.fenvevo.designlib.circuitui.components.SumUpContextualNavigation;

public final class SumupSideNavigationComponentNormalBinding implements ViewBinding {
  /**
   * This is the same view as sideNav, since bind passes the one cast root into both parameters.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout sideNav;

  @NonNull
  public final ImageView sideNavBottomIcon;

  @NonNull
  public final ImageView sideNavChevron;

  @NonNull
  public final SumUpContextualNavigation sideNavContextualNavigation;

  @NonNull
  public final ImageView sideNavTopIcon;

  @NonNull
  public final LinearLayout sideNavTopView;

  private SumupSideNavigationComponentNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout sideNav, @NonNull ImageView sideNavBottomIcon,
      @NonNull ImageView sideNavChevron,
      @NonNull SumUpContextualNavigation sideNavContextualNavigation,
      @NonNull ImageView sideNavTopIcon, @NonNull LinearLayout sideNavTopView) {
    this.rootView = rootView;
    this.sideNav = sideNav;
    this.sideNavBottomIcon = sideNavBottomIcon;
    this.sideNavChevron = sideNavChevron;
    this.sideNavContextualNavigation = sideNavContextualNavigation;
    this.sideNavTopIcon = sideNavTopIcon;
    this.sideNavTopView = sideNavTopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SumupSideNavigationComponentNormalBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SumupSideNavigationComponentNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a null parent paired with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.sumup_side_navigation_component_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SumupSideNavigationComponentNormalBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Casting the root fails with a ClassCastException if the layout's top view is not a
      // ConstraintLayout, before any child lookup runs.
      ConstraintLayout sideNav = (ConstraintLayout) rootView;

      // The checks run in this order, so the exception names the earliest absent view; missing the
      // contextual navigation and the top view reports the contextual navigation id.
      id = R.id.side_nav_bottom_icon;
      ImageView sideNavBottomIcon = ViewBindings.findChildViewById(rootView, id);
      if (sideNavBottomIcon == null) {
        break missingId;
      }

      id = R.id.side_nav_chevron;
      ImageView sideNavChevron = ViewBindings.findChildViewById(rootView, id);
      if (sideNavChevron == null) {
        break missingId;
      }

      id = R.id.side_nav_contextual_navigation;
      SumUpContextualNavigation sideNavContextualNavigation = ViewBindings.findChildViewById(rootView, id);
      if (sideNavContextualNavigation == null) {
        break missingId;
      }

      id = R.id.side_nav_top_icon;
      ImageView sideNavTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (sideNavTopIcon == null) {
        break missingId;
      }

      id = R.id.side_nav_top_view;
      LinearLayout sideNavTopView = ViewBindings.findChildViewById(rootView, id);
      if (sideNavTopView == null) {
        break missingId;
      }

      // Only reachable once all five children are non-null.
      return new SumupSideNavigationComponentNormalBinding((ConstraintLayout) rootView, sideNav,
          sideNavBottomIcon, sideNavChevron, sideNavContextualNavigation, sideNavTopIcon,
          sideNavTopView);
    }
    // id is left at the value assigned just before the failing check and becomes a resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
