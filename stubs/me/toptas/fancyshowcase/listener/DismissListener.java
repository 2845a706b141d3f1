// Stand-in for com.github.faruktoptas:FancyShowCaseView (listener.DismissListener), which no reachable registry serves.
package me.toptas.fancyshowcase.listener;

public interface DismissListener {
    /** The showcase was shown and has now been closed. */
    void onDismiss(String id);

    /** show() did nothing because the showcase with this showOnce id was shown before. */
    void onSkipped(String id);
}
