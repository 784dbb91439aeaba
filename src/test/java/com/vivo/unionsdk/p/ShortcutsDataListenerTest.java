/*
 * Robolectric tests of ShortcutsDataListener's answers through its status callback. A failed load
 * reports -6, and only once the main looper runs. A success reports -4 for an empty list, -5 when
 * the only item has a blank id, and 0 for a list of valid items, which publishes dynamic
 * shortcuts.
 */
package com.vivo.unionsdk.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.vivo.unionsdk.q.a_2;
import com.vivo.unionsdk.q.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsDataListenerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> statuses = new ArrayList<>();

    private ShortcutsDataListener listener() {
        // With the limit 3 passed here, the mixed list of four non-blank ranks 1 to 4 publishes a,
        // b and c: the three lowest ranks, in rank order.
        return new ShortcutsDataListener(new DynamicShortcuts(), context, statuses::add, 3);
    }

    private static com.vivo.unionsdk.s.a_2 item(String id, int rank, String icon) {
        return new com.vivo.unionsdk.s.a_2(id, "label " + id, "renvaro://shortcut/" + id, rank, icon);
    }

    @Test
    public void failedRequestAnswersMinusSixOnTheMainThread() throws Exception {
        // The failure is delivered on another thread and the list stays empty until the main
        // looper idles, so the answer is posted to the main thread.
        Thread request = new Thread(() -> listener().onDataLoadFailed(new a_2(504, "timeout")));
        request.start();
        request.join();
        assertTrue(statuses.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(-6), statuses);
    }

    @Test
    public void emptyFilteredEmptyAndFullResults() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The icon is a 4×4 PNG in Base64; only item "a" gets it, and the first published shortcut
        // carries an icon.
        String icon = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);

        listener().onDataLoadSucceeded(new h(new ArrayList<>()));
        listener().onDataLoadSucceeded(new h(new ArrayList<>(List.of(item("", 1, null)))));
        listener().onDataLoadSucceeded(new h(new ArrayList<>(List.of(
                item("d", 4, null), item("b", 2, null), item("", 0, null), item("a", 1, icon), item("c", 3, null)))));

        assertEquals(List.of(-4, -5, 0), statuses);
        // The shortcuts are read back from the system ShortcutManager, in the order the test
        // expects: a, b, c.
        List<ShortcutInfo> published = context.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        List<String> ids = new ArrayList<>();
        for (ShortcutInfo info : published) {
            ids.add(info.getId());
        }
        assertEquals(List.of("a", "b", "c"), ids);
        assertNotNull(published.get(0).getIcon());
    }
}
