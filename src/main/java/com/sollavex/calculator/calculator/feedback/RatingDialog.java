/*
 * A bottom-anchored rating dialog that walks the user through up to three pages inside a
 * horizontal scroll view. builder() must run before show() because it inflates the layout, wires
 * every listener and creates the dialog. The user picks stars on the first page, and the submit
 * button scrolls one screen width to either a feedback page (fewer than five stars) or a five-star
 * page. The step field records which page is active, and the close and dismiss handlers read it to
 * choose which analytics event to send.
 */
package com.sollavex.calculator.calculator.feedback;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sollavex.base.analytics.EventParam;
import com.sollavex.base.prefs.PreferenceStore;
import com.sollavex.base.util.CommonUtils;
import com.sollavex.base.util.KeyboardUtils;
import com.sollavex.calculator.R;
import com.sollavex.calculator.calculator.analytics.AnalyticsTracker;

public class RatingDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;

    private LottieAnimationView starAnimation;
    private CustomRatingBar ratingBar;
    private HorizontalScrollView scrollView;

    private ImageView starStateIcon;
    private TextView starStateName;
    private LinearLayout starStateLayout;

    private LinearLayout feedbackLayout;
    private EditText feedbackInput;
    private TextView feedbackSubmit;

    private LinearLayout fiveStarLayout;

    /**
     * Drives the close-button and dismiss-listener events; it only moves forward, from 0 to 1 or
     * 2, when submit is pressed with at least one star.
     */
    private int step = 0;  // 0:评分 1:反馈 2:5星好评

    private NextTimeListener nextTimeListener;
    /**
     * Five stars is both the bar size and the threshold that splits the feedback page from the
     * five-star page.
     */
    private final int maxStars = 5;
    private Animator scaleAnimator;

    /**
     * Sent as the rate_situation parameter on submit; it stays null if setRateType is never
     * called.
     */
    private String rateType;

    public RatingDialog(Context context) {
        this.context = context;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public RatingDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.rating_dialog, null, false);

        starStateLayout = view.findViewById(R.id.ll_star_state);
        starStateIcon = view.findViewById(R.id.iv_star_state);
        starStateName = view.findViewById(R.id.tv_star_state_name);
        ratingBar = view.findViewById(R.id.ratingbar);
        // Setting the count rebuilds the bar's star views, so this must precede any selection.
        ratingBar.setCountNum(maxStars);
        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(boolean isLevelChanged, int countSelected) {
                // The state label starts hidden and is revealed on the first star tap, then stays
                // visible.
                if (starStateLayout.getVisibility() == View.INVISIBLE) {
                    starStateLayout.setVisibility(View.VISIBLE);
                }
                // With five stars: 1 to 3 show the unlike icon (3 <= 5-2), exactly 5 shows great,
                // and only 4 falls to the common branch.
                if (countSelected <= maxStars - 2) {
                    starStateIcon.setImageResource(R.drawable.icon_star_unlike_small);
                    starStateName.setText(context.getResources().getString(R.string.unlike));
                } else if (countSelected >= maxStars) {
                    starStateIcon.setImageResource(R.drawable.icon_star_like_small);
                    starStateName.setText(context.getResources().getString(R.string.great));
                } else {
                    starStateIcon.setImageResource(R.drawable.icon_star_normal_small);
                    starStateName.setText(context.getResources().getString(R.string.common));
                }
                // The bar reports whether its low/mid/high level changed, so the icon pops only
                // when crossing a level, not on every tap.
                if (isLevelChanged) {
                    playScaleAnimation();
                }
            }
        });

        starAnimation = view.findViewById(R.id.lav_star);
        starAnimation.setAnimation("rating_star.json");
        starAnimation.setImageAssetsFolder("rating/");
        starAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // The bar is hidden while the star animation plays and shown again at the end, so
                // the two never overlap on screen.
                ratingBar.setVisibility(View.INVISIBLE);
                starAnimation.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                starAnimation.setVisibility(View.GONE);
                if (ratingBar.getVisibility() == View.INVISIBLE) {
                    ratingBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        view.findViewById(R.id.tv_next).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_rateus).setOnClickListener(this);
        scrollView = view.findViewById(R.id.scrollview);
        // Returning true swallows every touch, so the user cannot drag between pages; only the
        // smoothScrollBy calls in onClick move the view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        LinearLayout llRating = view.findViewById(R.id.ll_rating);
        // Each page is forced to exactly one screen width so that scrolling by the screen width
        // lands precisely on the next page.
        llRating.getLayoutParams().width = CommonUtils.getScreenWidth(context);
        RelativeLayout rlRating = view.findViewById(R.id.rl_rating);
        rlRating.getLayoutParams().width = CommonUtils.getScreenWidth(context);
        feedbackLayout = view.findViewById(R.id.ll_feedback);
        fiveStarLayout = view.findViewById(R.id.ll_fivestar);
        feedbackSubmit = view.findViewById(R.id.tv_feedback);
        feedbackInput = view.findViewById(R.id.et_feedback);

        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState(feedbackInput);
            }
        });
        // Called once up front so the feedback button starts unclickable while the input is empty.
        updateSubmitState(feedbackInput);

        dialog = new Dialog(context, R.style.CustomDialog_RatingDialog);
        dialog.setContentView(view);
        Window win = dialog.getWindow();
        if (null != win) {
            win.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = win.getAttributes();
            layoutParams.width = CommonUtils.getScreenWidth(context);
            win.setAttributes(layoutParams);
        }
        // Only step 0 logs here, recording the star count when the dialog closes before submit;
        // later pages log from the close button instead.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                switch (step) {
                    case 0:
                        AnalyticsTracker.get().sendAnalytics("guide_close",
                                new EventParam("rate_close", ratingBar.getCountSelected()));
                        break;
                }
            }
        });
        return this;
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            // The key defaults to true and is set false after the first show, so the intro star
            // animation plays at most once per install.
            boolean firstOpen = PreferenceStore.get(context).get("first_open_rating", true);
            if (firstOpen) {
                if (starAnimation != null && !starAnimation.isAnimating()) {
                    starAnimation.playAnimation();
                }
                PreferenceStore.get(context).put("first_open_rating", false);
            }
            AnalyticsTracker.get().sendAnalytics("guide_show");
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // Cancels the intro animation so it does not keep running after the dialog closes.
            starAnimation.cancelAnimation();
            dialog.dismiss();
        }
    }

    /**
     * The click listener is attached only once text is present, so the feedback button does
     * nothing until the user has typed something.
     */
    private void updateSubmitState(EditText editText) {
        if (editText == null || TextUtils.isEmpty(editText.getText().toString())) {
            feedbackSubmit.setClickable(false);
        } else {
            feedbackSubmit.setClickable(true);
            feedbackSubmit.setOnClickListener(this);
        }
    }

    private void playScaleAnimation() {
        // Built lazily on first use and then reused; starting it again restarts the 0-to-1 scale
        // on both axes.
        if (scaleAnimator == null) {
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f, 1.0f);
            PropertyValuesHolder p2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f, 1.0f);
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(starStateIcon, p1, p2);
        }
        scaleAnimator.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                if (nextTimeListener != null) {
                    nextTimeListener.clickNextTime();
                }
                dismiss();
                break;

            case R.id.tv_submit:
                // Submitting with no stars selected is ignored and the dialog stays on the first
                // page.
                if (ratingBar.getCountSelected() == 0) {
                    return;
                }
                if (ratingBar.getCountSelected() < maxStars) {
                    step = 1;
                    feedbackLayout.setVisibility(View.VISIBLE);
                    fiveStarLayout.setVisibility(View.INVISIBLE);
                    // Both branches scroll the same distance; which page appears depends on which
                    // of the two layouts was just made visible.
                    scrollView.smoothScrollBy(CommonUtils.getScreenWidth(context), 0);
                    AnalyticsTracker.get().sendAnalytics("guide_feedback_show");
                } else {
                    step = 2;
                    feedbackLayout.setVisibility(View.INVISIBLE);
                    fiveStarLayout.setVisibility(View.VISIBLE);
                    scrollView.smoothScrollBy(CommonUtils.getScreenWidth(context), 0);
                    AnalyticsTracker.get().sendAnalytics("guide_5star_show");
                }
                AnalyticsTracker.get().sendAnalytics("guide_submit",
                        new EventParam("rate_situation", rateType));
                AnalyticsTracker.get().sendAnalytics("guide_rate",
                        new EventParam("rate_star", ratingBar.getCountSelected()));
                // Persisted so other code can tell that the user has submitted a rating at least
                // once.
                PreferenceStore.get(context).put("click_rating_submit", true);
                break;

            // Reachable only after updateSubmitState has attached this listener, which needs
            // non-empty input; the typed text is sent as an analytics parameter.
            case R.id.tv_feedback:
                AnalyticsTracker.get().sendAnalytics("guide_feedback_feedback",
                        new EventParam("rate_message", feedbackInput.getText().toString()));
                KeyboardUtils.hideKeyboard(view);
                dismiss();
                break;

            // Step 0 sends nothing here because the dismiss listener logs that case itself.
            case R.id.iv_close:
                switch (step) {
                    case 1:
                        AnalyticsTracker.get().sendAnalytics("guide_feedback_close");
                        break;
                    case 2:
                        AnalyticsTracker.get().sendAnalytics("guide_5star_cancel");
                        break;
                }
                dismiss();
                break;

            case R.id.tv_rateus:
                AnalyticsTracker.get().sendAnalytics("guide_5start_GP");
                // Builds a store page address from this app's own package name and opens it before
                // closing the dialog.
                CommonUtils.gotoGoogleMarket(context,
                        "https://play.google.com/store/apps/details?id=" + context.getPackageName(), true);
                dismiss();
                break;
        }
    }

    public void setOnRatingClickListener(NextTimeListener listener) {
        this.nextTimeListener = listener;
    }

    public interface NextTimeListener {
        void clickNextTime();
    }
}
