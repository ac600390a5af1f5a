/*
 * Drives the lifecycle for subclasses. onCreate registers on the bus if any public method carries
 * @Subscribe, onCreateView inflates and binds, and onViewCreated calls initView. onDestroyView
 * unbinds and onDestroy unregisters. Permission answers are forwarded to PermissionHelper.
 */
package com.quaredor.qkdoqy.ceshi.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quaredor.qkdoqy.ceshi.audio.PermissionHelper;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Binds the ButterKnife views of getLayoutId(), then calls initView(). A fragment with @Subscribe
 * methods is on EventBus's default bus while it exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView and used in onDestroyView, where the bound fields are cleared.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus's register throws for a class that has no @Subscribe method, hence the check
        // first.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after binding, so initView can use the bound fields.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because only fragments with subscribers were registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this, the callback pending in PermissionHelper would never run.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    private boolean hasSubscriber() {
        // getMethods() sees only public methods, inherited ones included, which is the kind
        // EventBus accepts.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
