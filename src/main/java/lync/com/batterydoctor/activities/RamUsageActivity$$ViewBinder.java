/*
 * Wires RamUsageActivity's annotated views: bind finds the title and back-label views by id and
 * casts them into the target's fields. It also routes back-button clicks to target.backBtn, and
 * unbind clears the two fields again.
 */
package lync.com.batterydoctor.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lync.com.batterydoctor.R;

// Generated code from Butter Knife. Do not modify!
public class RamUsageActivity$$ViewBinder<T extends RamUsageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RamUsage_titleText, "field 'title'");
    target.title = finder.castView(view, R.id.RamUsage_titleText, "field 'title'");
    view = finder.findRequiredView(source, R.id.RamUsage_homeText, "field 'backText'");
    target.backText = finder.castView(view, R.id.RamUsage_homeText, "field 'backText'");
    // The back button is looked up only to attach a click listener; the debouncing listener drops
    // rapid repeat clicks before calling backBtn.
    view = finder.findRequiredView(source, R.id.RamUsage_backBtn, "method 'backBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View view) {
        target.backBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.backText = null;
  }
}
