/*
 * Custom horizontal action bar that inflates a fixed layout into itself and exposes its child
 * views as fields. Callers configure it through setup, which shows or hides each text and icon
 * depending on whether a value was given, and can wire the left and right buttons to an
 * ActionBarListener. setStatusBarHeight sizes a spacer view for the status bar, while reset,
 * applyState and setTitle adjust the background and title after setup.
 */
package com.mivarex.notice.ui.view.scroll;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.mivarex.notice.R;

import listener.ActionBarListener;

public final class TranslucentActionBar extends LinearLayout {

    /**
     * All view fields are null until initViews runs; leftButton and rightButton stay null unless
     * setup receives a listener.
     */
    public View backgroundView;
    public View statusBarView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView extraTextView;
    public View startIconView;
    public View endIconView;
    public View leftButton;
    public View rightButton;

    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // Does not inflate the layout; only the one- and two-argument constructors do.
    public TranslucentActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to the bar, so the
     * lookups below search within it.
     */
    public final void initViews() {
        setOrientation(HORIZONTAL);
        View convertView = inflate(getContext(), R.layout.layout_action_bar, this);
        backgroundView = convertView.findViewById(R.id.background_view);
        statusBarView = convertView.findViewById(R.id.status_bar_view);
        titleView = convertView.findViewById(R.id.action_title_text);
        subtitleView = convertView.findViewById(R.id.action_subtitle_text);
        extraTextView = convertView.findViewById(R.id.action_extra_text);
        startIconView = convertView.findViewById(R.id.action_start_icon);
        endIconView = convertView.findViewById(R.id.action_end_icon);
    }

    public void setup(final String title, @DrawableRes int startIcon,
                      String subtitle,
                      @DrawableRes int endIcon,
                      String extraText,
                      final ActionBarListener listener) {
        // Empty or null text hides the view with GONE, so it takes no space instead of leaving a
        // blank gap.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else
            titleView.setVisibility(GONE);

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        } else subtitleView.setVisibility(GONE);

        if (!TextUtils.isEmpty(extraText)) {
            extraTextView.setText(extraText);
            extraTextView.setVisibility(VISIBLE);
        } else extraTextView.setVisibility(GONE);

        // A resource id of 0 means no icon. A nonzero id is applied as the view's background, not
        // as an image source.
        if (startIcon == 0)
            startIconView.setVisibility(GONE);
        else {
            startIconView.setBackgroundResource(startIcon);
            startIconView.setVisibility(VISIBLE);
        }
        if (endIcon == 0)
            endIconView.setVisibility(GONE);
        else {
            endIconView.setBackgroundResource(endIcon);
            endIconView.setVisibility(VISIBLE);
        }
        // Without a listener the buttons are not looked up, and click handlers from an earlier
        // setup call stay in place.
        if (listener != null) {
            leftButton = findViewById(R.id.action_left_button);
            rightButton = findViewById(R.id.action_right_button);

            leftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftClick();
                }
            });

            rightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick();
                }
            });
        }
    }

    public void reset() {
        applyState(true, false);
    }

    /**
     * One-way switches: bg true clears the background drawable and title false hides the title,
     * but the opposite values change nothing, so nothing is restored. Only setTitle or setup can
     * show the title again.
     */
    public void applyState(boolean bg, boolean title) {
        if (bg)
            backgroundView.setBackgroundDrawable(null);
        if (!title)
            titleView.setVisibility(GONE);
    }

    public void setStatusBarHeight(int statusBarHeight) {
        // Reuses the existing layout params so the other attributes stay as they are;
        // setLayoutParams then lays the view out again with the new height.
        ViewGroup.LayoutParams lay = statusBarView.getLayoutParams();
        lay.height = statusBarHeight;
        statusBarView.setLayoutParams(lay);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else
            titleView.setVisibility(GONE);
    }
}
