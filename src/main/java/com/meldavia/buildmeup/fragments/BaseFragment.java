/*
 * Base for fragments built on a view binding, with deferred work and a single pending
 * activity-result callback. onCreateView inflates the binding through inflateView. onViewCreated
 * marks the view ready, runs queued callbacks and then initViews, and onDestroyView resets
 * readiness so that later doWhenViewCreated calls queue again. A caller sets nextRequestCode and
 * nextResultCallback before starting an activity, and onActivityResult answers only that code.
 */
package com.meldavia.buildmeup.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment {
    /**
     * Holds callbacks waiting for onViewCreated; they run in insertion order and the list is then
     * cleared, so each one runs once.
     */
    private final List<Function0> listeners = new ArrayList<>();
    public T binding;
    /**
     * -1 means no result is awaited, and onActivityResult resets the code to -1 after a match.
     */
    private int nextRequestCode = -1;
    /**
     * Starts at 1000 and changes only through its setter.
     */
    private int autoGenerateRequestCode = 1000;
    private Function2 nextResultCallback;
    private boolean viewCreated;

    public abstract T inflateView(LayoutInflater inflater);

    public abstract void initViews(T binding);

    public final boolean getViewCreated() {
        return this.viewCreated;
    }

    public final int getNextRequestCode() {
        return this.nextRequestCode;
    }

    public final void setNextRequestCode(int nextRequestCode) {
        this.nextRequestCode = nextRequestCode;
    }

    public final int getAutoGenerateRequestCode() {
        return this.autoGenerateRequestCode;
    }

    public final void setAutoGenerateRequestCode(int autoGenerateRequestCode) {
        this.autoGenerateRequestCode = autoGenerateRequestCode;
    }

    public final Function2 getNextResultCallback() {
        return this.nextResultCallback;
    }

    public final void setNextResultCallback(Function2 resultCallback) {
        this.nextResultCallback = resultCallback;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

    public final T getBinding() {
        if (this.binding != null) {
            return this.binding;
        }
        // Throws: binding is read before it was set
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(T binding) {
        this.binding = binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup sourceView, Bundle savedInstanceState) {
        setBinding(inflateView(inflater));
        // The binding is stored before getBinding reads it. onDestroyView does not clear it, so it
        // keeps the last view.
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewCreated = true;
        Iterator<Function0> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().invoke();
        }
        this.listeners.clear();
        initViews(getBinding());
    }

    public final void doWhenViewCreated(Function0 success) {
        // Runs at once if the view exists; otherwise it waits for the next onViewCreated.
        if (this.viewCreated) {
            success.invoke();
        } else {
            this.listeners.add(success);
        }
    }

    @Override
    public void onDestroyView() {
        this.viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored here once the super call has run.
        if (requestCode == this.nextRequestCode) {
            Function2 resultCallback = this.nextResultCallback;
            if (resultCallback != null) {
                resultCallback.invoke(resultCode, data);
            }
            // Both fields are reset even when there is no callback, so a callback fires at most
            // once per request. For example, with code 5 set, a result for 5 invokes the callback
            // and a second result for 5 is ignored.
            this.nextRequestCode = -1;
            this.nextResultCallback = null;
        }
    }
}
