/*
 * Stand-in part of the video trimmer library: the row of labelled controls that its previews show
 * over the picture or video, and the highlight that the D-pad moves over them.
 */
package com.kodiak.videotrimmer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

final class PreviewControls {
    private static final int HIGHLIGHT = 0x80FFFFFF;

    private PreviewControls() {
    }

    /** Adds a row of controls along the top of the preview; each runs its action when tapped. */
    static TextView[] add(FrameLayout preview, String[] labels, Runnable[] actions) {
        LinearLayout row = new LinearLayout(preview.getContext());
        row.setBackgroundColor(0x99000000);
        TextView[] controls = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            final Runnable action = actions[i];
            controls[i] = new TextView(preview.getContext());
            controls[i].setText(labels[i]);
            controls[i].setTextColor(Color.WHITE);
            controls[i].setPadding(24, 24, 24, 24);
            controls[i].setOnClickListener(v -> action.run());
            row.addView(controls[i]);
        }
        preview.addView(row, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return controls;
    }

    /** Highlights the view at the 1-based position and clears the others. */
    static void highlight(View[] views, int position) {
        for (int i = 0; i < views.length; i++) {
            views[i].setBackgroundColor(i == position - 1 ? HIGHLIGHT : Color.TRANSPARENT);
        }
    }
}
