package fentetix.com.kuaidiwang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {

    private final UIApplication app = (UIApplication) RuntimeEnvironment.getApplication();

    @Test
    public void startMakesTheAppAndItsFolders() {
        assertSame(app, UIApplication.getApp());
        assertTrue(new File(UIApplication.mAppPath).isDirectory());
        assertTrue(app.getExternalCacheDir().isDirectory());

        app.onLowMemory();
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("baby").get(0).type);
    }

    @Test
    public void sharedPreferencesAreTheAppDefaults() {
        UIApplication.getSharedPreferences().edit().putString("city", "上海").commit();
        assertEquals("上海", PreferenceManager.getDefaultSharedPreferences(app).getString("city", null));
    }

    @Test
    public void versionIsTheManifestVersionName() {
        assertEquals("1.0", app.getVersion());
    }

    @Test
    public void packageInstalledOnlyWhenKnown() {
        assertTrue(UIApplication.isPackageInstalled("fentetix.com.kuaidiwang"));
        assertFalse(UIApplication.isPackageInstalled("no.such.package"));
    }

    @Test
    public void postInMainThreadRunsOnTheMainLooper() {
        List<String> ran = new ArrayList<String>();
        app.postInMainThread(() -> ran.add("now"));
        app.postInMainThread(() -> ran.add("later"), 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now"), ran);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("now", "later"), ran);
    }
}
