/*
 * Exercises the baby-name wheel: a spin shows a name from the chosen gender's list, which can be
 * added to favourites, listed with a meaning and removed after confirmation. openFromMore is also
 * used by other tests to reach any screen in the main screen's more menu.
 */
package org.telvorio.hamile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telvorio.hamile.activities.ActivityFavNames;
import org.telvorio.hamile.activities.ActivityNames;
import org.telvorio.hamile.activities.MainActivity;
import org.telvorio.hamile.services.LocalDatabase;

public class NamesTest extends AppTest {

    /**
     * Names a spin may show for each gender; results are only checked for membership.
     */
    private static final List<String> GIRLS = Arrays.asList("Ela", "Zeynep", "Elif", "Defne", "Nehir", "Ada", "Duru", "Asya");
    private static final List<String> BOYS = Arrays.asList("Ali", "Can", "Deniz", "Emir", "Kerem", "Mert", "Alp", "Arda");

    /**
     * Opens the more menu, idles so it appears, clicks the given row, checks that the started
     * intent targets type, then builds that activity through setup; asSubclass throws
     * ClassCastException when type is not an Activity.
     */
    static <T> T openFromMore(MainActivity main, int row, Class<T> type) {
        main.findViewById(R.id.more_btn).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup().get());
    }

    private static View spin(ActivityNames names) {
        names.findViewById(R.id.image_view_wheel).performClick();
        // Eight seconds of looper time let the spin finish and the result dialog appear; if it has
        // not appeared, the tag lookup returns null and getView throws.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        DialogFragment dialog = (DialogFragment) names.getSupportFragmentManager().findFragmentByTag("NameDialogFragment");
        return dialog.getView();
    }

    @Test
    public void spinAddFavouriteListAndDelete() throws Exception {
        TestSupport.storeProfile("Ela", 0, 100);
        ActivityNames names = openFromMore(TestSupport.startMain(null), R.id.names, ActivityNames.class);

        View dialog = spin(names);
        String girl = ((TextView) dialog.findViewById(R.id.text_view_name)).getText().toString();
        assertTrue(girl, GIRLS.contains(girl));
        dialog.findViewById(R.id.button_add_fav).performClick();
        // The add button is disabled after one use, so the same name is not added twice from this
        // dialog.
        assertEquals(false, dialog.findViewById(R.id.button_add_fav).isEnabled());

        names.findViewById(R.id.fav_name).performClick();
        Intent favIntent = shadowOf(names).getNextStartedActivity();
        ActivityFavNames fav = Robolectric.buildActivity(ActivityFavNames.class, favIntent).setup().get();
        ListView list = fav.findViewById(R.id.listView);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(girl, ((TextView) row.findViewById(R.id.text_view_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.text_view_mean)).getText().length() > 0);

        // A long press at position 0 followed by the positive button removes the favourite from
        // both the adapter and the database.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, new LocalDatabase(RuntimeEnvironment.getApplication()).getNames().size());

        ((DialogFragment) names.getSupportFragmentManager().findFragmentByTag("NameDialogFragment")).dismiss();
        names.findViewById(R.id.image_view_boy).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String boy = ((TextView) spin(names).findViewById(R.id.text_view_name)).getText().toString();
        assertTrue(boy, BOYS.contains(boy));
    }
}
