/*
 * Reports whether the soft keyboard is open for an activity, as an RxJava Observable. Each
 * subscription registers its own global-layout listener on the activity's content view. The
 * listener compares the view's height with the bottom of the visible window frame. Disposing the
 * subscription removes the listener, and distinctUntilChanged drops any status equal to the one
 * before it.
 */
package com.meldavia.buildmeup.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardManager {
    private final Activity activity;

    public KeyboardManager(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final Observable<KeyboardStatus> status() {
        ObservableOnSubscribe<KeyboardStatus> onSubscribe = new ObservableOnSubscribe<KeyboardStatus>() {
            public final void subscribe(ObservableEmitter<KeyboardStatus> emitter) {
                Intrinsics.checkNotNullParameter(emitter, "emitter");
                View rootView = activity.findViewById(android.R.id.content);
                ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    public final void onGlobalLayout() {
                        Intrinsics.checkNotNullParameter(emitter, "$emitter");
                        Rect rect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rect);
                        int screenHeight = rootView.getHeight();
                        // The part of the view below the visible frame is taken as keyboard. A
                        // height of 2000 with a frame bottom of 1200 gives 800, above the 300
                        // threshold, so OPEN; a bottom of 1950 gives 50, so CLOSED.
                        int keyboardHeight = screenHeight - rect.bottom;
                        // the keyboard counts as open once it covers more than 15% of the view
                        double threshold = screenHeight * 0.15;
                        if (keyboardHeight > threshold) {
                            emitter.onNext(KeyboardStatus.OPEN);
                        } else {
                            emitter.onNext(KeyboardStatus.CLOSED);
                        }

                    }
                };
                // Nothing is emitted until the next layout pass calls the listener.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                // Unregisters on dispose, so each subscriber's listener lives only as long as its
                // subscription.
                emitter.setCancellable(new Cancellable() {
                    public final void cancel() {
                        Intrinsics.checkNotNullParameter(globalLayoutListener, "$globalLayoutListener");
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                    }
                });
            }
        };
        // create runs the subscribe block once per subscription, so every subscriber gets its own
        // listener and its own change filter.
        return Observable.create(onSubscribe).distinctUntilChanged();
    }


}
