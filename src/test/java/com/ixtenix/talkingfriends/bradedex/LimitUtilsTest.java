/*
 * Runs LimitUtils as its calling SDK would. Each test sets the service record through
 * Initialization.setRecord, then calls init and checkIsVerify for open id "u1". It plays time by
 * moving the main looper's clock and asks for charges. Results are read from the preferences, the
 * limitbean table, the LimitDialog on screen and the calls logged under the Initialization tag.
 * setUp resets the singleton and static caches, because they outlive a test in one JVM, and pins
 * local time to noon so the minors' hour rules answer the same on every run. Several checks poll
 * because usage and rows move off the main thread.
 */
package com.ixtenix.talkingfriends.bradedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import com.bradedex.demand.agreement.config.PlatformConfig;
import com.ixtenix.talkingfriends.bradedex.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.VerificationResultCallBack;
import com.quanorix.Initialization;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The library's jobs, run through LimitUtils as its caller (an SDK) runs it, with the service record set per case. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ixtenix.talkingfriends.bradedex")
public class LimitUtilsTest {
    /**
     * A service window whose start and end are the same second, 23:59:59.
     */
    private static final String NIGHT = "\"underage_service_time\":{\"start_time\":\"23:59:59\",\"end_time\":\"23:59:59\"}";
    /**
     * This is captured at class load, before setUp replaces the default, so tearDown can restore
     * the real zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    private Activity activity;
    private LimitUtils limit;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The private static singleton is cleared by reflection, so getInstance builds a fresh
        // LimitUtils. It then carries no listeners, channel or rules from an earlier test.
        Field instance = LimitUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // These statics survive from test to test. Left alone, a holiday flag, usage map, pay list
        // or dialog title from one case would change the limits the next case sees.
        LimitVerifier.isHoliday = false;
        LimitDbCache.dailyUsage.clear();
        LimitDbCache.payRecords.clear();
        LimitDialog.title = "";
        Initialization.setRecord(null);
        // the library reads the wall clock that the main looper's idleFor moves on
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // the minors' rules read the local hour: every case plays at local noon
        TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - System.currentTimeMillis() % 86400000L), "noon"));
        // The zone set just above has an offset of 12 h minus the UTC time of day. At 03:00 UTC
        // that is 43200000 - 10800000 = 32400000 ms, or +9 h, so local time reads 12:00. The
        // offset always falls between -12 h and +12 h.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        limit = LimitUtils.getInstance();
    }

    @After
    public void tearDown() {
        // Puts back the zone saved in ZONE so that the noon zone does not leak into other test
        // classes.
        TimeZone.setDefault(ZONE);
    }

    /**
     * Builds a service record with code 0 and both verification and limits open. The comma is
     * added only when there are extra fields: record("") gives
     * {"code":0,"verification_open":true,"limit_open":true}.
     */
    private static String record(String fields) {
        return "{\"code\":0,\"verification_open\":true,\"limit_open\":true" + (fields.isEmpty() ? "" : "," + fields) + "}";
    }

    /**
     * Adds verified true and an age to record. Tests pass any age here, for example 20 for an
     * adult, so minor(12, "") yields a verified 12-year-old with no other rules.
     */
    private static String minor(int age, String fields) {
        return record("\"verified\":true,\"age\":" + age + (fields.isEmpty() ? "" : "," + fields));
    }

    /**
     * Runs only the main-looper tasks that are due now, without advancing its clock. This delivers
     * posted callbacks and dialogs without adding play time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries up to 250 times, sleeping 20 ms and idling between tries, about 5 s in all. Rows and
     * usage are handled on other threads that post back to the main looper. If the condition still
     * fails at the end, the final assertion fails with "timed out".
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** What the caller does after its login: init, then checkIsVerify against the given record. */
    private void login(String channel, String serverRecord) throws Exception {
        // The record has to be in place before checkIsVerify, which reads it. idle then delivers
        // what checkIsVerify posted to the main thread.
        Initialization.setRecord(new JSONObject(serverRecord));
        limit.init(activity, channel);
        limit.checkIsVerify("u1");
        idle();
        // usage is read back off the main thread; adults have no time limits to read it for
        for (int i = 0; i < 50 && !LimitDbCache.dailyUsage.containsKey(0); i++) {
            // Waits at most 50 × 20 ms, about 1 s, for today's usage under key 0. For adults that
            // key never arrives, so the loop runs out quietly instead of failing.
            Thread.sleep(20);
            idle();
        }
    }

    /**
     * Gives today's date as yyyyMMdd in the noon zone from setUp, the same form the date column
     * stores, so rows saved with it count as today.
     */
    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINESE).format(new Date());
    }

    /**
     * Inserts one row for "u1" directly through LitePal to stand for earlier play or charges. The
     * assertion fails the test if the insert does not happen.
     */
    private static void saveRow(String date, int gameTime, int money) {
        LimitBean bean = new LimitBean();
        bean.setDate(date);
        bean.setGameTime(gameTime);
        bean.setMoney(money);
        bean.setOpenId("u1");
        assertTrue(bean.save());
    }

    private static int sum(String column) {
        // SQLite's total() returns 0.0 rather than NULL when no rows match, so an empty table
        // reads as 0. Only column 1, the total, is read.
        Cursor cursor = LitePal.findBySQL("select count(*), total(" + column + ") from limitbean where openid = ?", "u1");
        cursor.moveToFirst();
        int total = cursor.getInt(1);
        cursor.close();
        return total;
    }

    private static int rows() {
        // Counts rows for every open id, not just "u1", so rows stored for any user are included.
        Cursor cursor = LitePal.findBySQL("select count(*) from limitbean");
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    private static LimitDialog dialog() {
        // Returns the latest dialog only while it is showing, so a dismissed one reads as null.
        // The cast assumes every dialog these tests see is a LimitDialog.
        LimitDialog dialog = (LimitDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String shown() {
        LimitDialog dialog = dialog();
        // A null here tells a test that no prompt is up, for example after a charge was allowed.
        return dialog == null ? null : dialog.contentView.getText().toString();
    }

    private static List<String> events() {
        // Gathers every message logged under the Initialization tag. The tests read these as the
        // service calls the library made, such as verify screens, the user center, or
        // customizeEvent with an id and JSON.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Initialization")) {
            out.add(item.msg);
        }
        return out;
    }

    private SharedPreferences sp() {
        // These are the preferences the library writes, so tests can seed and read keys such as
        // verify, age, startTimes and limitPeriodDay.
        return limit.getSP();
    }

    @Test
    public void initCountsLaunchesLoadsConfigAndDeletesMonthOldRows() throws Exception {
        // The row dated 20000101 is over a month old, and init deletes it on another thread, hence
        // the await. Today's 200 s row is kept.
        saveRow("20000101", 100, 0);
        saveRow(today(), 200, 0);
        limit.init(activity, "samsung");
        // A samsung channel turns channel verification on. bradedex turns it off, and startTimes
        // rises by one on each init.
        assertTrue(sp().getBoolean("isChannelVerfy", false));
        assertEquals(1, sp().getInt("startTimes", 0));
        assertEquals("1001", ConfigStore.getInstance().getValue("app_id"));
        await(() -> rows() == 1);
        assertEquals(200, sum("gametime"));
        limit.init(activity, "bradedex");
        assertFalse(sp().getBoolean("isChannelVerfy", true));
        assertEquals(2, sp().getInt("startTimes", 0));
    }

    @Test
    public void checkIsVerifyLoadsTheRulesUsageAndPayRecords() throws Exception {
        // Today's saved 600 s should come back in dailyUsage under key 0.
        saveRow(today(), 600, 0);
        long now = System.currentTimeMillis() / 1000;
        List<String> loaded = new ArrayList<>();
        limit.setLoaderListener((open, verified) -> loaded.add(open + "/" + verified));
        // One pay record stamped with the current second, for 700, is expected to load into
        // payRecords.
        login("bradedex", minor(12, "\"ping_interval\":1,\"pay_records\":[{\"pay_time\":" + now + ",\"real_currency_amount\":700}]"));
        assertEquals("[true/true]", loaded.toString());
        assertEquals(Integer.valueOf(600), LimitDbCache.dailyUsage.get(0));
        assertEquals(1, LimitDbCache.payRecords.size());
        assertEquals(700, LimitDbCache.payRecords.get(0).amount);
        assertEquals(12, sp().getInt("age", 0));
        // A second checkIsVerify must not fire the loader listener again, so it still holds one
        // entry.
        limit.checkIsVerify("u1");
        idle();
        assertEquals(1, loaded.size());
        // With ping_interval 1, a getBehaviourJump call reaches the service within the polling
        // window.
        await(() -> events().contains("getBehaviourJump"));
    }

    @Test
    public void serverArraysAndHolidayRulesAreTaken() throws Exception {
        // day_type 2 marks a holiday, and holiday_limit_minute 2 becomes holidayLimit 120, counted
        // in seconds. The next record has no day_type, so it turns the holiday off.
        login("bradedex", minor(12, "\"day_type\":2,\"holiday_limit_minute\":2"));
        assertTrue(LimitVerifier.isHoliday);
        assertEquals(120, LimitVerifier.holidayLimit);
        // The array sets a 1-minute cap over a 1-day period. 100 s of play exceeds it, so
        // isShowIDCardView stores period day 1 and the 100 s played.
        login("bradedex", minor(12, "\"total_minute_limit_array\":[{\"stat_period_day\":1,\"total_minute_limit\":1},"
                + "{\"stat_period_day\":-1,\"total_minute_limit\":0}]"));
        assertFalse(LimitVerifier.isHoliday);
        limit.onResume();
        // idleFor moves the looper clock that setUp tied to the library's wall clock, so this
        // counts as 100 s between onResume and the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        limit.isShowIDCardView();
        assertEquals(1, sp().getInt("limitPeriodDay", 0));
        assertEquals(100, sp().getInt("limitPeriodTime", 0));
    }

    @Test
    public void visitorAfterAHolidayAccountKeepsTheVisitorLimit() throws Exception {
        List<Integer> remaining = new ArrayList<>();
        limit.setRemainingTimeCallback(remaining::add);
        // Here a 10-year-old with a 50-minute holiday limit plays 120 s, and then a visitor record
        // with no age arrives for guest-b.
        login("bradedex", minor(10, "\"day_type\":2,\"holiday_limit_minute\":50"));
        limit.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        limit.onPause();
        limit.onLogout();
        Initialization.setRecord(new JSONObject(record("")));
        limit.checkIsVerify("guest-b");
        // guest-b's usage map holds 15 entries once it has loaded.
        await(() -> LimitDbCache.dailyUsage.size() == 15);
        limit.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(200));
        limit.isShowIDCardView();
        // 3400 = 3600 - 200, so the visitor starts from a 3600 s allowance. That is neither the
        // holiday's 3000 s nor a total reduced by the first user's 120 s.
        assertEquals("[3400]", remaining.toString());
    }

    @Test
    public void playTimeIsCountedPerSession() throws Exception {
        List<Integer> remaining = new ArrayList<>();
        limit.setRemainingTimeCallback(remaining::add);
        // With no server limits, a 12-year-old has 5400 s a day, so 300 s of play leaves 5100.
        login("bradedex", minor(12, ""));
        limit.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        limit.isShowIDCardView();
        assertEquals("[5100]", remaining.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // onPause stores the further 120 s. The table then holds two rows for "u1" totalling 420 =
        // 300 + 120.
        limit.onPause();
        await(() -> sum("gametime") == 420);
        assertEquals(2, rows());
        // The callback fires only from isShowIDCardView, so it has no second entry. No period is
        // stored because play stayed under the limit.
        assertEquals(1, remaining.size());
        assertEquals(0, sp().getInt("limitPeriodDay", 0));
    }

    @Test
    public void playOverTheDailyLimitKeepsThePeriodAndFloorsAt0() throws Exception {
        // The saved 5400 s plus 60 s of play gives 5460, over the 5400 s day. The remaining time
        // is reported as 0 rather than -60, and the period is stored as day 1 with 5460 s.
        saveRow(today(), 5400, 0);
        List<Integer> remaining = new ArrayList<>();
        limit.setRemainingTimeCallback(remaining::add);
        login("bradedex", minor(12, ""));
        limit.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        limit.isShowIDCardView();
        assertEquals("[0]", remaining.toString());
        assertEquals(1, sp().getInt("limitPeriodDay", 0));
        assertEquals(5460, sp().getInt("limitPeriodTime", 0));
    }

    @Test
    public void adultsAndClosedLimitsCountNoTime() throws Exception {
        // Neither an adult aged 20 nor a 12-year-old under limit_open false gets play time
        // written.
        login("bradedex", minor(20, ""));
        limit.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        limit.onPause();
        login("bradedex", "{\"code\":0,\"verified\":true,\"verification_open\":true,\"limit_open\":false,\"age\":12}");
        limit.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        limit.onPause();
        // Gives any background write 200 ms to land before the table is checked for zero rows.
        Thread.sleep(200);
        assertEquals(0, rows());
    }

    @Test
    public void minorUsedUpTheDayIsToldToStop() throws Exception {
        // With remaining_second_2 at 1 and a 1 s ping, isShowIDCardView turns true once that
        // second is used up.
        login("bradedex", minor(12, "\"ping_interval\":1,\"remaining_second_2\":1"));
        limit.onResume();
        await(() -> limit.isShowIDCardView());
        limit.showTipView();
        assertEquals("按国家规定，当天游戏时长已达到上限，请明天再继续游戏。", shown());
        assertEquals("知道了", dialog().actionButton.getText().toString());
        // After the daily-limit tip with its single acknowledge button, childHasGameTime is set
        // and the next isShowIDCardView call returns false.
        assertTrue(sp().getBoolean("childHasGameTime", false));
        assertFalse(limit.isShowIDCardView());
    }

    @Test
    public void minorAtNightIsToldToStop() throws Exception {
        // With local time at noon and NIGHT's window, showTipView refuses the minor with the night
        // message, giving both hours as 23. It also logs event 188 with session_duration -1 and
        // reason 0.
        login("bradedex", minor(12, NIGHT));
        limit.showTipView();
        assertEquals("因未满18周岁，晚上 23 点 - 早上 23 点暂时不能进行游戏。", shown());
        assertTrue(events().contains("customizeEvent 188 {\"age\":12,\"session_duration\":-1,\"reason\":0}"));
    }

    @Test
    public void visitorWhoseTimeIsOverIsToldToVerify() throws Exception {
        // The same used-up second for a visitor brings the visitor message with a go-verify button
        // and event 189 with reason 0.
        login("bradedex", record("\"ping_interval\":1,\"remaining_second_2\":1"));
        limit.onResume();
        await(() -> limit.isShowIDCardView());
        limit.showTipView();
        assertEquals("游客体验时间结束，请前往实名认证。", shown());
        assertEquals("前往实名", dialog().actionButton.getText().toString());
        assertTrue(events().contains("customizeEvent 189 {\"reason\":0}"));
    }

    @Test
    public void verifyScreenIsTheServicesOrTheChannels() throws Exception {
        // An unverified user with verification open is sent to the service's verify screen. Once
        // the channel is samsung, startVerifyIDCardView calls the channel's verify interface
        // instead, exactly once.
        login("bradedex", "{\"code\":0,\"verified\":false,\"verification_open\":true,\"limit_open\":false}");
        limit.showIDCardView();
        assertTrue(events().contains("startVerifyActivity"));
        List<String> channel = new ArrayList<>();
        limit.setChannelVerifyInterface(() -> channel.add("verify"));
        limit.init(activity, "samsung");
        limit.startVerifyIDCardView();
        assertEquals(1, channel.size());
    }

    @Test
    public void chargeRefusalsForVisitorsAndYoungChildren() throws Exception {
        // a stored under-8 record, before this run's rules have loaded
        limit.init(activity, "bradedex");
        // The seeded preferences hold a verified age of 6, so the refusal comes even before any
        // record has loaded.
        limit.setIsVerificationOpen(true, true);
        sp().edit().putBoolean("verify", true).putInt("age", 6).apply();
        assertFalse(limit.allowToCharge(100));
        assertEquals("按国家规定，未满8周岁的玩家暂时不能充值。", shown());
        // A visitor record gives the visitor refusal. After accountType(2), the same record gives
        // the unverified-account refusal instead.
        login("bradedex", record(""));
        assertFalse(limit.allowToCharge(100));
        assertEquals("游客模式下无法进行充值，请前往实名认证。", shown());
        limit.accountType(2);
        assertFalse(limit.allowToCharge(100));
        assertEquals("该账号还未实名认证，无法充值，请前往实名认证。", shown());
        login("bradedex", minor(6, ""));
        assertFalse(limit.allowToCharge(100));
        assertEquals("按国家规定，未满8周岁的玩家暂时不能充值。", shown());
        // Even with zero amount limits from the server, age 6 gets the under-8 message, not an
        // amount message.
        login("bradedex", minor(6, "\"total_amount_limit_array\":[{\"stat_period_day\":0,\"total_amount_limit\":0}],"
                + "\"max_amount_single\":0"));
        assertFalse(limit.allowToCharge(100));
        assertEquals("按国家规定，未满8周岁的玩家暂时不能充值。", shown());
    }

    @Test
    public void chargeLimitsForMinorsNameTheAmounts() throws Exception {
        // Amounts are in hundredths of a yuan. For age 12, 5000 (50 yuan) passes silently and 5001
        // is refused. For age 17 the caps are 100 and 400 yuan, so 10001 fails.
        login("bradedex", minor(12, ""));
        assertTrue(limit.allowToCharge(5000));
        assertNull(shown());
        assertFalse(limit.allowToCharge(5001));
        assertEquals("超过限额，8周岁以上未满16周岁的用户，每次充值不得超过 50 元，30 天累计充值不得超过 200 元。", shown());
        login("bradedex", minor(17, ""));
        assertFalse(limit.allowToCharge(10001));
        assertEquals("超过限额，16周岁以上未满18周岁的用户，每次充值不得超过 100 元，30 天累计充值不得超过 400 元。", shown());
        long now = System.currentTimeMillis() / 1000;
        // The server's own caps appear in the message: 30 yuan per charge and 100 yuan, or 10000,
        // per 7 days, with 9500 already paid. A charge of 1000 is refused with code 1002 and
        // limitMoney 500 = 10000 - 9500, and then exactly 500 passes.
        login("bradedex", minor(7, "\"max_amount_single\":30,\"total_amount_limit_array\":[{\"stat_period_day\":7,"
                + "\"total_amount_limit\":100}],\"pay_records\":[{\"pay_time\":" + now + ",\"real_currency_amount\":9500}]"));
        assertFalse(limit.allowToCharge(1000));
        assertEquals("超过限额，7 周岁的用户，每次充值不得超过 30 元，7 天累计充值不得超过 100 元。", shown());
        assertEquals(1002, dialog().limitCode);
        assertEquals(500, dialog().limitMoney);
        assertTrue(limit.allowToCharge(500));
    }

    @Test
    public void chargesAllowedWithoutLocalLimits() throws Exception {
        // Each of these gets a yes with no dialog: a huawei channel, a record with verify_state 1,
        // an adult at any amount, and a record with verification closed.
        login("huawei", record(""));
        assertTrue(limit.allowToCharge(100));
        login("bradedex", record("\"verify_state\":1"));
        assertTrue(limit.allowToCharge(100));
        login("bradedex", minor(20, ""));
        assertTrue(limit.allowToCharge(1000000));
        login("bradedex", "{\"code\":0,\"verified\":false,\"verification_open\":false}");
        assertTrue(limit.allowToCharge(100));
        assertNull(shown());
    }

    @Test
    public void minorChargesAreRecordedAndCounted() throws Exception {
        login("bradedex", minor(12, ""));
        // A recorded charge of 19500 for a 12-year-old, written on another thread, leaves 20000 -
        // 19500 = 500 of the 30-day cap. So 1000 is refused with limitMoney 500, and an adult's
        // 300 later adds no row.
        limit.updateMothTotalMoney(19500);
        await(() -> sum("money") == 19500);
        assertFalse(limit.allowToCharge(1000));
        assertEquals(500, dialog().limitMoney);
        login("bradedex", minor(20, ""));
        limit.updateMothTotalMoney(300);
        Thread.sleep(200);
        assertEquals(1, rows());
    }

    @Test
    public void channelVerificationStoresStateAndAnswers() throws Exception {
        List<String> answers = new ArrayList<>();
        limit.setChannnelVerificationCallBack(new ChannnelVerificationCallBack() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFail(String err, int code) {
                answers.add("fail " + code);
            }
        });
        login("bradedex", record(""));
        // Saving age 15 sets verify and age and answers the channel callback with JSON carrying
        // the age. It also logs event 190.
        limit.saveVeriftStateAndAge(15);
        assertTrue(sp().getBoolean("verify", false));
        assertEquals(15, sp().getInt("age", 0));
        idle();
        assertEquals(15, new JSONObject(answers.get(0)).getInt("age"));
        assertTrue(events().contains("customizeEvent 190 {\"age\":15}"));
        // Saving a pi answers with verified true. Clearing then sets verify to false and age to 0.
        limit.saveVeriftStateAndPi("pi-1");
        idle();
        assertTrue(new JSONObject(answers.get(1)).getBoolean("verified"));
        limit.cleanVeriftStateAndAge();
        assertFalse(sp().getBoolean("verify", true));
        assertEquals(0, sp().getInt("age", -1));
        // After re-init with huawei, a further save brings no third answer.
        limit.init(activity, "huawei");
        limit.saveVeriftStateAndAge(15);
        idle();
        assertEquals(2, answers.size());
    }

    @Test
    public void serviceVerificationResults() throws Exception {
        List<String> answers = new ArrayList<>();
        VerificationResultCallBack callBack = new VerificationResultCallBack() {
            @Override
            public void onSuccess(String result) {
                answers.add("ok");
            }

            @Override
            public void onFail(String err, int code) {
                answers.add("fail");
            }
        };
        limit.setVerificationResultCallBack(callBack);
        // With not_user_center set, a visitor record makes showBradedexIDCardView report a
        // failure.
        login("bradedex", record("\"not_user_center\":true"));
        limit.showBradedexIDCardView();
        idle();
        assertEquals("[fail]", answers.toString());
        // An age-16 record reports success, stores the age and shows the success dialog with an
        // enter-game button.
        Initialization.setRecord(new JSONObject(minor(16, "\"not_user_center\":true")));
        limit.showBradedexIDCardView();
        idle();
        assertEquals("实名认证成功", shown());
        assertEquals("进入游戏", dialog().actionButton.getText().toString());
        assertEquals(16, sp().getInt("age", 0));
        // As account type 1 with verify cleared, the call shows the bind-account prompt and
        // reports success again.
        limit.accountType(1);
        sp().edit().putBoolean("verify", false).apply();
        limit.showBradedexIDCardView();
        idle();
        assertEquals("游客模式无法保障账号安全，容易丢失数据，请前往绑定账号。", shown());
        assertEquals("[fail, ok, ok]", answers.toString());
        List<String> info = new ArrayList<>();
        // getVerificationInfo answers with the stored age of 16.
        limit.getVerificationInfo(new IsVerificationCallBack() {
            @Override
            public void onSuccess(String result) {
                info.add(result);
            }

            @Override
            public void onFail(String err, int code) {
                info.add("fail");
            }
        });
        idle();
        assertEquals(16, new JSONObject(info.get(0)).getInt("age"));
    }

    @Test
    public void dialogButtonsPassCodesAndOpenScreens() throws Exception {
        List<String> money = new ArrayList<>();
        limit.setLimitMoneyListener((code, result) -> money.add(result));
        login("bradedex", minor(12, ""));
        // Age 12 asking for 6000: the action button passes code 1002 with canChargeMoney 5000, the
        // single-charge cap, and closes the dialog.
        limit.allowToCharge(6000);
        dialog().actionButton.performClick();
        assertEquals("{\"code\":1002,\"canChargeMoney\":5000}", money.get(0));
        assertNull(shown());
        login("bradedex", record(""));
        // A visitor's cancel passes code 1003 with 0, and confirm opens the service's verify
        // screen.
        limit.allowToCharge(100);
        dialog().cancelButton.performClick();
        assertEquals("{\"code\":1003,\"canChargeMoney\":0}", money.get(1));
        limit.allowToCharge(100);
        dialog().confirmButton.performClick();
        assertTrue(events().contains("startVerifyActivity"));
        // A confirm button worded for binding opens the user center instead of the verify screen.
        limit.startActivity(-1, -1, "取消", "前往绑定", "t", "c", false, "前往实名");
        dialog().confirmButton.performClick();
        assertTrue(events().contains("startUserCenter"));
        List<String> channel = new ArrayList<>();
        limit.setChannelVerifyInterface(() -> channel.add("verify"));
        // With a samsung channel and the boolean set to true, the action button calls the
        // channel's verify interface.
        limit.init(activity, "samsung");
        limit.startActivity(-1, -1, "取消", "前往实名", "t", "c", true, "前往实名");
        dialog().actionButton.performClick();
        assertEquals(1, channel.size());
        // The visitor-time-end button finishes the activity and kills the process; ShadowProcess
        // only records the kill.
        limit.visitorTimeEnd();
        dialog().actionButton.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void otherPrompts() throws Exception {
        login("bradedex", minor(12, ""));
        // A minor sees the remaining-minutes tip with one action button. A visitor sees the
        // visitor variant with the button row visible.
        limit.showRemainTimeView(30);
        assertEquals("今日游戏时间剩余 30 分钟，请注意合理安排时间。", shown());
        assertEquals(View.VISIBLE, dialog().actionButton.getVisibility());
        login("bradedex", record(""));
        limit.showRemainTimeView(5);
        assertEquals("游客模式体验时间剩余 5 分钟，请实名后再进行游戏。", shown());
        assertEquals(View.VISIBLE, dialog().buttonLayout.getVisibility());
        // setHuaweiDuration returns false below 5400 s. At 5400 it shows the daily-limit tip, logs
        // event 188 with session_duration 5400 and reason 1, and blocks isShowIDCardView.
        assertFalse(limit.setHuaweiDuration(5399));
        assertTrue(limit.setHuaweiDuration(5400));
        assertEquals("按国家规定，当天游戏时长已达到上限，请明天再继续游戏。", shown());
        assertTrue(events().contains("customizeEvent 188 {\"age\":17,\"session_duration\":5400,\"reason\":1}"));
        assertFalse(limit.isShowIDCardView());
        limit.visitorTimeEnd();
        assertEquals("游客体验时间结束，退出游戏或重新登录并实名认证。", shown());
        dialog().dismiss();
        limit.showAgainTipsActivity();
        assertEquals("游客体验时间结束，请前往实名认证。", shown());
        dialog().dismiss();
        // With verification closed, setHuaweiDurationConfig returns false even at 100000 s, and
        // visitorTimeEndConfig shows nothing.
        limit.setIsVerificationOpen(false, false);
        assertFalse(limit.setHuaweiDurationConfig(100000));
        limit.visitorTimeEndConfig();
        assertNull(shown());
    }

    @Test
    public void platformConfigReadsTheAsset() {
        // Reads the bundled config. The app id 1001 and platform id 2 are the appId and pid that
        // GameTest expects in the game URL.
        PlatformConfig.init(activity);
        assertEquals(1001, PlatformConfig.getInstance().getAppId());
        assertEquals(2, PlatformConfig.getInstance().getPlatformId());
        assertEquals("1.0.0", PlatformConfig.getInstance().getVersion());
        assertEquals("2", PlatformConfig.getInstance().get(PlatformConfig.SINGLE));
    }
}
