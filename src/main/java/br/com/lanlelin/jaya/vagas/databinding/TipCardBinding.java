/*
 * Holds typed references to the tip_card layout's views: inflate builds the tree, bind checks the
 * five child views in a fixed order and casts the root to FrameLayout, and the private constructor
 * stores them, so the fields never change after creation.
 */
package br.com.lanlelin.jaya.vagas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import br.com.lanlelin.jaya.vagas.R;

/**
 * View binding for res/layout/tip_card.xml (what AGP would generate): the tip-of-the-day card.
 */
public final class TipCardBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final ImageView cardTipPhoto;
    public final ProgressBar cardTipProgressView;
    public final TextView cardTipReadingTimeText;
    public final TextView cardTipTitle;
    public final CardView tipCardView;

    private TipCardBinding(FrameLayout rootView, ImageView cardTipPhoto, ProgressBar cardTipProgressView, TextView cardTipReadingTimeText, TextView cardTipTitle, CardView tipCardView) {
        this.rootView = rootView;
        this.cardTipPhoto = cardTipPhoto;
        this.cardTipProgressView = cardTipProgressView;
        this.cardTipReadingTimeText = cardTipReadingTimeText;
        this.cardTipTitle = cardTipTitle;
        this.tipCardView = tipCardView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TipCardBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent and no attaching; the result's root stays standalone
        // until a caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    public static TipCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent, when given, only lends LayoutParams here; adding happens in the next step so
        // that bind always receives the card's own root.
        View root = inflater.inflate(R.layout.tip_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TipCardBinding bind(View rootView) {
        // Lookups run in field order, and the first missing id throws NullPointerException with
        // that id's name, e.g. "card_tip_photo" if the photo is absent; no binding is built then.
        ImageView cardTipPhoto = required(rootView, R.id.card_tip_photo, "card_tip_photo");
        ProgressBar cardTipProgressView = required(rootView, R.id.card_tip_progress_view, "card_tip_progress_view");
        TextView cardTipReadingTimeText = required(rootView, R.id.card_tip_reading_time_text, "card_tip_reading_time_text");
        TextView cardTipTitle = required(rootView, R.id.card_tip_title, "card_tip_title");
        CardView tipCardView = required(rootView, R.id.tip_card_view, "tip_card_view");
        return new TipCardBinding((FrameLayout) rootView, cardTipPhoto, cardTipProgressView, cardTipReadingTimeText, cardTipTitle, tipCardView);
    }

    private static <T extends View> T required(View rootView, int id, String name) {
        // Null means no view under rootView has this id; the message uses name because the numeric
        // id alone does not identify the view in a log.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
