/*
 * Wires the views of CleanupActivity11 into its fields, attaches click handlers to two buttons,
 * and clears the fields again on unbind. bind looks up each id through the finder. ButterKnife's
 * findRequiredView throws with the given description when the id is not in the source. Each found
 * view is cast to its field's type. The clean and back buttons get debounced listeners that call
 * cleanbtn and backBtn. unbind only nulls the fields, so the listeners stay attached to the views.
 */
package lync.com.batterydoctor.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lync.com.batterydoctor.R;

public class CleanupActivity11$$ViewBinder<T extends lync.com.batterydoctor.activities.CleanupActivity11> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Cleanup_titleText, "field 'title'");
    target.title = finder.castView(view, R.id.Cleanup_titleText, "field 'title'");
    view = finder.findRequiredView(source, R.id.Cleanup_homeText, "field 'backText'");
    target.backText = finder.castView(view, R.id.Cleanup_homeText, "field 'backText'");
    // The same found view both fills the field and receives the listener, so a click on the clean
    // button calls cleanbtn.
    view = finder.findRequiredView(source, R.id.Cleanup_btn, "field 'cleanupBtn' and method 'cleanbtn'");
    target.cleanupBtn = finder.castView(view, R.id.Cleanup_btn, "field 'cleanupBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cleanbtn();
      }
    });
    view = finder.findRequiredView(source, R.id.Cleanup_progressRelative, "field 'Cleanup_progressRelative'");
    target.Cleanup_progressRelative = finder.castView(view, R.id.Cleanup_progressRelative, "field 'Cleanup_progressRelative'");
    view = finder.findRequiredView(source, R.id.Cleanup_listLayout, "field 'Cleanup_listLayout'");
    target.Cleanup_listLayout = finder.castView(view, R.id.Cleanup_listLayout, "field 'Cleanup_listLayout'");
    view = finder.findRequiredView(source, R.id.Cleanup_Reativelayout, "field 'Cleanup_Reativelayout'");
    target.Cleanup_Reativelayout = finder.castView(view, R.id.Cleanup_Reativelayout, "field 'Cleanup_Reativelayout'");
    view = finder.findRequiredView(source, R.id.Cleanup_ramVal, "field 'Cleanup_ramVal'");
    target.Cleanup_ramVal = finder.castView(view, R.id.Cleanup_ramVal, "field 'Cleanup_ramVal'");
    view = finder.findRequiredView(source, R.id.Cleanup_ramUnits, "field 'Cleanup_ramUnits'");
    target.Cleanup_ramUnits = finder.castView(view, R.id.Cleanup_ramUnits, "field 'Cleanup_ramUnits'");
    view = finder.findRequiredView(source, R.id.Cleanup_cleanableText, "field 'cleanableText'");
    target.cleanableText = finder.castView(view, R.id.Cleanup_cleanableText, "field 'cleanableText'");
    // mProgressBar is typed as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = view;
    // The back button is only found to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.Cleanup_backBtn, "method 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backBtn();
      }
    });
  }

  /**
   * Nulls the ten fields set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.backText = null;
    target.cleanupBtn = null;
    target.Cleanup_progressRelative = null;
    target.Cleanup_listLayout = null;
    target.Cleanup_Reativelayout = null;
    target.Cleanup_ramVal = null;
    target.Cleanup_ramUnits = null;
    target.cleanableText = null;
    target.mProgressBar = null;
  }
}
