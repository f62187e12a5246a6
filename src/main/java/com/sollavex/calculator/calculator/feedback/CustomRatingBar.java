package com.sollavex.calculator.calculator.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.sollavex.base.util.CommonUtils;
import com.sollavex.calculator.R;

public class CustomRatingBar extends LinearLayout {
    private int countNum;
    private int countSelected;
    private boolean enabled;
    private boolean halfStars;
    private float starSize;
    private float starMargin;
    private int lowBackground;
    private int midBackground;
    private int highBackground;
    private int ratingLevel;
    private OnRatingChangeListener onRatingChangeListener;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.sollavex.calculator.calculator.R.styleable.CustomRatingBar);
            // The index arguments must match the positions in the CustomRatingBar styleable array.
            // Reordering the declared attributes changes which value each call reads.
            countNum = a.getInt(4, 5);
            countSelected = a.getInt(1, 0);
            enabled = a.getBoolean(0, false);
            halfStars = a.getBoolean(2, false);

            starSize = a.getDimension(8,
                    CommonUtils.dp2px(context, 0.0F));
            starMargin = a.getDimension(3,
                    CommonUtils.dp2px(context, 0.0F));
            lowBackground = a.getResourceId(6, -1);
            midBackground = a.getResourceId(7, -1);
            highBackground = a.getResourceId(5, -1);

            a.recycle();
        }
        // Without attrs, countNum stays 0, so no stars exist until setCountNum is called.
        buildStars();
    }

    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
        buildStars();
    }

    public int getCountSelected() {
        return countSelected;
    }

    public void setCountSelected(int countSelected) {
        // Only the upper bound is checked. A value above countNum is silently ignored, while a
        // negative value is stored.
        if (countSelected > this.countNum) {
            return;
        }
        this.countSelected = countSelected;
        buildStars();
    }

    /**
     * builds stars dynamically depending on the countNum field
     */
    private void buildStars() {
        // Every call discards the existing stars and rebuilds them, so their checked state and
        // click listeners are recreated from the fields.
        removeAllViews();

        for (int i = 0; i < countNum; i++) {
            CheckBox star = new CheckBox(getContext());
            LayoutParams starParams;

            // set star size params, by default the stars are WRAP_CONTENT
            if (starSize == 0) {
                starParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                starParams = new LayoutParams((int) starSize, (int) starSize);
            }

            // Only a given star size is scaled; WRAP_CONTENT stars keep their size.
            if (halfStars && starSize != 0) {
                if (countNum % 2 != 0) {

                    Log.e("xxx", starParams.width + "");

                    // this condition is to know if the selected i is from the left side or the right side
                    // and depending on that we calculate the percent of the size
                    int sizes = i > (countNum / 2) ? countNum - 1 - i : i;
                    // Stars shrink toward the edges. With 5 stars the divisor is 3, so 90px stars
                    // become 30, 60, 90, 60 and 30px wide.
                    float percent = (float) (sizes + 1) / (countNum / 2 + 1); // because of the odd count, there is always center star
                    // This local shadows the starSize field, so the field keeps the size from the
                    // attributes for later rebuilds.
                    int starSize = (int) (starParams.width * percent);
                    starParams.width = starParams.height = starSize;
                }
            }
            starParams.gravity = Gravity.CENTER_VERTICAL;

            // put margins
            if (i != 0 && i != countNum - 1) {
                // to add margin left and right
                starParams.leftMargin = (int) starMargin;
                starParams.rightMargin = (int) starMargin;
            } else if (i == 0) {
                // if it's the first star add only right margin
                starParams.rightMargin = (int) starMargin;
            } else if (i == countNum - 1) {
                // add left margin for last star
                starParams.leftMargin = (int) starMargin;
            }

            // after setting the size, margin for the star, we add it to our layout
            addView(star, starParams);

            star.setButtonDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

            // if Resource ID not found, set Default!
            if (lowBackground == -1) {
                lowBackground = R.drawable.selector_ratingbar_high;
            }
            if (midBackground == -1) {
                midBackground = R.drawable.selector_ratingbar_high;
            }
            if (highBackground == -1) {
                highBackground = R.drawable.selector_ratingbar_high;
            }
            // set image resources of the star
            star.setBackgroundResource(lowBackground);

            if ((i + 1) <= countSelected) {
                star.setChecked(true);
            }
            // allow user to interact with image if enabled
            star.setEnabled(enabled);
            // click listener bound to the star's position
            star.setOnClickListener(new StarClickListener(i));
        }
    }

    public OnRatingChangeListener getOnRatingChangeListener() {
        return onRatingChangeListener;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public interface OnRatingChangeListener {
        void onChange(boolean isLevelChanged, int countSelected);
    }

    private class StarClickListener implements OnClickListener {
        int _position;

        private StarClickListener(int i) {
            this._position = i;
        }

        public void onClick(View view) {
            int beforeLevel = ratingLevel;
            // This assigns the field directly instead of calling setCountSelected, so nothing is
            // rebuilt. The loop updates children by index and relies on them being exactly the
            // stars, in order.
            countSelected = _position + 1;

            for (int i = 0; i < countNum; i++) {

                CheckBox star = (CheckBox) getChildAt(i);

                // With 5 stars, 1 to 3 gives level 1, 4 gives level 2 and 5 gives level 3. Every
                // star gets the same level background.
                if (countSelected <= (countNum + 1) / 2) { // 1,2 or 3
                    star.setBackgroundResource(lowBackground);
                    if (ratingLevel != 1) {
                        ratingLevel = 1;
                    }
                } else if (countSelected >= countNum) {
                    star.setBackgroundResource(highBackground);
                    if (ratingLevel != 3) {
                        ratingLevel = 3;
                    }
                } else {
                    star.setBackgroundResource(midBackground);
                    if (ratingLevel != 2) {
                        ratingLevel = 2;
                    }
                }

                if (i <= _position) {
                    star.setChecked(true);
                } else if (i > _position) {
                    star.setChecked(false);
                }
            }

            if (onRatingChangeListener != null) {
                // ratingLevel starts at 0, so the first click always reports a change. Later
                // clicks report one only when the level actually differs.
                onRatingChangeListener.onChange(beforeLevel != ratingLevel, countSelected);
            }
        }
    }

}
