/*
 * Shows a themed dialog described by a MessageDialog.Builder. onCreate reads the builder into the
 * layout, showing the title, message, custom content and each of four buttons only where
 * configured, and wires every shown button to its ButtonAction. show and dismiss add enter and
 * exit animations, and dismiss puts off the real dismissal until the background's exit animation
 * ends. The dialog keeps the builder itself rather than copies of its values, so click handlers,
 * dismiss and onBackPressed read the builder's current values at the moment the event happens.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import functions.ButtonAction;

import com.meldavia.buildmeup.R;

public final class MessageDialog extends Dialog {
    public final Context context;
    /**
     * Read at creation and again at each click, dismiss and back press, so changes to the builder
     * after build still reach those handlers.
     */
    public final Builder builder;

    public MessageDialog(Context context, Builder builder) {
        super(context, R.style.dialogTheme);
        this.context = context;
        this.builder = builder;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_layout);
        // The background takes clicks and ignores them; only a click on the container can dismiss,
        // and only while canceledOnTouchOutside is true.
        findViewById(R.id.background).setOnClickListener(EmptyClickListener.INSTANCE);
        findViewById(R.id.dialogContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The flag is read at click time. Going through dismiss rather than cancel means
                // this path runs the exit animation but never fires the cancel listener.
                if (builder.isCanceledOnTouchOutside()) {
                    MessageDialog.this.dismiss();
                }
            }
        });
        // A null listener leaves the dialog's current listener in place rather than clearing it.
        if (this.builder.getDismissListener() != null) {
            setOnDismissListener(this.builder.getDismissListener());
        }
        if (this.builder.getCancelListener() != null) {
            setOnCancelListener(this.builder.getCancelListener());
        }
        TextView titleView = findViewById(R.id.tvTitle);
        // Gravity is applied even when the title ends up hidden.
        titleView.setGravity(this.builder.getTitleGravity());
        if (this.builder.getTitle() != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(this.builder.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        TextView messageView = findViewById(R.id.tvMessage);
        messageView.setGravity(this.builder.getMessageGravity());
        if (this.builder.getMessage() != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(this.builder.getMessage());
        } else {
            messageView.setVisibility(View.GONE);
        }
        View view = null;
        boolean hasCustomView = false;
        // A custom view takes precedence over a layout resource. A resource id of 0, the default,
        // or -1, set by setCustomView, means no layout to inflate.
        if (this.builder.getCustomView() != null) {
            view = this.builder.getCustomView();
            hasCustomView = true;
        } else if (this.builder.getCustomLayoutRes() > 0) {
            // Inflated with no parent, so the root's own layout params are dropped; MATCH_PARENT
            // below fills the frame instead.
            view = LayoutInflater.from(this.context).inflate(this.builder.getCustomLayoutRes(), null);
            hasCustomView = true;
        }
        FrameLayout frameLayout = findViewById(R.id.custom);
        if (hasCustomView) {
            frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Custom content replaces the message, which is hidden even if one was set.
            messageView.setVisibility(View.GONE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        Button positiveButton = findViewById(R.id.btnPositive);
        // Text is set even on a button that is then hidden; a null text shows an empty label.
        positiveButton.setText(this.builder.getPositiveText());
        if (this.builder.isShowPositive()) {
            // A null action dismisses at once. Otherwise the action decides: true dismisses, false
            // keeps the dialog open, for example to reject invalid input. The button's id is
            // passed so one action can serve several buttons.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (builder.getPositiveAction() != null) {
                        ButtonAction positiveAction = builder.getPositiveAction();
                        if (positiveAction.invoke(MessageDialog.this, view.getId())) {
                            MessageDialog.this.dismiss();
                            return;
                        }
                        return;
                    }
                    MessageDialog.this.dismiss();
                }
            });
        } else {
            // A hidden button gets no click listener at all.
            positiveButton.setVisibility(View.GONE);
        }
        Button negativeButton = findViewById(R.id.btnNegative);
        negativeButton.setText(this.builder.getNegativeText());
        if (this.builder.isShowNegative()) {
            // Same rule as the positive button: a null action dismisses, otherwise the action's
            // result decides.
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (builder.getNegativeAction() != null) {
                        ButtonAction negativeAction = builder.getNegativeAction();
                        if (negativeAction.invoke(MessageDialog.this, view.getId())) {
                            MessageDialog.this.dismiss();
                            return;
                        }
                        return;
                    }
                    MessageDialog.this.dismiss();
                }
            });
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        Button cancelButton = findViewById(R.id.btnCancel);
        cancelButton.setText(this.builder.getCancelText());
        if (this.builder.isShowCancel()) {
            // Same rule again; this button only dismisses and never calls cancel, so the cancel
            // listener isn't fired by it.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (builder.getCancelAction() != null) {
                        ButtonAction cancelAction = builder.getCancelAction();
                        if (cancelAction.invoke(MessageDialog.this, view.getId())) {
                            MessageDialog.this.dismiss();
                            return;
                        }
                        return;
                    }
                    MessageDialog.this.dismiss();
                }
            });
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        Button neutralButton = findViewById(R.id.btnNeutral);
        neutralButton.setText(this.builder.getNeutralText());
        if (this.builder.isShowNeutral()) {
            // Same rule; the Builder's setNeutralButton is what turns this button on.
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (builder.getNeutralAction() != null) {
                        ButtonAction neutralAction = builder.getNeutralAction();
                        if (neutralAction.invoke(MessageDialog.this, view.getId())) {
                            MessageDialog.this.dismiss();
                            return;
                        }
                        return;
                    }
                    MessageDialog.this.dismiss();
                }
            });
        } else {
            neutralButton.setVisibility(View.GONE);
        }
        // Also hands the flag to Dialog's own touch-outside handling, which is separate from the
        // container click handler above.
        setCanceledOnTouchOutside(this.builder.isCanceledOnTouchOutside());
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so the views exist before they are looked up
        // and animated.
        super.show();
        findViewById(R.id.background).startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.background_enter));
        findViewById(R.id.dialogContainer).startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.dialog_enter));
    }

    @Override
    public void dismiss() {
        // Dismisses at once, with no exit animation, when asked to or when the dialog isn't showing
        // (before the first show its views don't exist).
        if (this.builder.isSkipAnimation() || !isShowing()) {
            super.dismiss();
            return;
        }
        // Only this animation gets a listener; its end alone triggers the real dismissal, so if
        // dialog_exit runs longer it is cut off.
        Animation backgroundExit = AnimationUtils.loadAnimation(this.context, R.anim.background_exit);
        // The dialog is only really dismissed once the exit animation has finished.
        backgroundExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting to the view runs the dismissal after the animation callback has
                // returned, on the UI thread.
                MessageDialog.this.findViewById(R.id.background).post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // super.dismiss is called directly, since this class's dismiss would
                            // see the dialog still showing and start the exit animation again. The
                            // isShowing check covers repeated calls. If dismiss runs twice during
                            // the animation, both listeners post a dismissal, and the second finds
                            // the dialog gone and does nothing.
                            if (MessageDialog.super.isShowing()) {
                                MessageDialog.super.dismiss();
                            }
                        } catch (Exception e) {
                            // failures while dismissing are ignored
                        }
                    }
                });
            }
        });
        findViewById(R.id.background).startAnimation(backgroundExit);
        // The container animates out at the same time as the background.
        findViewById(R.id.dialogContainer).startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.dialog_exit));
    }

    @Override
    public void onBackPressed() {
        // When blocked, the back key is ignored entirely, so it neither cancels nor dismisses.
        if (!this.builder.isBackBlocked()) {
            super.onBackPressed();
        }
    }

    /**
     * A mutable holder whose public fields can be set directly or read through the getters. build
     * hands over this instance, so the dialog and the builder share one set of values.
     */
    public static final class Builder {
        public Spanned title;
        public Spanned message;
        public String cancelText;
        public String neutralText;
        public String negativeText;
        public String positiveText;
        public boolean showCancel;
        public boolean showNeutral;
        public boolean showNegative;
        public boolean showPositive;
        public ButtonAction cancelAction;
        public ButtonAction neutralAction;
        public ButtonAction negativeAction;
        public ButtonAction positiveAction;
        public DialogInterface.OnDismissListener dismissListener;
        public DialogInterface.OnCancelListener cancelListener;
        public boolean skipAnimation;
        public int customLayoutRes;
        public View customView;
        public boolean backBlocked;
        public Context context;
        public int titleGravity;
        public int messageGravity;
        public boolean canceledOnTouchOutside;

        /**
         * Apart from the values set here, everything starts as null, false or 0: no title,
         * message, custom content or visible buttons, animation on and back allowed.
         */
        public Builder(Context context) {
            this.context = context;
            // CENTER_HORIZONTAL is the default for both title and message.
            this.titleGravity = Gravity.CENTER_HORIZONTAL;
            this.messageGravity = Gravity.CENTER_HORIZONTAL;
            // True by default, so a tap on the container dismisses unless this is turned off.
            this.canceledOnTouchOutside = true;
        }

        /**
         * Marks the neutral button as shown and upper-cases its text in the default locale, for
         * example "Later" becomes "LATER"; a null text stays null.
         */
        public final Builder setNeutralButton(String text, ButtonAction buttonAction) {
            this.showNeutral = true;
            if (text != null) {
                text = text.toUpperCase();
            }
            this.neutralText = text;
            this.neutralAction = buttonAction;
            return this;
        }

        public final MessageDialog build() {
            // Each call makes a new dialog, and every dialog made this way shares this same
            // builder.
            return new MessageDialog(this.context, this);
        }

        public final Builder setCustomView(View view) {
            // Setting -1 disables the layout resource, so setCustomView(null) leaves no custom
            // content at all and the frame is hidden.
            this.customLayoutRes = -1;
            this.customView = view;
            return this;
        }

        public final String getCancelText() {
            return this.cancelText;
        }

        public final ButtonAction getCancelAction() {
            return this.cancelAction;
        }

        public final boolean isCanceledOnTouchOutside() {
            return this.canceledOnTouchOutside;
        }

        public final int getCustomLayoutRes() {
            return this.customLayoutRes;
        }

        public final View getCustomView() {
            return this.customView;
        }

        public final boolean isSkipAnimation() {
            return this.skipAnimation;
        }

        public final Spanned getMessage() {
            return this.message;
        }

        public final int getMessageGravity() {
            return this.messageGravity;
        }

        public final String getNegativeText() {
            return this.negativeText;
        }

        public final ButtonAction getNegativeAction() {
            return this.negativeAction;
        }

        public final String getNeutralText() {
            return this.neutralText;
        }

        public final ButtonAction getNeutralAction() {
            return this.neutralAction;
        }

        public final DialogInterface.OnCancelListener getCancelListener() {
            return this.cancelListener;
        }

        public final DialogInterface.OnDismissListener getDismissListener() {
            return this.dismissListener;
        }

        public final String getPositiveText() {
            return this.positiveText;
        }

        public final ButtonAction getPositiveAction() {
            return this.positiveAction;
        }

        public final boolean isShowCancel() {
            return this.showCancel;
        }

        public final boolean isShowNegative() {
            return this.showNegative;
        }

        public final boolean isShowNeutral() {
            return this.showNeutral;
        }

        public final boolean isShowPositive() {
            return this.showPositive;
        }

        public final Spanned getTitle() {
            return this.title;
        }

        public final int getTitleGravity() {
            return this.titleGravity;
        }

        public final boolean isBackBlocked() {
            return this.backBlocked;
        }

        public final Builder setNeutralButtonRes(int textRes, ButtonAction buttonAction) {
            // Resolves the string resource first, so the upper-casing in setNeutralButton applies
            // to it too.
            return setNeutralButton(this.context.getString(textRes), buttonAction);
        }
    }
}
