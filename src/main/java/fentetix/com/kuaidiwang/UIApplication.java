/*
 * Keeps one process-wide application instance, set in onCreate, and offers static access to it,
 * its default shared preferences and a main-thread Handler. onCreate must run before getApp,
 * getSharedPreferences, postInMainThread or isPackageInstalled are used. Until then those calls
 * only log and return null or drop the work. onCreate also tries to set up a working directory on
 * external storage and the external cache directory. Version and installed-package lookups go
 * through PackageManager.
 */
package fentetix.com.kuaidiwang;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.util.List;

public class UIApplication extends Application {
    public float pixWidth; //设备宽（分辨率）
    public float pixHeight;//设备高（分辨率）
    public float dpWidth;  //设备宽（像素密度）
    public float dpHeight; //设备高（像素密度）
    public final static String Weixin_AppId = "WEIXIN_APP_ID";
    public static String mAppPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kuaidiwang/";
    private static UIApplication app = null;
    private SharedPreferences sp = null;
    private Handler mHandler = null;

    static String APP_ID="PUSH_APP_ID";
    static String APP_KEY="PUSH_APP_KEY";
    static String TAG="com.example.app";

    /**
     * Returns the instance that onCreate stored. Before onCreate it logs an error and returns
     * null, so callers must handle null.
     */
    public static UIApplication getApp() {
        if (null == app)
            Log.e("baby", "AppDelegate.app is null !!!");
        return app;
    }

    /**
     * Reads versionName for this app's own package. Any failure yields the empty string instead of
     * an exception.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (Throwable e) {
        }
        return version;
    }

    /**
     * Hands out the default preferences loaded in onCreate. It returns null when no application
     * instance exists yet.
     */
    public static SharedPreferences getSharedPreferences() {
        UIApplication _app = getApp();
        if (_app != null) {
            if(_app.sp == null)
                Log.e("baby", "AppDelegate.sp is null !!!");
            return _app.sp;
        }
        return null;
    }

    /**
     * Runs r on the main thread. Before onCreate has set mHandler, r is dropped and only an error
     * is logged.
     */
    public void postInMainThread(Runnable r) {
        if (null != mHandler)
            mHandler.post(r);
        else
            Log.e("appDelegate", "postInMainThread, when mHandler is null!");
    }

    /**
     * Same as the single-argument form, but r runs after delayMillis on the main thread, for
     * example 500 gives about half a second.
     */
    public void postInMainThread(Runnable r, int delayMillis) {
        if (null != mHandler)
            mHandler.postDelayed(r, delayMillis);
        else
            Log.e("appDelegate", "postInMainThread, when mHandler is null!");
    }

    // 判断当前是否运行在主进程
    private boolean shouldInit() {
        // The process list is scanned for an entry whose pid is this process and whose name equals
        // the package name. A secondary process such as "package:remote" therefore yields false.
        ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so the static accessors return this instance from here on.
        app = this;
        sp = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
        // Bound to the main looper, so runnables posted from any thread run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 创建软件目录
        File appDir = new File(mAppPath);
        // mkdir creates only the last path component and its result is ignored. Success is judged
        // afterwards through isDirectory.
        appDir.mkdir();
        if (isSDPresent) {
            // 可以读/写，检查是否为目录
            if (!appDir.isDirectory()) {
                // 新建出错
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove("lastCheckOnlineDate").commit();
                // A plain file occupying the path is deleted so a later start can create the
                // directory. This run ends without one.
                if (appDir.exists() && !appDir.isDirectory()) {
                    appDir.delete();
                }
            }
        }
        File diskCachePath = getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable, and then
        // nothing is created.
        if (null != diskCachePath && !diskCachePath.exists()) {
            diskCachePath.mkdirs();
        }
    }

    @Override
    public void onLowMemory() {
        Log.w("baby", "AppDelegate onLowMemory !!!");
        super.onLowMemory();
    }

    /**
     * Needs getApp to be non-null, so onCreate must have run. A found package gives true and
     * NameNotFoundException gives false.
     */
    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = getApp().getPackageManager();
        boolean installed = false;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packagename, 0);
            if (packageInfo != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }
}
