package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad the Xiaomi ad mediation SDK has loaded: one solid-colour view labelled with its
 * kind and placement id, with a close button. Showing, tapping and closing it call its listener as
 * the SDK would; a rewarded video reports its reward when it is closed after being shown.
 */
public class MMAd {
    public interface AdInteractionListener {
        void onAdShown();

        void onAdClicked();

        void onAdReward();

        void onAdClosed();
    }

    private final FrameLayout view;
    private final boolean rewarded;
    private AdInteractionListener listener;

    MMAd(Context context, String label, int color, boolean rewarded) {
        this.rewarded = rewarded;
        view = new FrameLayout(context);
        view.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setPadding(32, 64, 32, 64);
        view.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
    }

    public void setInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(ViewGroup container, ViewGroup.LayoutParams params) {
        container.addView(view, params);
        listener.onAdShown();
    }

    /** Takes a shown ad off the screen; an ad that is not shown stays as it is. */
    public void close() {
        if (view.getParent() == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        if (rewarded) {
            listener.onAdReward();
        }
        listener.onAdClosed();
    }
}
