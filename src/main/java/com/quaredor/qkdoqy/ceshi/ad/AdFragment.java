/*
 * Subclasses override setupViews(), which runs from initView() after ButterKnife has bound their
 * views; both helpers show a short toast.
 */
package com.quaredor.qkdoqy.ceshi.ad;

import android.widget.Toast;

import com.quaredor.qkdoqy.ceshi.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Base of the noise pages: initView() hands on to setupViews(), with short messages for them.
 * No ad network is part of this app, so it shows no ad.
 */
public abstract class AdFragment extends BaseFragment {

    @Override
    protected void initView() {
        setupViews();
    }

    protected void setupViews() {
    }

    protected void showMessage(String message) {
        // getContext() is null once the fragment is detached, so call this only while it is
        // attached.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A short tip over the page that topBar heads.
     */
    protected void showTip(QMUITopBarLayout topBar, String tip) {
        // Takes its context from the top bar view, not from the fragment.
        Toast.makeText(topBar.getContext(), tip, Toast.LENGTH_SHORT).show();
    }
}
