/*
 * Binds SettingFragment's views by id. It sets topBar and qib_user_notice and sends clicks on four
 * views to viewClick through one debouncing listener; unbind clears the fields. findRequiredView
 * throws if the layout lacks an id.
 */
package com.quaredor.qkdoqy.ceshi.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaredor.qkdoqy.ceshi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source,R.id.topbar ,"field 'topBar'", QMUITopBarLayout.class);
        target.qib_user_notice = Utils.findRequiredViewAsType(source,R.id.qib_user_notice ,"field 'qib_user_notice'", ImageView.class);
        // Because the listener debounces, after one click any further click is ignored until a
        // post on the main looper has run; the settings test drains that post after each test.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewClick(p0);
            }
        };
        // qib_user_notice is both a bound field and one of the click targets.
        for (int id : new int[]{R.id.feedback, R.id.layoutPrivacy, R.id.policy, R.id.qib_user_notice}) {
            Utils.findRequiredView(source, id, "method 'viewClick'").setOnClickListener(click);
        }
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.qib_user_notice = null;
    }
}
