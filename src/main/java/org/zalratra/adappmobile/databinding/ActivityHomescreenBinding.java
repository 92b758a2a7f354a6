/*
 * Binds the activity_homescreen layout, whose top view is a DrawerLayout, to its content
 * container, a ViewStub placeholder and an included side bar. bind checks these three children in
 * order. It uses the root itself as drawerLayout and wraps the side-bar view with
 * SideBarBinding.bind. If a view is missing, bind throws with that view's resource name.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalratra.adappmobile.R;

public final class ActivityHomescreenBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * The same object as rootView, since bind stores the cast root here.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds the stub itself. A ViewStub removes itself from the hierarchy when inflated, so this
   * field never points to the inflated content.
   */
  @NonNull
  public final ViewStub navContainer;

  @NonNull
  public final SideBarBinding sideBar;

  private ActivityHomescreenBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout container, @NonNull DrawerLayout drawerLayout,
      @NonNull ViewStub navContainer, @NonNull SideBarBinding sideBar) {
    this.rootView = rootView;
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.navContainer = navContainer;
    this.sideBar = sideBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomescreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomescreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and the view is added to parent by hand, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_homescreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomescreenBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Cast rather than searched for; a root that is not a DrawerLayout throws ClassCastException
      // here, after the container check.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navContainer;
      ViewStub navContainer = ViewBindings.findChildViewById(rootView, id);
      if (navContainer == null) {
        break missingId;
      }

      id = R.id.sideBar;
      // Looked up as a plain View so an absent include is reported under R.id.sideBar before
      // SideBarBinding.bind is called.
      View sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }
      SideBarBinding binding_sideBar = SideBarBinding.bind(sideBar);

      return new ActivityHomescreenBinding((DrawerLayout) rootView, container, drawerLayout,
          navContainer, binding_sideBar);
    }
    // The message names the first id, in lookup order, that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
