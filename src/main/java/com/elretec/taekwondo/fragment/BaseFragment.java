package com.elretec.taekwondo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.elretec.taekwondo.listener.ActivityListener;

/**
 * Inflates getLayoutResId(), binds views and takes the host activity as an ActivityListener.
 */
public abstract class BaseFragment extends Fragment {

    protected ActivityListener activityListener;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, rootView);
        // A host that is not an ActivityListener is only logged here, not rethrown, and
        // activityListener is left unset.
        try {
            activityListener = (ActivityListener) getActivity();
        } catch (ClassCastException e) {
            Log.e(getLogTag(), getActivity().toString() + " must implement ActivityListener");
        }
        activityListener.hideKeyboard();
        // Subclasses hook in here. Views are bound and activityListener is assigned by this point.
        onContentViewReady(rootView, inflater, container, savedInstanceState);
        return rootView;
    }

    protected abstract int getLayoutResId();

    protected void onContentViewReady(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {}

    public String getLogTag() {
        return getClass().getName();
    }
}
