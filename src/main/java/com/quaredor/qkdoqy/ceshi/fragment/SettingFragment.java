/*
 * Shows the settings screen with entries for feedback, the two privacy pages and a
 * personalized-recommendation switch. NoticeSettings holds the switch state, and the icon is
 * redrawn from it on every view setup. The switch is visible only when the channel string resource
 * matches the literal compared in initView.
 */
package com.quaredor.qkdoqy.ceshi.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quaredor.qkdoqy.ceshi.R;
import com.quaredor.qkdoqy.ceshi.ad.NoticeSettings;
import com.quaredor.qkdoqy.ceshi.activity.FeedbackActivity;
import com.quaredor.qkdoqy.ceshi.activity.PrivacyActivity;
import com.quaredor.qkdoqy.ceshi.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("我的");

        // Draws the icon from the stored setting so it matches after the view is recreated.
        if (NoticeSettings.isNoticeOn()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        boolean isVivo = "vivo".equals(getString(R.string.channel));
        qib_user_notice.setVisibility(isVivo ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.feedback, R.id.layoutPrivacy, R.id.policy, R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.layoutPrivacy:
                // PrivacyActivity gets 0 from this row and 1 from the policy row.
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.qib_user_notice:
                String noticeMsg;
                // Flips the icon and the stored setting together, then toasts the new state, so
                // the icon and NoticeSettings stay in step.
                if (NoticeSettings.isNoticeOn()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    NoticeSettings.setNoticeOn(false);
                    noticeMsg = "个性化推荐已关闭";
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    NoticeSettings.setNoticeOn(true);
                    noticeMsg = "个性化推荐已开启";
                }
                Toast.makeText(getActivity(), noticeMsg, Toast.LENGTH_SHORT).show();
                break;
        }
    }


}
