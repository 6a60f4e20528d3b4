/*
 * Base for screens that inflate a layout given by the subclass, pass its root to onViewInflate for
 * binding, and run initialize once the view exists. initialize keeps the instance across
 * configuration changes, then calls initialVariable before initialViewComponent, so view setup can
 * use variables created first.
 */
package com.free.apps.music.youtube.screen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.apps.music.youtube.helper.AnalyticsHelper;

public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void onViewInflate(View view);

    protected void initialVariable() {
    }

    protected void initialViewComponent() {
    }

    public abstract String getScreenName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        onViewInflate(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initialize();
    }

    protected void initialize() {
        setRetainInstance(true);
        initialVariable();
        initialViewComponent();
    }

    public void setScreenNameFirebase() {
        AnalyticsHelper.setFirebaseAnalyticsScreenName(getActivity(), getScreenName());
    }
}
