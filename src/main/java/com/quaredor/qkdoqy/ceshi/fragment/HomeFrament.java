/*
 * Declares ButterKnife bindings for the top bar, needle image and three value labels of the same
 * layout DecibelsFragment uses. initView adds nothing beyond the superclass, and the start-button
 * handler has an empty body.
 */
package com.quaredor.qkdoqy.ceshi.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaredor.qkdoqy.ceshi.R;
import com.quaredor.qkdoqy.ceshi.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class HomeFrament extends AdFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.index)
    ImageView index;
    @BindView(R.id.min)
    TextView min;
    @BindView(R.id.max)
    TextView max;
    @BindView(R.id.avg)
    TextView avg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initView() {
        super.initView();

    }


    @OnClick(R.id.start)
    public void onClick() {

    }
}
