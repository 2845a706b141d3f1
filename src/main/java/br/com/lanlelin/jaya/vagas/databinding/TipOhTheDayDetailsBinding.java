/*
 * Holds typed references to the views of the tip_oh_the_day_details layout, a CoordinatorLayout
 * with fourteen required child views, among them two WebViews and two FrameLayout slots. inflate
 * builds the view tree and passes its root to bind, and bind requires every child id before the
 * private constructor stores them. A layout variant that lacks any of these views therefore cannot
 * be bound at all.
 */
package br.com.lanlelin.jaya.vagas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import br.com.lanlelin.jaya.vagas.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for res/layout/tip_oh_the_day_details.xml (what AGP would generate): the tip details screen (collapsing photo header, toolbar, tip text, banner slots, share button).
 */
public final class TipOhTheDayDetailsBinding implements ViewBinding {

    /**
     * Root returned by getRoot; because bind casts it to CoordinatorLayout, changing the layout's
     * top element type breaks binding at runtime.
     */
    private final CoordinatorLayout rootView;

    public final ProgressBar adLoadView;
    public final AppBarLayout appbar;
    /**
     * Typed only as View, so callers get no widget-specific methods from it; bind accepts any view
     * class for this id.
     */
    public final View bannerBottomLineSeparator;
    public final View bannerTopLineSeparator;
    public final ProgressBar bottomLoadView;
    public final FrameLayout tipBannerView;
    public final FrameLayout tipBottomBannerView;
    /**
     * Two separate WebViews, each looked up independently, so both ids must exist even if a caller
     * uses only one.
     */
    public final WebView tipDetailsDescriptionPart1;
    public final WebView tipDetailsDescriptionPart2;
    public final ImageView tipDetailsPhoto;
    public final TextView tipDetailsReadingTime;
    public final FloatingActionButton tipDetailsSharedButton;
    public final TextView tipDetailsTitle;
    public final Toolbar toolbarTipOfTheDay;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null here.
     */
    private TipOhTheDayDetailsBinding(CoordinatorLayout rootView, ProgressBar adLoadView, AppBarLayout appbar, View bannerBottomLineSeparator, View bannerTopLineSeparator, ProgressBar bottomLoadView, FrameLayout tipBannerView, FrameLayout tipBottomBannerView, WebView tipDetailsDescriptionPart1, WebView tipDetailsDescriptionPart2, ImageView tipDetailsPhoto, TextView tipDetailsReadingTime, FloatingActionButton tipDetailsSharedButton, TextView tipDetailsTitle, Toolbar toolbarTipOfTheDay) {
        this.rootView = rootView;
        this.adLoadView = adLoadView;
        this.appbar = appbar;
        this.bannerBottomLineSeparator = bannerBottomLineSeparator;
        this.bannerTopLineSeparator = bannerTopLineSeparator;
        this.bottomLoadView = bottomLoadView;
        this.tipBannerView = tipBannerView;
        this.tipBottomBannerView = tipBottomBannerView;
        this.tipDetailsDescriptionPart1 = tipDetailsDescriptionPart1;
        this.tipDetailsDescriptionPart2 = tipDetailsDescriptionPart2;
        this.tipDetailsPhoto = tipDetailsPhoto;
        this.tipDetailsReadingTime = tipDetailsReadingTime;
        this.tipDetailsSharedButton = tipDetailsSharedButton;
        this.tipDetailsTitle = tipDetailsTitle;
        this.toolbarTipOfTheDay = toolbarTipOfTheDay;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static TipOhTheDayDetailsBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, leaving the CoordinatorLayout unattached
        // for the caller to place.
        return inflate(inflater, null, false);
    }

    public static TipOhTheDayDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's root rather than parent; when
        // attachToParent is true the root is added afterwards, and a null parent throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.tip_oh_the_day_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TipOhTheDayDetailsBinding bind(View rootView) {
        // Fourteen lookups in declaration order; the first id not found stops the method with its
        // name in the message, so a layout missing both ad_load_view and appbar reports only
        // ad_load_view.
        ProgressBar adLoadView = required(rootView, R.id.ad_load_view, "ad_load_view");
        AppBarLayout appbar = required(rootView, R.id.appbar, "appbar");
        View bannerBottomLineSeparator = required(rootView, R.id.banner_bottom_line_separator, "banner_bottom_line_separator");
        View bannerTopLineSeparator = required(rootView, R.id.banner_top_line_separator, "banner_top_line_separator");
        ProgressBar bottomLoadView = required(rootView, R.id.bottom_load_view, "bottom_load_view");
        FrameLayout tipBannerView = required(rootView, R.id.tip_banner_view, "tip_banner_view");
        FrameLayout tipBottomBannerView = required(rootView, R.id.tip_bottom_banner_view, "tip_bottom_banner_view");
        WebView tipDetailsDescriptionPart1 = required(rootView, R.id.tip_details_description_part1, "tip_details_description_part1");
        WebView tipDetailsDescriptionPart2 = required(rootView, R.id.tip_details_description_part2, "tip_details_description_part2");
        ImageView tipDetailsPhoto = required(rootView, R.id.tip_details_photo, "tip_details_photo");
        TextView tipDetailsReadingTime = required(rootView, R.id.tip_details_reading_time, "tip_details_reading_time");
        FloatingActionButton tipDetailsSharedButton = required(rootView, R.id.tip_details_shared_button, "tip_details_shared_button");
        TextView tipDetailsTitle = required(rootView, R.id.tip_details_title, "tip_details_title");
        Toolbar toolbarTipOfTheDay = required(rootView, R.id.toolbar_tip_of_the_day, "toolbar_tip_of_the_day");
        // The cast comes after all lookups, so a wrong root type is reported only when every child
        // view was found.
        return new TipOhTheDayDetailsBinding((CoordinatorLayout) rootView, adLoadView, appbar, bannerBottomLineSeparator, bannerTopLineSeparator, bottomLoadView, tipBannerView, tipBottomBannerView, tipDetailsDescriptionPart1, tipDetailsDescriptionPart2, tipDetailsPhoto, tipDetailsReadingTime, tipDetailsSharedButton, tipDetailsTitle, toolbarTipOfTheDay);
    }

    private static <T extends View> T required(View rootView, int id, String name) {
        // The result is inferred as T from the caller's variable; a found view of a mismatched
        // class surfaces as ClassCastException in bind, not here.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
