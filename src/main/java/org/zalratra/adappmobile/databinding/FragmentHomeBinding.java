/*
 * View binding for the home screen: an included header, a create-notice button, an image, a
 * ViewPager2 and a TabLayout inside a FrameLayout root. bind wraps the header first and then
 * checks the other four ids in order, throwing on the first missing one. A binding that is
 * returned therefore has every field non-null, with the header's children reached through its
 * nested HeaderBinding.
 */
package org.zalratra.adappmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.zalratra.adappmobile.R;

/**
 * Holds the views of the fragment_home layout.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final FloatingActionButton icCreateNotice;

  @NonNull
  public final ImageView ivTree;

  @NonNull
  public final ViewPager2 mPagerView;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull HeaderBinding header,
      @NonNull FloatingActionButton icCreateNotice, @NonNull ImageView ivTree,
      @NonNull ViewPager2 mPagerView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.header = header;
    this.icCreateNotice = icCreateNotice;
    this.ivTree = ivTree;
    this.mPagerView = mPagerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false even when attaching, so the returned view is the layout root that bind casts to
    // FrameLayout.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the id that was not found.
    int id;
    missingId: {
      // Header first: if header and tabLayout are both missing, the message names header.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The included header is bound as its own binding before the remaining ids are checked.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.icCreateNotice;
      FloatingActionButton icCreateNotice = ViewBindings.findChildViewById(rootView, id);
      if (icCreateNotice == null) {
        break missingId;
      }

      id = R.id.ivTree;
      ImageView ivTree = ViewBindings.findChildViewById(rootView, id);
      if (ivTree == null) {
        break missingId;
      }

      id = R.id.mPagerView;
      ViewPager2 mPagerView = ViewBindings.findChildViewById(rootView, id);
      if (mPagerView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; another root type throws ClassCastException.
      return new FragmentHomeBinding((FrameLayout) rootView, binding_header, icCreateNotice, ivTree,
          mPagerView, tabLayout);
    }
    // Resource name of the missing id, of the form package:id/tabLayout, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
