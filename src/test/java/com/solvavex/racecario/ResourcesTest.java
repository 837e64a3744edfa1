/*
 * Robolectric tests that check the app's resource table from the host JVM, using the application
 * Context and its Resources held as fields. The first test walks every committed R class by
 * reflection and checks each id against the table. The others read manifest info, string values,
 * an inflated layout and style attributes, each against the expected R ids or text.
 */
package com.solvavex.racecario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's resource table, read in the host through the committed R classes. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    @Test
    public void everyIdOfEveryRClassNamesItsOwnResource() throws Exception {
        // Library R classes are checked against the app package too, so their ids must resolve
        // inside the app's own merged table.
        Class<?>[] rClasses = {R.class, com.unity3d.ads.R.class, com.android.vending.billing.R.class,
                com.zenbevio.purchasing.R.class, com.zenbevio.purchasing.googleplay.R.class};
        int checked = 0;
        for (Class<?> r : rClasses) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // R fields are static ints, so reading them with a null receiver works.
                    int id = field.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    assertEquals(where, "com.solvavex.racecario", resources.getResourcePackageName(id));
                    assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                    // Resource entry names can contain dots, which R field names write as
                    // underscores, so dots are replaced before comparing.
                    assertEquals(where, field.getName(), resources.getResourceEntryName(id).replace('.', '_'));
                    checked++;
                }
            }
        }
        // The total across all five classes must be 155, so adding or removing any resource breaks
        // this count.
        assertEquals(5 * 31, checked);
    }

    @Test
    public void manifestGivesTheAppItsNameIconAndTheme() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals("com.solvavex.racecario", context.getPackageName());
        assertEquals("racecario", info.loadLabel(context.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void purchaseMessagesAreWrittenFromTheirNames() throws Exception {
        assertEquals("Payment cancelled.", context.getString(R.string.IDS_SAPPS_POP_PAYMENT_CANCELLED));
        assertEquals("Payment successful.", context.getString(R.string.dlg_msg_payment_success));
        // Every declared string id must resolve to non-empty text, not only the two checked above.
        for (Field field : R.string.class.getDeclaredFields()) {
            assertFalse(field.getName(), context.getString(field.getInt(null)).isEmpty());
        }
    }

    @Test
    public void progressDialogShowsAMessageInItsBody() {
        View body = LayoutInflater.from(context).inflate(R.layout.progress_dialog, null);
        TextView message = body.findViewById(R.id.message);
        message.setText(R.string.IDS_SAPPS_BODY_WAITING_ING);

        // The layout's root view is expected to carry the body id.
        assertEquals(R.id.body, body.getId());
        assertNotNull(body.getBackground());
        assertEquals("Waiting…", message.getText().toString());
        // A delta of 0 demands an exact match, and both values are in pixels.
        assertEquals(resources.getDimension(R.dimen.page_loading_textview_textsize), message.getTextSize(), 0f);
    }

    @Test
    public void progressBarStyleDrawsWithItsDrawableAndThemesChain() {
        TypedArray bar = context.obtainStyledAttributes(R.style.IapProgressBar,
                new int[] {android.R.attr.indeterminateDrawable});
        assertEquals(R.drawable.progressbar_middle, bar.getResourceId(0, 0));
        bar.recycle();

        Resources.Theme theme = resources.newTheme();
        // With force set to true, AppTheme's values replace any already present, and isLightTheme
        // may come from its parent styles.
        theme.applyStyle(R.style.AppTheme, true);
        TypedArray light = theme.obtainStyledAttributes(new int[] {android.R.attr.isLightTheme});
        assertTrue(light.getBoolean(0, false));
        light.recycle();
    }
}
