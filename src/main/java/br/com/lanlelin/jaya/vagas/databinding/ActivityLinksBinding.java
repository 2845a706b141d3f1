/*
 * Holds typed references to the views of the activity_links layout. Both inflate overloads build
 * the view tree and pass its root to bind, which looks up each of the six child views by id
 * through required and then casts the root to LinearLayout. The private constructor only stores
 * what bind found, so every public field is set once and is non-null.
 */
package br.com.lanlelin.jaya.vagas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import br.com.lanlelin.jaya.vagas.R;

/**
 * View binding for res/layout/activity_links.xml (what AGP would generate): the links screen (close button, title, WebView, progress views).
 */
public final class ActivityLinksBinding implements ViewBinding {

    /**
     * Top view of the inflated layout, returned by getRoot; bind casts it, so a layout whose root
     * is not a LinearLayout fails there with ClassCastException.
     */
    private final LinearLayout rootView;

    public final ImageView closeImageView;
    public final FrameLayout linksContentView;
    public final FrameLayout linksFullProgressView;
    public final ProgressBar progressbar;
    public final TextView titleWebView;
    public final WebView webview;

    private ActivityLinksBinding(LinearLayout rootView, ImageView closeImageView, FrameLayout linksContentView, FrameLayout linksFullProgressView, ProgressBar progressbar, TextView titleWebView, WebView webview) {
        this.rootView = rootView;
        this.closeImageView = closeImageView;
        this.linksContentView = linksContentView;
        this.linksFullProgressView = linksFullProgressView;
        this.progressbar = progressbar;
        this.titleWebView = titleWebView;
        this.webview = webview;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLinksBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams from a container, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActivityLinksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, so parent only supplies LayoutParams and
        // the returned view is the layout's root, not parent; attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.activity_links, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLinksBinding bind(View rootView) {
        ImageView closeImageView = required(rootView, R.id.close_image_view, "close_image_view");
        FrameLayout linksContentView = required(rootView, R.id.links_content_view, "links_content_view");
        FrameLayout linksFullProgressView = required(rootView, R.id.links_full_progress_view, "links_full_progress_view");
        ProgressBar progressbar = required(rootView, R.id.progressbar, "progressbar");
        TextView titleWebView = required(rootView, R.id.title_web_view, "title_web_view");
        WebView webview = required(rootView, R.id.webview, "webview");
        return new ActivityLinksBinding((LinearLayout) rootView, closeImageView, linksContentView, linksFullProgressView, progressbar, titleWebView, webview);
    }

    private static <T extends View> T required(View rootView, int id, String name) {
        // Searches rootView and its descendants; a view with this id but of another class passes
        // here and fails with ClassCastException where bind assigns it.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
