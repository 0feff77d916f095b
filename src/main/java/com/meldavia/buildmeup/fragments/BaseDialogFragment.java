/*
 * Base for dialog fragments whose content is a view binding shown inside a MessageDialog.
 * onCreateDialog inflates the binding and builds the dialog around its root, and onCreateView
 * returns that same root. onViewCreated marks the view ready, runs queued callbacks, then calls
 * initViews. doWhenViewCreated lets callers defer work until the view exists, and after
 * onDestroyView later calls queue again.
 */
package com.meldavia.buildmeup.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBinding;

import com.meldavia.buildmeup.util.SLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.ui.dialog.MessageDialog;

public abstract class BaseDialogFragment<T extends ViewBinding> extends DialogFragment {
    /**
     * Holds callbacks queued by doWhenViewCreated before the view exists; onViewCreated runs them
     * and then clears the list.
     */
    private final List<Function0> listeners = new ArrayList<>();
    public T binding;
    private boolean viewCreated;

    public abstract T bindView(LayoutInflater inflater);

    public abstract void initViews(T binding);

    public final boolean getViewCreated() {
        return this.viewCreated;
    }

    public final void setViewCreated(boolean viewCreated) {
        this.viewCreated = viewCreated;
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

    public MessageDialog.Builder buildDialog() {
        // This is an overridable hook that reads the binding, so it must run after bindView in
        // onCreateDialog.
        return new MessageDialog.Builder(requireActivity()).setCustomView(getBinding().getRoot());
    }

    public final MessageDialog getMaterialDialog() {
        // Null until onCreateDialog has produced the dialog.
        return (MessageDialog) getDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SLog.INSTANCE.d("onCreateDialog");
        // The binding is created here rather than in onCreateView because the dialog needs its
        // root as the custom view, and DialogFragment builds the dialog before onCreateView runs.
        setBinding(bindView(getLayoutInflater()));
        return buildDialog().build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup sourceView, Bundle savedInstanceState) {
        SLog.INSTANCE.d("onCreateView");
        // Returns the root that is already placed in the dialog instead of inflating a second
        // view.
        return getBinding().getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SLog.INSTANCE.d("onViewCreated");
        this.viewCreated = true;
        // Queued callbacks run in the order they were registered, and all of them run before
        // initViews.
        Iterator<Function0> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().invoke();
        }
        this.listeners.clear();
        initViews(getBinding());
    }

    public final void doWhenViewCreated(Function0 success) {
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
}
