/*
 * Stores a target, a view and a kind code, so one listener class can serve both a search dialog
 * and a rate dialog.
 */
package dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

import app.settings.SettingsPresenter;

/** Routes a dialog button click to the handler chosen by {@code kind}. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final KeyEvent.Callback view;

    public DialogClickListener(Object target, KeyEvent.Callback view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 casts target to a function and view to an EditText, while any other kind casts
        // them to a SettingsPresenter and an Activity. Passing a mismatched pair throws
        // ClassCastException only when the button is clicked.
        switch (this.kind) {
            case 0:
                SearchDialogHelper.onSearchDialogClick((Function1<Object, Object>) this.target, (EditText) this.view, dialog, which);
                return;
            default:
                SettingsPresenter.onRateDialogClick((SettingsPresenter) this.target, (Activity) this.view, dialog, which);
                return;
        }
    }
}
