/*
 * Builds the two-page pager and wires the tab views to it. A tap on a tab selects its page, and
 * every selection, by tap or by swipe, is posted on EventBus's default bus.
 */
package com.quaredor.qkdoqy.ceshi.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaredor.qkdoqy.ceshi.R;
import com.quaredor.qkdoqy.ceshi.entity.PageChangeListener;
import com.quaredor.qkdoqy.ceshi.fragment.DecibelsFragment;
import com.quaredor.qkdoqy.ceshi.fragment.SettingFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The start: the noise page (0) and the settings page (1) in a ViewPager, with a tab bar below.
 * Each page change is posted as a PageChangeListener.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final ViewPager pager = findViewById(R.id.pager);
        // The array fixes the page count, and the index of each tab is the page it selects.
        final View[] tabs = {findViewById(R.id.tab_decibels), findViewById(R.id.tab_setting)};
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the page on screen resumed; the page
        // beside it is held at started and gets no onResume.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position but 0 gives the settings page.
                return position == 0 ? new DecibelsFragment() : new SettingFragment();
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // onPageSelected fires on a change of page, not for the first page at start, so
                // subscribers hear about leaving and returning.
                EventBus.getDefault().post(new PageChangeListener(position));
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
    }
}
