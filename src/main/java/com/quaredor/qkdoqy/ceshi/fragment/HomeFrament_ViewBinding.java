/*
 * Binds HomeFrament's fields to views in source and sends start-button clicks to target.onClick.
 * Each lookup is required, so a missing or mistyped view throws during construction. The
 * DebouncingOnClickListener drops repeat taps that arrive in quick succession. unbind clears the
 * target and the five fields, and a second unbind throws because the target is already null.
 */
package com.quaredor.qkdoqy.ceshi.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaredor.qkdoqy.ceshi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFrament_ViewBinding implements Unbinder {
    private HomeFrament target;

    public HomeFrament_ViewBinding(HomeFrament target, View source) {
        this.target = target;
        target.topbar = Utils.findRequiredViewAsType(source,R.id.topbar ,"field 'topbar'", QMUITopBarLayout.class);
        target.index = Utils.findRequiredViewAsType(source,R.id.index ,"field 'index'", ImageView.class);
        target.min = Utils.findRequiredViewAsType(source,R.id.min ,"field 'min'", TextView.class);
        target.avg = Utils.findRequiredViewAsType(source,R.id.avg ,"field 'avg'", TextView.class);
        target.max = Utils.findRequiredViewAsType(source,R.id.max ,"field 'max'", TextView.class);
        // Only the view is needed here, not a field, so the button is looked up without a type.
        Utils.findRequiredView(source,R.id.start,"method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        HomeFrament target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbar = null;
        target.index = null;
        target.min = null;
        target.avg = null;
        target.max = null;
    }
}
