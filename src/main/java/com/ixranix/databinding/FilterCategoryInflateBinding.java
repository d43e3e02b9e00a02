/*
 * Holds typed references to three child views of the filter_category_inflate layout and the three
 * bindable variables that drive them, while a concrete subclass supplies the variable setters. The
 * static inflate methods build the view tree from R.layout.filter_category_inflate through
 * ViewDataBinding.inflateInternal, and bind attaches to a tree that already exists. Overloads that
 * take no component pass DataBindingUtil.getDefaultComponent(). Callers set the variables
 * afterwards, and the subclass decides which of them schedule a rebind.
 */
package com.ixranix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixranix.HomeSwipeFragment;
import com.ixranix.R;
import com.ixranix.model.Filtermodel;
import com.ixranix.model.HubpagecategoryModel;

public abstract class FilterCategoryInflateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowAlert;

  @NonNull
  public final RadioButton radAlert;

  @NonNull
  public final TextView txtAlert;

  /**
   * In FilterCategoryInflateBindingImpl this is the only variable that triggers a rebind, and its
   * subcategory decides whether arrowAlert is shown.
   */
  @Bindable
  protected HubpagecategoryModel mHubmodel;

  @Bindable
  protected Filtermodel mFiltermodel;

  @Bindable
  protected HomeSwipeFragment mViewmodel;

  /**
   * The subclass passes the views already cast from its mapped bindings array. _localFieldCount is
   * the number of observable objects the binding can watch, and FilterCategoryInflateBindingImpl
   * passes 0.
   */
  protected FilterCategoryInflateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowAlert, RadioButton radAlert, TextView txtAlert) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowAlert = arrowAlert;
    this.radAlert = radAlert;
    this.txtAlert = txtAlert;
  }

  public abstract void setHubmodel(@Nullable HubpagecategoryModel hubmodel);

  @Nullable
  public HubpagecategoryModel getHubmodel() {
    return mHubmodel;
  }

  public abstract void setFiltermodel(@Nullable Filtermodel filtermodel);

  @Nullable
  public Filtermodel getFiltermodel() {
    return mFiltermodel;
  }

  public abstract void setViewmodel(@Nullable HomeSwipeFragment viewmodel);

  @Nullable
  public HomeSwipeFragment getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static FilterCategoryInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterCategoryInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, a non-null root with attachToRoot false only supplies layout
    // parameters and does not add the view to root.
    return ViewDataBinding.<FilterCategoryInflateBinding>inflateInternal(inflater, R.layout.filter_category_inflate, root, attachToRoot, component);
  }

  @NonNull
  public static FilterCategoryInflateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilterCategoryInflateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and no attach, the inflated root view gets no layout parameters from a
    // parent.
    return ViewDataBinding.<FilterCategoryInflateBinding>inflateInternal(inflater, R.layout.filter_category_inflate, null, false, component);
  }

  public static FilterCategoryInflateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FilterCategoryInflateBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a tree inflated from filter_category_inflate, because
    // the binding is looked up by that layout id and then cast.
    return (FilterCategoryInflateBinding)bind(component, view, R.layout.filter_category_inflate);
  }
}
