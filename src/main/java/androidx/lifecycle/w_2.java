package androidx.lifecycle;

import androidx.compose.material3.b3_2;
import androidx.compose.runtime.i2_2;
import androidx.compose.ui.platform.r3_2;

import br.com.lanlelin.jaya.vagas.datasource.model.BaseListItem;
import br.com.lanlelin.jaya.vagas.datasource.model.SavedSearch;
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.buttons.ButtonComponents;
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.buttons.ButtonModel;
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.dropDownList.DropDownListComponents;
import br.com.lanlelin.jaya.vagas.presentation.components.jetpack.objects.form.FormListItems;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.menu.MenuFragment;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.savedsearch.SavedSearchPresenter;
import br.com.lanlelin.jaya.vagas.presentation.ui.onSession.session.SessionActivity;

import functions.Callback;
import functions.RunCallback;

// Returns the result of the call selected by a_5 for the stored target and argument.
public final class w_2 implements RunCallback {
    /**
     * Selects the call once, and the target and argument pair must match the types cast in that
     * branch.
     */
    public final int a_5;
    public final Object b;
    public final Object c;

    public w_2(Object target, Object argument, int index) {
        a_5 = index;
        b = target;
        c = argument;
    }

    @Override
    public final Object invoke() {
        // Mismatched types fail with ClassCastException only when invoke runs. Cases 6 and 8 take
        // the String first and the instance second, following field order.
        switch (a_5) {
            case 0:
                return x_2$a.a((p_2) b, (b3_2) c);
            case 1:
                return ButtonComponents.onClick((r3_2) b, (ButtonModel) c);
            case 2:
                return DropDownListComponents.onToggle((i2_2) b, (i2_2) c);
            case 3:
                return FormListItems.onItemSelected((Callback) b, (BaseListItem) c);
            case 4:
                return MenuFragment.onMenuItemClick((MenuFragment) b, (SessionActivity) c);
            case 5:
                return SavedSearchPresenter.obtainDeleteSubscriber((SavedSearchPresenter) b, (SavedSearch) c);
            case 6:
                return kotlinx.serialization.h_2.c((String) b, (kotlinx.serialization.h_2) c);
            case 7:
                return kotlinx.serialization.internal.f0_2.a((kotlinx.serialization.internal.f0_2) b, (String) c);
            case 8:
                return kotlinx.serialization.internal.r1_2.b((String) b, (kotlinx.serialization.internal.r1_2) c);
            case 9:
                return kotlinx.serialization.json.internal.e0_2.a((kotlinx.serialization.descriptors.g_2) b,
                        (kotlinx.serialization.json.c_2) c);
            // Any index besides 0 to 9 lands here, so it needs a g_2 target and an s_2 argument.
            default:
                return kotlinx.serialization.json.internal.e0_2.b((kotlinx.serialization.descriptors.g_2) b,
                        (kotlinx.serialization.json.s_2) c);
        }
    }
}
