/*
 * Tests the game shell as its JS side would. Each test builds MainActivity, starts it, then calls
 * SDKManager and JSBridge statics and checks three things. What reached JS is read from "RunJS
 * window.<function>(<arg>)" lines logged under ConchJNI. What reached the SDK is read from JKSdk
 * log lines. The game URL is read from the engine's view. Version files come from a local
 * HttpServer that SDKManager.CDN is pointed at. setUp resets SDKManager's statics because they
 * outlive a test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game's jobs: its JS side played by calling SDKManager's and JSBridge's statics. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Used as the CDN in tests that start no server; the engine is then expected to open exactly
     * this address.
     */
    private static final String CDN = "http://stand.alone.version/index_app.js";
    /**
     * The controller is built but not created, so a test can cut the network before onCreate runs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Both are private statics, so reflection resets them. A leftover login result or debug
        // flag would change what a later test's Login or startup does.
        setStatic("mLoginResult", null);
        setStatic("IsDebug", false);
        SDKManager.IsADConfigLoaded = false;
        SDKManager.CDN = CDN;
        SDKManager.APK_UPDATE_URL = "";
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = SDKManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private void start() {
        // Runs onCreate, onStart and onResume, then 100 ms of looper time so the startup tasks
        // posted from onCreate run.
        controller.create().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ConnectivityManager network() {
        return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** The argument of the last JS call of that function, or null. */
    private static String js(String function) {
        String found = null;
        for (String msg : logs("ConchJNI")) {
            if (msg.startsWith("RunJS window." + function + "(")) {
                found = msg.substring(msg.indexOf('(') + 1, msg.length() - 1);
            }
        }
        return found;
    }

    /** The value of a single-quoted JS string literal; fails where the literal ends early. */
    private static String jsString(String literal) {
        assertTrue(literal, literal.length() > 1 && literal.startsWith("'") && literal.endsWith("'"));
        StringBuilder out = new StringBuilder();
        for (int i = 1; i < literal.length() - 1; i++) {
            char c = literal.charAt(i);
            assertTrue(literal, c != '\'');
            out.append(c == '\\' ? literal.charAt(++i) : c);
        }
        return out.toString();
    }

    private static JSONObject jsJson(String function) throws Exception {
        return new JSONObject(jsString(js(function)));
    }

    /**
     * The engine view here is a TextView showing its URL. This returns null until the engine
     * replaces the splash content.
     */
    private String gameUrl() {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private JSONObject login() throws Exception {
        start();
        SDKManager.Login();
        idle();
        // Returns the JSON that Login handed to SDKManager.LoginCallback.
        return jsJson("SDKManager.LoginCallback");
    }

    @Test
    public void startShowsSplashThenTheEngineWithTheCdn() {
        controller.create().start().resume();
        // The splash is up as soon as resume returns, before queued tasks run. After idle, the
        // engine opens CDN with the localize option.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertEquals(CDN, gameUrl());
        assertTrue(logs("GameEngine").contains("option localize=true"));
    }

    private void serve(String path, String body) throws Exception {
        // Port 0 takes any free port. Only requests under path get the body; other paths get the
        // server's 404. The header length is counted in UTF-8 bytes, not chars.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        SDKManager.CDN = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void awaitEngine() throws InterruptedException {
        // Polls for up to 400 × 25 ms, about 10 s, for the version file fetched on another thread.
        // Each round advances 10 ms of looper time so the posted engine start runs.
        for (int i = 0; i < 400 && gameUrl() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void startFromRemoteVersionFile() throws Exception {
        // The file name carries app id 1001, platform id 2 and env product. The URL joins cdn, "/"
        // and index, then adds the ids, ver, env and a time. apk_update_url goes to APK_UPDATE_URL
        // rather than into the query.
        serve("/versions/1001_2_product.json", "{\"cdn\":\"http://cdn.test/game\",\"index\":\"index.html\","
                + "\"apk_update_url\":\"http://cdn.test/app.apk\",\"ver\":\"7\"}");
        start();
        awaitEngine();
        String url = gameUrl();
        assertTrue(url, url.startsWith("http://cdn.test/game/index.html?appId=1001&pid=2&channelId=3&distributorId=4&"));
        assertTrue(url, url.contains("&ver=7&env=product&time="));
        assertFalse(url, url.contains("apk_update_url"));
        assertEquals("http://cdn.test/app.apk", SDKManager.APK_UPDATE_URL);
    }

    @Test
    public void debugBuildAsksForTheDevelopVersionFile() throws Exception {
        serve("/versions/1001_2_develop.json", "{\"cdn\":\"http://cdn.test\",\"index\":\"i.html\"}");
        // With debug enabled, the develop file is fetched and env=develop goes into the URL.
        SDKManager.SetDebugEnable();
        start();
        awaitEngine();
        assertTrue(gameUrl(), gameUrl().contains("&env=develop&time="));
    }

    @Test
    public void missingVersionFileAsksAboutTheNetwork() throws Exception {
        // The version file path gets a 404, so the network question shows and no engine starts.
        serve("/versions/other.json", "{}");
        start();
        for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals("是否对网络进行设置?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(gameUrl());
    }

    private AlertDialog startOffline(NetworkInfo[] saved) {
        // The active network is saved in the caller's array so a test can restore it. Clearing it
        // before start makes onCreate ask about the network.
        saved[0] = network().getActiveNetworkInfo();
        shadowOf(network()).setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否对网络进行设置?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void noNetworkOpensSettingsAndRetriesTheLoad() {
        NetworkInfo[] saved = new NetworkInfo[1];
        AlertDialog dialog = startOffline(saved);
        assertNull(gameUrl());
        // Yes opens the wireless settings for result with code 1001. Once that screen returns,
        // even as cancelled, the load is tried again with the network restored and reaches CDN.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.intent.getAction());
        assertEquals(1001, started.requestCode);
        shadowOf(network()).setActiveNetworkInfo(saved[0]);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(CDN, gameUrl());
    }

    @Test
    public void noNetworkDeclinedFinishes() {
        AlertDialog dialog = startOffline(new NetworkInfo[1]);
        // Declining the network question finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initHandsTheSdkValuesToJs() throws Exception {
        start();
        // The values handed to JS carry the app, channel, platform and distributor ids,
        // aar_version 10 and device details. They have no debug key while debug is off.
        SDKManager.Init("{}");
        JSONObject values = jsJson("SDKManager.InitCallback");
        assertEquals(1001, values.get("app_id"));
        assertEquals(3, values.get("channel_id"));
        assertEquals(2, values.get("platform_id"));
        assertEquals(4, values.get("distributor_id"));
        assertEquals(10, values.getInt("aar_version"));
        assertEquals("robolectric", values.getJSONObject("deviceInfo").getString("MODEL"));
        assertNotNull(values.getJSONObject("phoneMessages").getString("BRAND"));
        assertFalse(values.has("debug"));
    }

    @Test
    public void loginReachesJsAndStartsTheTimeLimit() throws Exception {
        JSONObject result = login();
        // A first login answers with code 0, an open id, a token, account_type 1 and an empty
        // abTest.
        assertEquals(0, result.getInt("code"));
        assertFalse(result.getString("open_id").isEmpty());
        assertFalse(result.getString("token").isEmpty());
        assertEquals(1, result.getInt("account_type"));
        assertEquals(0, result.getJSONObject("abTest").length());
        // The time-limit tip is checked once at login and again after 60 s.
        assertEquals(1, countOf(logs("JKSdk"), "showTipView"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, countOf(logs("JKSdk"), "showTipView"));
        // A second Login gives JS the same open_id.
        SDKManager.Login();
        idle();
        assertEquals(result.getString("open_id"), jsJson("SDKManager.LoginCallback").getString("open_id"));
        // A quote and a backslash survive the JS string escaping, which jsString checks strictly.
        SDKManager.OnLoginResult(new JSONObject().put("nick", "O'Neil\\2"));
        assertEquals("O'Neil\\2", jsJson("SDKManager.LoginCallback").getString("nick"));
    }

    private static int countOf(List<String> list, String value) {
        int n = 0;
        for (String s : list) {
            n += s.equals(value) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void failedLoginGivesCode1() throws Exception {
        start();
        // Without a network, Login answers JS with only code 1.
        shadowOf(network()).setActiveNetworkInfo(null);
        SDKManager.Login();
        idle();
        assertEquals("{\"code\":1}", jsJson("SDKManager.LoginCallback").toString());
    }

    @Test
    public void logoutAfterLoginFinishesOneSecondLater() throws Exception {
        login();
        // JS gets an empty-string LogoutCallback at once, and the finish waits 1000 ms on the main
        // looper.
        SDKManager.Logout();
        assertEquals("''", js("SDKManager.LogoutCallback"));
        // the finish message also exits the process, so it is only looked at, not run
        assertEquals(SystemClock.uptimeMillis() + 1000,
                shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    public void payHandsTheOrderToTheSdkAndItsAnswerToJs() throws Exception {
        String openId = login().getString("open_id");
        // The order, role and extParams fields are passed to the SDK's launchPay, with the amount
        // in CNY and user_id set to the logged-in open id.
        SDKManager.Pay("{\"orderInfo\":{\"iap_id\":1001,\"cp_order_id\":\"o'1\",\"goods_name\":\"gem\",\"amount\":600},"
                + "\"roleInfo\":{\"role_name\":\"cat\",\"role_create_time\":5,\"server_id\":9,\"vip_level\":2,"
                + "\"role_level\":30,\"role_id\":\"r7\"},\"extParams\":{\"k\":\"v\"}}");
        String launch = logs("JKSdk").get(logs("JKSdk").size() - 1);
        assertEquals("launchPay iap_id=1001 cp_order_id=o'1 ext={\"k\":\"v\"} amount=600 CNY server_id=9 role_id=r7"
                + " user_id=" + openId + " role_name=cat role_create_time=5 role_level=30 vip_level=2 goods_name=gem", launch);
        // The SDK's answer reaches PayCallback with msg "unpaid" and the quoted cp_order_id
        // intact.
        idle();
        JSONObject answer = jsJson("SDKManager.PayCallback");
        assertEquals("unpaid", answer.getString("msg"));
        assertEquals("o'1", answer.getString("cp_order_id"));
    }

    @Test
    public void malformedPayChangesNothing() throws Exception {
        login();
        // Neither broken JSON nor an orderInfo without fields launches a payment or answers JS.
        SDKManager.Pay("{orderInfo:");
        SDKManager.Pay("{\"orderInfo\":{}}");
        idle();
        assertFalse(logs("JKSdk").toString().contains("launchPay"));
        assertNull(js("SDKManager.PayCallback"));
    }

    @Test
    public void reportReachesTheSdk() {
        start();
        // event_id and the customizeEvent object reach the SDK as a customizeEvent call.
        SDKManager.Report("{\"event_id\":102,\"customizeEvent\":{\"level\":3}}");
        assertTrue(logs("JKSdk").contains("customizeEvent 102 {\"level\":3}"));
    }

    @Test
    public void adsForwardConfigAndEventsToJs() {
        start();
        // A banner asked for before InitAd brings no adLoadFail.
        SDKManager.showBannerAd("early");
        idle();
        assertNull(js("JKAndroidAd.adLoadFail"));
        // InitAd passes the ad config to JS and sets IsADConfigLoaded.
        SDKManager.InitAd();
        idle();
        assertEquals("{\"orientation\":\"1\"}", js("JKAndroidAd.adConfigSuccess"));
        assertTrue(SDKManager.IsADConfigLoaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One argument gives location 8, a double gives that location, and two doubles give x and
        // y. Afterwards JS gets adLoadFail 'banner'.
        SDKManager.showBannerAd("p1");
        SDKManager.showBannerAd("p2", 3.0);
        SDKManager.showBannerAd("p3", 10.0, 20.0);
        List<String> sdk = logs("JKSdk");
        assertTrue(sdk.containsAll(Arrays.asList("showBannerAd location=8 p1", "showBannerAd location=3 p2",
                "showBannerAd x=10 y=20 p3")));
        idle();
        assertEquals("'banner'", js("JKAndroidAd.adLoadFail"));
    }

    @Test
    public void adConfigFailureReachesJs() {
        start();
        // Offline, InitAd sends "no network" to adConfigFail and leaves IsADConfigLoaded false.
        shadowOf(network()).setActiveNetworkInfo(null);
        SDKManager.InitAd();
        idle();
        assertEquals("\"no network\"", js("JKAndroidAd.adConfigFail"));
        assertFalse(SDKManager.IsADConfigLoaded);
    }

    @Test
    public void privacyAgreementUrlReachesTheSdk() {
        start();
        // The URL is passed to the SDK unchanged.
        SDKManager.showPrivacyAgreement("https://example.test/privacy");
        assertTrue(logs("JKSdk").contains("showPrivacyAgreement https://example.test/privacy"));
    }

    @Test
    public void clipboardGetsTheTextAndJsGets0() {
        start();
        // The text lands on the system clipboard, and JS gets 0 through CallBackToJS.
        SDKManager.SetClipboardData("code-42");
        idle();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(logs("ExportJavaFunction").contains("CallBackToJS SDKManager.SetClipboardData 0"));
    }

    @Test
    public void splashFillsTheScreenHeightAndHidingAsksForStorage() {
        start();
        SplashDialog splash = JSBridge.mSplashDialog;
        View video = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // measure(0, 0) passes unspecified specs, so the view picks its own size. Its height is
        // the real screen height and its width is height × 720 / 1280, so 1920 gives 1080.
        video.measure(0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        splash.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        assertEquals(dm.heightPixels, video.getMeasuredHeight());
        assertEquals(dm.heightPixels * 720 / 1280, video.getMeasuredWidth());
        // Hiding the splash dismisses it and requests read and write storage and package installs.
        JSBridge.hideSplash();
        assertFalse(splash.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void networkWatchReportsToJsAndRetriesTheAdConfig() throws Exception {
        login();
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // checkTimer starts a Timer thread. It reports '1' to NetworkResult and then calls InitAd,
        // whose config lands once the main looper is idled.
        JSBridge.checkTimer();
        try {
            // the timer thread reports to JS first and then calls InitAd
            for (int i = 0; i < 200 && !logs("JKSdk").contains("initAd 1"); i++) {
                Thread.sleep(20);
            }
            assertEquals("'1'", js("SDKManager.NetworkResult"));
            assertTrue(logs("JKSdk").contains("initAd 1"));
            for (int i = 0; i < 200 && !SDKManager.IsADConfigLoaded; i++) {
                Thread.sleep(20);
                idle();
            }
            assertTrue(SDKManager.IsADConfigLoaded);
        } finally {
            // Stops Timer threads started during this test so they do not go on reporting into
            // later tests.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                    thread.stop();
                }
            }
        }
    }

    @Test
    public void lifecycleReachesJsTheEngineAndTheSdk() throws Exception {
        login();
        // Pausing sends AppStopCallback to JS and onPause to the engine. Resuming sends
        // AppResumeCallback, and the engine's onResume runs a second time.
        controller.pause();
        assertEquals("''", js("SDKManager.AppStopCallback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(logs("GameEngine").contains("onPause"));
        controller.stop().restart().start().resume();
        assertEquals("''", js("SDKManager.AppResumeCallback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, countOf(logs("GameEngine"), "onResume"));
        // Activity results, permission results and each lifecycle step reach the SDK with their
        // arguments, and destroy reaches the engine.
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent());
        activity.onRequestPermissionsResult(1, new String[] {"p"}, new int[] {0});
        controller.pause().stop().destroy();
        assertTrue(logs("GameEngine").contains("onDestroy"));
        assertTrue(logs("JKSdk").containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onDestroy",
                "onActivityResult 7 -1 Intent {  }", "onRequestPermissionsResult 1 [p] [0]")));
    }
}
