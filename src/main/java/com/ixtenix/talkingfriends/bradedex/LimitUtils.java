/*
 * Enforces real-name verification and the play-time and recharge limits for minors on top of the
 * Initialization service. It does this through a lazily created singleton whose switches, age and
 * verification flags live in the "limit" SharedPreferences. init must run first, because getSP
 * reads from the activity it stores. checkIsVerify then requests the verification state and pay
 * records, and the listeners pass the answers to parseUsercenterJson, which builds the time and
 * charge limit lists that allowToCharge and updateTodayGameTime consult. Play time accrues through
 * onResume, onPause and onGameTimeEnd, while a timer and scheduleTimeStart poll isShowIDCardView
 * and showIDCardView to raise dialogs through one shared LimitDialog.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Toast;

import com.quanorix.Initialization;
import com.quanorix.listener.IsVerificationResultListener;
import com.quanorix.listener.PayRecordListener;
import com.quanorix.listener.ThirdVerificationResultListener;
import com.quanorix.listener.VerificationResultListener;
import com.ixtenix.talkingfriends.bradedex.listener.CanCahrgeMoneyCallback;
import com.ixtenix.talkingfriends.bradedex.listener.ChannnelVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.IsVerificationCallBack;
import com.ixtenix.talkingfriends.bradedex.listener.LimitMoneyListener;
import com.ixtenix.talkingfriends.bradedex.listener.LoadRealMsgListener;
import com.ixtenix.talkingfriends.bradedex.listener.LoaderIsVerifyListener;
import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;
import com.ixtenix.talkingfriends.bradedex.listener.VerificationResultCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * Keeps per-session state in instance fields and shares usage totals with LimitVerifier and
 * LimitDbCache through their static fields, so the resets in checkIsVerify and parseUsercenterJson
 * affect those classes too.
 */
public class LimitUtils {
	private static LimitUtils instance;
	/**
	 * Set by init. getSP and every dialog read it, so init must come before them, and the
	 * startActivity overloads show nothing while it is null.
	 */
	private Activity mActivity;
	/**
	 * Player id stored by checkIsVerify and cleared by onLogout; while it is empty the ping task,
	 * the minute check and all time and money recording do nothing.
	 */
	private String mOpenId;

	/**
	 * Cached by getSP on first use.
	 */
	private SharedPreferences sp;
	private LimitMoneyListener limitMoneyListener;
	private VerificationResultCallBack mVerificationResultCallBack;
	private ChannnelVerificationCallBack mChannnelVerificationCallBack;
	private LoaderIsVerifyListener loaderIsVerifyListener;
	private RemainingTimeCallback mRemainingTimeCallback;
	// 是否走渠道实名
	private List<String> channelList = Arrays.asList("huawei", "huaweisingle", "samsungonline",
			"samsung","coolpad");
	/**
	 * Channel passed to init; the two names compared with equals in several methods below make
	 * charging, verification saving and the ID card dialogs return early.
	 */
	private String mChannelName= "bradedex";
	/**
	 * Single dialog reused by every startActivity overload; it is created lazily on the UI thread.
	 */
	private LimitDialog dialog;
	private static final String tips_bind_phone_title = "账号提示";
	private static final String tips_bind_phone = "游客模式无法保障账号安全，容易丢失数据，请前往绑定账号。";
	public static final String tips_button_bind = "前往绑定";
	private static final String tips_content_success = "实名认证成功";
	private static final String tips_button_entergame = "进入游戏";
	public static final String tips_button_confrim = "确认";
	public static final String tips_button_cancle = "取消";
	public static final String tips_name = "前往实名";
	private static final String tips_login = "防沉迷提示";
	private static final String tips_login_content = "游客体验时间结束，请前往实名认证。";
	private static final String tips_login_content_finishgame = "按国家规定，当天游戏时长已达到上限，请明天再继续游戏。";
	private static final String tips_login_content_huawei = "游客体验时间结束，退出游戏或重新登录并实名认证。";
	public static final String tips_button_tomorrow = "知道了";
	public static final String tips_botton_wait = "稍后操作";
	private static final String tips_login_content_rest = "因未满18周岁，晚上 %s 点 - 早上 %s 点暂时不能进行游戏。";
	private static final String tips_charge_title = "无法充值";

	private static final String tips_charge_content_visitor = "游客模式下无法进行充值，请前往实名认证。";
	private static final String tips_charge_content_visitor2 = "该账号还未实名认证，无法充值，请前往实名认证。";
	private static final String tips_charge_content_8 = "按国家规定，未满8周岁的玩家暂时不能充值。";
	private static final String tips_charge_content_7 = "超过限额，%s 周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
	private static final String tips_charge_content_16 = "超过限额，8周岁以上未满16周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
	private static final String tips_charge_content_18 = "超过限额，16周岁以上未满18周岁的用户，每次充值不得超过 %s 元，%s 天累计充值不得超过 %s 元。";
	private static final String tips_remain_time_visitor = "游客模式体验时间剩余 %s 分钟，请实名后再进行游戏。";
	private static final String tips_remain_time_verify = "今日游戏时间剩余 %s 分钟，请注意合理安排时间。";
	private static final String toast_already_verify = "您的设备实名信息已存在金科游戏平台实名库，目前可以正常进行体验";

	/**
	 * Minutes; with no server time limits, an unverified player gets visitorTime * 60 = 3600
	 * seconds over a period of day days.
	 */
	private int visitorTime = 60;// 游客模式体验的时间
	// 游客统计周期天数
	private int day = 15;
	// 未成年体验总时长
	private int childTime = 90;
	// 未成年体验天数
	private int childDay = 1;
	/**
	 * Minutes allowed on a holiday when the server sends no holiday_limit_minute: 180 * 60 = 10800
	 * seconds. The money fields below are in hundredths of the shown unit, because the dialogs
	 * divide by 100, so 5000 is displayed as 50.
	 */
	private int holidayTime = 180;

	// 未成年人8 -16单次充值不能超过
	private int child8_16Money_single = 5000;
	// 未成年人8 -16统计周期内累计充值不能超过
	private int child8_16Money_month = 20000;
	// 充值统计周期天数
	private int child_month = 30;
	// 未成年人16 -18单次充值不能超过
	private int child16_18Money_single = 10000;
	// 未成年人16 -18统计周期内累计充值不能超过
	private int child16_18Money_month = 40000;
	/**
	 * Wall-clock milliseconds at which the current session segment began; onResume and every
	 * onGameTimeEnd reset it.
	 */
	private long startTime;
	private boolean isVisotor;
	private boolean isAdults;
	private final String TAG = "LIBADS_LimitUtils";
	private final static ScheduledExecutorService excutor = Executors
			.newSingleThreadScheduledExecutor();
	/**
	 * Seconds counted by the ping task since the last login or verification result;
	 * isShowIDCardView compares it with remainingTotal.
	 */
	private int appStartRemaingTime;
	/**
	 * Play-time limits in seconds, each a period in days plus a total, built by
	 * parseUsercenterJson; it stays null until the first parse, which makes updateTodayGameTime
	 * skip recording.
	 */
	private List<ServerLimitData> gameTimeLimitList;
	/**
	 * Recharge limits in hundredths, built the same way; while null, isAllowRecharge lets the
	 * charge through.
	 */
	private List<ServerLimitData> gameChargeLimitList;
	private int mAge;
	/**
	 * Seconds after midnight: 28800 is 08:00 and 79200 is 22:00. A verified minor may play only
	 * between them, and the server's underage_service_time can replace both values.
	 */
	private int underageStartTimeSec = 28800;
	private int underageEndTimeSec = 79200;
	/**
	 * -1 means no single-charge cap is known, which makes isAllowRecharge skip every money check
	 * and allow the charge.
	 */
	private int maxSingleAmount = -1;
	private boolean shouldCountTime;
	/**
	 * -1 until accountType is called; values 2 and 4 select the unverified-account charge message,
	 * and 1 can trigger the bind prompt.
	 */
	private int accountType = -1;

	/**
	 * Replaced from the verification response: seconds between pings, the ping counter below which
	 * behaviour is reported, and the counter at which the play-time dialog is due. actionReport 2
	 * enables the ping timer.
	 */
	private int pingInterval = 60;
	private int remainingTotalPing = 3600;
	private int remainingTotal = 3600;
	private int actionReport = 2;
	/**
	 * Created as a daemon, so the timer thread does not keep the process alive.
	 */
	private Timer timer = new Timer(true);
	/**
	 * Every pingInterval seconds, while a player is logged in and time is counted, adds
	 * pingInterval to appStartRemaingTime and reports behaviour while the count before adding is
	 * below remainingTotalPing. With 60 and 3600 it reports on the ticks that bring the count to
	 * 60 through 3600, which is 60 reports, and then stays silent.
	 */
	private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			if (!TextUtils.isEmpty(mOpenId)) {
				if (shouldCountTime && actionReport == 2) {
					appStartRemaingTime = appStartRemaingTime + pingInterval;
					Log.d(TAG, "appStartRemaingTime :" + appStartRemaingTime + " remainingTotal: " + remainingTotal + " remainingTotalPing:" + remainingTotalPing);
					if (appStartRemaingTime - pingInterval < remainingTotalPing) {
						Initialization.getBehaviourJump();
					}
				}
			}
		}
	};
	private ChannelVerifyInterface channelVerifyInterface;

	/**
	 * Refetches the verification state and writes verify, both switches, age and verifyState to
	 * preferences, but only when the response has a code field; unlike parseUsercenterJson it
	 * rebuilds no limits. onLoadSuccess runs after both success and failure, so the callback
	 * cannot tell them apart.
	 */
	private void againLoadRealMsg(final LoadRealMsgListener callback){
		Initialization.isRealNameVerification();
		Initialization.setIsVerificationResultListener(new IsVerificationResultListener() {
			@Override
			public void onSuccess(String s) {
				LogUtil.info(TAG,"againLoadRealMsg--onSuccess");
				try {
					SharedPreferences.Editor edit = getSP().edit();
					JSONObject jsonObject = new JSONObject(s);
					if(jsonObject.has("code")){
						int code = jsonObject.getInt("code");
						boolean verified = jsonObject.optBoolean("verified", false);
						edit.putBoolean("verify",verified);
						edit.putBoolean("verificationOpen", jsonObject.optBoolean("verification_open", false));
						edit.putBoolean("limitOpen", jsonObject.optBoolean("limit_open", false));
						mAge = jsonObject.optInt("age", 0);
						edit.putInt("age",mAge);
						edit.putInt("verifyState", jsonObject.optInt("verify_state", -1));
						edit.apply();
					}
				} catch (Exception e) {
					LogUtil.warn(TAG,"againLoadRealMsg--exception:"+e.getMessage());
				}
				if(callback!=null){
					callback.onLoadSuccess();
				}
			}
			@Override
			public void onFail(String s, int i) {
				LogUtil.warn(TAG,"againLoadRealMsg--onFail:"+i+"//"+s);
				if(callback!=null){
					callback.onLoadSuccess();
				}
			}
		});
	}

	/**
	 * Deletes stored LimitBean rows older than one month and three days. The yyyyMMdd strings have
	 * a fixed width, so the < comparison in the query follows calendar order. The asynchronous
	 * find runs first only so the delete is skipped when nothing matches.
	 */
	private void deleteMothAgoData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH, -1);
		calendar.add(Calendar.DAY_OF_MONTH, -3);
		final String condition = sdf.format(calendar.getTime());
		LogUtil.info(TAG, "删除condition: " + condition);
		LitePal.where("date < ? ", condition).findAsync(LimitBean.class)
				.listen(new FindMultiCallback<LimitBean>() {
					@Override
					public void onFinish(List<LimitBean> list) {
						LogUtil.info(TAG, "limitBeans: " + list.size());
						if (list.size() > 0) {
							LitePal.deleteAllAsync(LimitBean.class, "date < ?", condition).listen(
									new UpdateOrDeleteCallback() {
										@Override
										public void onFinish(int i) {
											LogUtil.info(TAG, "删除数据是否成功: " + i);
										}
									});
						}
					}
				});
	}

	/**
	 * Creates the single instance on the first call, without any synchronization.
	 */
	public static LimitUtils getInstance() {
		if (instance == null) {
			instance = new LimitUtils();
		}
		return instance;
	}

	/**
	 * Sets isVisotor when the stored verify flag is false, and isAdults when the stored age is at
	 * least 18. It only ever sets these flags to true, and a missing age reads as -99, so in that
	 * case isAdults keeps its value.
	 */
	private void initData() {
		boolean isVisotor = getSP().getBoolean("verify", false);
		int age = getSP().getInt("age", -99);
		LogUtil.info(TAG, "初始化: " + isVisotor + " " + age + " version 1.10");
		// 判断是否是已实名的用户
		if (!isVisotor) {
			this.isVisotor = true;
		}
		if (age >= 18) {
			this.isAdults = true;
		}
	}

	public void accountType(int type) {
		LogUtil.info(TAG,"accountType: " + type);
		accountType = type;
	}

	public int getAccountType() {
		return accountType;
	}

	/**
	 * 是否允许充值
	 * @param money
	 * @return
	 */
	public boolean allowToCharge(int money) {

		// On the two channels checked here, charging is always allowed. When the stored
		// verifyState is 1, the charge is allowed at once and the verification state is refreshed
		// in the background, with the callback only logging. Every other state goes through
		// isAllowRecharge.
		if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
			return true;
		}

		int verifyState = getSP().getInt("verifyState", -1);
		if(verifyState == 1){
			againLoadRealMsg(new LoadRealMsgListener() {
				@Override
				public void onLoadSuccess() {
					LogUtil.info(TAG,"---onLoadSuccess-- ");
				}
			});
			return true;
		}else{
			LogUtil.info(TAG,"---isAllowRecharge-- ");
			return isAllowRecharge(money);

		}
	}

	/**
	 * Returns true whenever verification is off or only verification is on. Only with both
	 * switches on does it check the stored verify flag and age against the charge limits. Every
	 * refusal shows a dialog, reports event 187, adds event 189 for unverified players, and
	 * returns false.
	 */
	private boolean isAllowRecharge(final int money) {
		if (!isVerificationOpen()) {
			LogUtil.info(TAG,"---后台已关闭实名-- ");
			return true;
		} else if (isVerificationOpen() && !isLimitOpen()) {
			// 后台纯实名
			LogUtil.info(TAG,"---后台开启实名，关闭防沉迷--- ");
			return true;
		} else if (isVerificationOpen() && isLimitOpen()) {
			// 后台开启防沉迷
			LogUtil.info(TAG,"---后台开启实名，开启防沉迷--- ");
			SharedPreferences preferences = getSP();
			final int age = preferences.getInt("age", 0);
			boolean verify = preferences.getBoolean("verify", false);
			// An unverified player is refused outright; accountType 2 or 4 gets the "account not
			// yet verified" text instead of the visitor text.
			if (!verify) {
				startActivity(1003, 0, tips_button_cancle, tips_name, tips_charge_title,
						accountType != 2 && accountType != 4 ? tips_charge_content_visitor
								: tips_charge_content_visitor2,
						false, tips_name);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.putOpt("reason", 1);
					// 展示实名认证
					sendEventId(189, jsonObject.toString());
					jsonObject = new JSONObject();
					jsonObject.putOpt("age", 0);
					jsonObject.putOpt("real_currency_amount", 0);
					jsonObject.putOpt("history_recharge ", 0);
					jsonObject.putOpt("reason", 0);
					// 展示未成年消费限额
					sendEventId(187, jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return false;
			}

			// Age defaults to 0 when never stored, so an unverified-age record falls into this
			// branch. Charging is refused only when no recharge limits are configured or loaded.
			if (age < 8 && (gameChargeLimitList == null || gameChargeLimitList.size() == 0)) {
				startActivity(1003, 0, tips_button_cancle, tips_name, tips_charge_title,
						tips_charge_content_8, true, tips_button_confrim);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.putOpt("age", age);
					jsonObject.putOpt("real_currency_amount", money);
					jsonObject.putOpt("history_recharge ", 0);
					jsonObject.putOpt("reason", 0);
					// 展示未成年消费限额
					sendEventId(187, jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return false;
			}

			// Money checks run only for ages 0 to 17 and only once maxSingleAmount is known;
			// otherwise the method falls through and allows the charge.
			if (age >= 0 && age < 18 && maxSingleAmount != -1) {
				// Shows the dialog for a refused charge, passing allowedMoney to the dialog as
				// limitMoney; every call below passes code 0.
				CanCahrgeMoneyCallback canCahrgeMoneyCallback = new CanCahrgeMoneyCallback() {
					@Override
					public void canCahrgeMoney(int code, int allowedMoney, int limitDay, int limitMoney, int totalMoney) {
						LogUtil.info(TAG, "---code: " + code + " --允许充值额：" + allowedMoney + " --周期天： " + limitDay
								+ " --周期允许总额： " + limitMoney + " --历史已充值额: " + totalMoney);
						if (code == 0) {
							// When the caller passed no period or total, and the single configured
							// limit has period 0 and total 0, charging is fully barred, so the
							// under-8 message is shown instead of amounts.
							if (gameChargeLimitList.size() == 1 && limitDay == 0 && limitMoney == 0) {
								int periodDay = gameChargeLimitList.get(0).statPeriodDay;
								int periodTotal = gameChargeLimitList.get(0).totalLimit;
								if (periodDay == 0 && periodTotal == 0) {
									startActivity(1003, 0, tips_button_cancle, tips_name, tips_charge_title,
											tips_charge_content_8, true, tips_button_confrim);
									try {
										JSONObject jsonObject = new JSONObject();
										jsonObject.putOpt("age", age);
										jsonObject.putOpt("real_currency_amount", money);
										jsonObject.putOpt("history_recharge ", 0);
										jsonObject.putOpt("reason", 0);
										// 展示未成年消费限额
										sendEventId(187, jsonObject.toString());
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return;
								}
							}
							LogUtil.info(TAG,"---canChargeMoney--- ");
							// No period is passed when only the single cap was exceeded; the loop
							// then fills the text from the last configured limit.
							if (gameChargeLimitList.size() > 0 && limitDay == 0 && limitMoney == 0) {
								for (ServerLimitData data : gameChargeLimitList) {
									limitDay = data.statPeriodDay;
									limitMoney = data.totalLimit;
								}
							}

							// Example: age 12, maxSingleAmount 5000, a 30-day period and limit
							// 20000 put 50, 30 and 200 into the 8 to 16 message.
							if (age >= 8 && age < 16) {
								startActivity(1002, allowedMoney, tips_button_cancle, tips_name, tips_charge_title,
										String.format(tips_charge_content_16, maxSingleAmount / 100, limitDay, limitMoney / 100),
										true, tips_button_confrim);
							} else if (age >= 16 && age < 18) {
								startActivity(1002, allowedMoney, tips_button_cancle, tips_name, tips_charge_title,
										String.format(tips_charge_content_18, maxSingleAmount / 100, limitDay, limitMoney / 100),
										true, tips_button_confrim);
							} else {
								startActivity(1002, allowedMoney, tips_button_cancle, tips_name, tips_charge_title,
										String.format(tips_charge_content_7, age, maxSingleAmount / 100, limitDay, limitMoney / 100),
										true, tips_button_confrim);
							}

							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.putOpt("age", age);
								jsonObject.putOpt("real_currency_amount", money);
								jsonObject.putOpt("history_recharge ", totalMoney);
								jsonObject.putOpt("reason", limitDay);
								// 展示未成年消费限额
								sendEventId(187, jsonObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				};
				LogUtil.info(TAG,"VerifyLimitHelper---canCharge: " + money);
				int result;
				// Without a charge limit list, result is -1 and the charge is allowed.
				if (gameChargeLimitList == null) {
					result = -1;
				} else {
					boolean exceedLimit = false;
					int exceedDay = 0;
					int historyMoney = 0;
					int totalLimit = 0;
					// result starts at Integer.MAX_VALUE and ends as the smallest remaining
					// allowance among the exceeded limits. totalLimit and historyMoney end as the
					// limit and usage of the last exceeded entry, or 0 when none was exceeded,
					// because the else branch copies the previous totalLimit back.
					result = Integer.MAX_VALUE;
					for (ServerLimitData ld : gameChargeLimitList) {
						// periodDays is one less than the period because today counts as the first
						// day. dayStartSec is UTC midnight, and the next step picks the start of
						// today in a zone eight hours ahead of UTC (57600 s is 16:00 UTC), then
						// moves back periodDays whole days. Example: at 20:00 UTC with a 30-day
						// period, begin is dayStartSec + 57600 - 29 * 86400.
						int periodDays = ld.statPeriodDay - 1;
						long nowSec = System.currentTimeMillis() / 1000L;
						long dayStartSec = nowSec / 86400L * 86400L;
						// 统计周期的起始时间
						long beginSec = (nowSec - dayStartSec < 57600L ? dayStartSec - 28800L : 57600L + dayStartSec)
								- 86400 * periodDays;
						LogUtil.debug(TAG, "HistoryQueryHelper getPeriodMoney " + periodDays + " begin:" + beginSec);
						// 本期充值总额
						int periodMoney = 0;
						// Only records with a payTime strictly after beginSec count; payRecords is
						// filled by payRecordListener.
						for (UsageRecord record : LimitDbCache.payRecords) {
							if (record.payTime > beginSec) {
								periodMoney = record.amount + periodMoney;
							}
						}
						LogUtil.debug(TAG, "HistoryQueryHelper getPeriodMoney res " + periodMoney);
						LogUtil.debug(TAG, "VerifyLimitHelper---canCharge: moneyFromAppStart " + LimitVerifier.moneyFromAppStart);
						// Recorded payments only cover what the pay-record query returned.
						// moneyFromAppStart holds amounts added by updateMothTotalMoney since the
						// last reset, so payments made in this run still count before the records
						// are fetched again.
						int usedMoney = periodMoney + LimitVerifier.moneyFromAppStart;
						int needLimitMoney = ld.totalLimit;
						// Example: limit 20000, used 18000 and a charge of 5000 give 23000, which
						// exceeds the limit, so remainMoney is 2000 and the dialog later offers
						// the lower of 2000 and maxSingleAmount. With 20000 already used,
						// remainMoney is 0 and the charge is refused at once with this entry's
						// figures.
						if (usedMoney + money > needLimitMoney) {
							exceedLimit = true;
							exceedDay = ld.statPeriodDay;
							int remainMoney = needLimitMoney - usedMoney;
							if (remainMoney <= 0) {
								canCahrgeMoneyCallback.canCahrgeMoney(0, remainMoney, exceedDay,
										needLimitMoney, usedMoney);
								return false;
							}
							result = Math.min(result, remainMoney);
							historyMoney = usedMoney;
						} else {
							needLimitMoney = totalLimit;
						}
						totalLimit = needLimitMoney;
					}
					// 超过单次最大限制
					if (!exceedLimit && money <= maxSingleAmount) {
						// Not exceeded and within the single cap: -1 makes the method return true.
						// Otherwise the dialog offers the lower of result and the cap. If no
						// period was exceeded, result is still Integer.MAX_VALUE, so the cap is
						// offered, and the method returns false.
						result = -1;
					} else {
						canCahrgeMoneyCallback.canCahrgeMoney(0,
								result > maxSingleAmount ? maxSingleAmount : result, exceedDay,
								totalLimit, historyMoney);
					}
				}
				// True only when result was set to -1; each refusal leaves it non-negative.
				return result < 0;
			}

			return true;
		} else {
			return true;
		}
	}

	/**
	 * Order matters. The activity is stored before any getSP call, then the method records whether
	 * the channel is in channelList and counts launches in startTimes (parseUsercenterJson shows
	 * its notice only when this count is 1). It loads the config once, registers the verification
	 * listener and prunes old charge rows.
	 */
	public void init(Activity activity, String channelName) {
		mAge = 0;
		mActivity = activity;
		mChannelName = channelName;
		if (channelList.contains(channelName)) {
			getSP().edit().putBoolean("isChannelVerfy", true).apply();
			LogUtil.info(TAG,"---进行渠道实名");
		} else {
			getSP().edit().putBoolean("isChannelVerfy", false).apply();
		}
		SharedPreferences preferences = getSP();
		int times = preferences.getInt("startTimes", 0);
		preferences.edit().putInt("startTimes", ++times).apply();

		// Loaded only while ConfigStore.values is null, so later init calls keep the first config.
		// A read failure leaves the map empty but non-null, and the load is not retried.
		if (ConfigStore.values == null) {
			ConfigStore.values = new HashMap<>();
			try {
				InputStream is = mActivity.getAssets().open("TrackSdkConfig.properties");
				Properties prop = new Properties();
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				prop.load(isr);
				Iterator<Map.Entry<Object, Object>> i = prop.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry<Object, Object> entry = i.next();
					ConfigStore.values.put(entry.getKey(), entry.getValue());
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Initialization.setVerificationResultListener(verificationResultListener);
		deleteMothAgoData();
	}

	/**
	 * 是否需要显示防沉迷弹窗
	 */
	public boolean isShowIDCardView() {
		// Decides, without showing anything, whether showIDCardView has a dialog to raise. It
		// flushes the current session through onGameTimeEnd(0). When the ping counter has reached
		// remainingTotal for a minor, it sets the persistent childHasGameTime or
		// visitorHasGameTime flag and answers true. Otherwise it applies showIDCardView's rules
		// using those flags, the stored age and the allowed hours.
		boolean flag = false;
		if (!isVerificationOpen()) {
			return false;
		}
		if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")){
			return false;
		}
		if(TextUtils.isEmpty(mOpenId)){
			return false;
		}
		if(!shouldCountTime){
			return false;
		}
		SharedPreferences preferences = getSP();
		int age = preferences.getInt("age", 0);
		onGameTimeEnd(0);

		// Example: with remainingTotal 3600 and a 60 s ping, this holds after 60 ticks. A missing
		// age reads as 0, so an unknown age counts as a minor here.
		if (appStartRemaingTime >= remainingTotal && age < 18) {
			if (!isAdults && !isVisotor) {
				getSP().edit().putBoolean("childHasGameTime", true).apply();
			}
			if (isVisotor && !isAdults) {
				getSP().edit().putBoolean("visitorHasGameTime", true).apply();
			}
			return true;
		} else {
			// Hour and minute come from the device clock by splitting the formatted text, and
			// nowTimeSec ignores seconds. Example: 23:15 gives 83700, which is above 79200, so a
			// verified minor is blocked.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
			String format1 = sdf.format(new Date());
			String[] split = format1.split("-");
			int hour = Integer.parseInt(split[3]);
			int min = Integer.parseInt(split[4]);
			boolean verify = preferences.getBoolean("verify", false);
			boolean visitortime = preferences.getBoolean("visitorHasGameTime", false);
			boolean childTime = preferences.getBoolean("childHasGameTime", false);
			LogUtil.info(TAG, "isShowIDCardView: " + verify + " " + age + " " + visitortime + " " + childTime);
			if (isVerificationOpen() && !isLimitOpen() && verify) {
				// 纯实名
			} else if (isVerificationOpen() && !isLimitOpen() && !verify && visitortime) {
				// 纯实名游客时间结束，提示弹窗
				flag = true;
			} else {
				LogUtil.info(TAG, "isShowIDCardView enter 3: " + verify + " " + age + " " + visitortime + " " + childTime);
				// 开启防沉迷
				if (isVerificationOpen() && isLimitOpen()) {
					if (verify) {
						//已实名
						if (age < 18) {
							// 18周岁以下
							if (childTime) {
								//当天游戏时长已达到上限
								flag = true;
							} else {
								// 当天游戏时长未达上限
								int nowTimeSec = 3600 * hour + 60 * min;
								LogUtil.info(TAG, "nowSec:" + nowTimeSec + "  " + underageEndTimeSec + "  " + underageStartTimeSec);
								if (nowTimeSec < underageStartTimeSec || nowTimeSec > underageEndTimeSec) {
									LogUtil.info(TAG, "未成年人" + underageEndTimeSec / 3600 + "点-" + underageStartTimeSec / 3600 + "点不能游戏");
									// 当前时间不能游戏
									flag = true;
								} else {
									// 当前时间可以游戏
									flag = false;
								}
							}
						}
					} else {
						if (visitortime) {
							//游客体验时间结束,弹窗提示
							flag = true;
						} else {
							flag = false;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 复位游客模式的方法
	 */
	public void cleanVeriftStateAndAge() {
		// Returns the player to visitor state, both in memory through setData and in preferences
		// by storing age 0 and verify false.
		LogUtil.info(TAG, "cleanVeriftStateAndAge: ");
		// 保存这的状态
		setData(true, false);
		SharedPreferences preferences = getSP();
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("age", 0);
		edit.putBoolean("verify", false);
		edit.apply();
	}

	/**
	 * 玩家登录后通知 LimitUtils 进行初始化。
	 *
	 * @param openId
	 */
	public void checkIsVerify(String openId) {
		// Starts a login session. It stores the id, enables counting and zeroes the shared
		// play-time and in-run money totals before requesting the verification state and the pay
		// records. The answers arrive through isVerificationResultListener and payRecordListener.
		mOpenId = openId;
		shouldCountTime = true;
		LimitVerifier.totalGameTime = 0;
		LimitVerifier.moneyFromAppStart = 0;
		Initialization.isRealNameVerification();
		Initialization.setIsVerificationResultListener(isVerificationResultListener);
		Initialization.setPayRecordListener(payRecordListener);
		Initialization.getPayRecord();
	}

	public void onPause() {

        // Runs only while counting is on, so a second onPause does nothing. Counting stops before
        // the flush. The session time is recorded unless verification is off, or only verification
        // is on and the player is verified.
        if (!shouldCountTime) {
            return;
        }
		setShouldCountTime(false);
		if (!isVerificationOpen()) {
			return;
		}
		boolean verifyFlag = getSP().getBoolean("verify", false);
		if (isVerificationOpen() && !isLimitOpen() && verifyFlag) {
			return;
		}
		onGameTimeEnd(1);
	}

	public void onResume() {
		// Restarts the session segment so that time spent paused is not counted by the next
		// onGameTimeEnd.
		startTime = System.currentTimeMillis();
		setShouldCountTime(true);
	}

	public void onLogout() {
		// Clearing the id stops the ping task, the minute check and all recording. Resetting
		// isFirstLoad lets the loader callback fire again after the next login.
		mOpenId = null;
		isFirstLoad = false;
		appStartRemaingTime = 0;
	}

	private void showVerifyView() {
		try {
			// Reports event 189 with reason 0, then opens either the channel's verification
			// through the registered interface or the service's own screen, chosen by the
			// isChannelVerfy flag that init stored.
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("reason", 0);
			sendEventId(189, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (isGotoChannelVerify()) {
			// 展示渠道实名界面
			ChannelVerifyInterface channelVerifyInterface = getInstance()
					.getChannelVerifyInterface();
			if (channelVerifyInterface != null) {
				channelVerifyInterface.channelVerify();
			} else {
				LogUtil.warn(TAG,"请设置回调 showVerifyView setChannelVerifyInterface");
			}
		} else {
			// 展示金科实名
			getInstance().showBradedexIDCardView();
		}
	}

	public void showRemainTimeView(int remaingTime) {
		// Shows the remaining minutes with a red span over a fixed character range of the
		// formatted text (8 to 15, or 6 to 14 when verified), so the range does not move with the
		// number of digits. The two visitor branches are identical: cancelable false with the
		// verify action. Verified players get cancelable true with the confirm action.
		if (!isVerificationOpen()) {
			return;
		}
		if (isVerificationOpen() && !isLimitOpen() && !isVerify()) {
			// 纯实名游客提示
			SpannableString spannableString = new SpannableString(
					String.format(tips_remain_time_visitor, remaingTime));
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), 8, 16,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			startActivity(-1, -1, tips_botton_wait, tips_name, tips_bind_phone_title,
					spannableString, false, tips_name);
		} else if (isVerify()) {
			// 已实名提示
			SpannableString spannableString = new SpannableString(
					String.format(tips_remain_time_verify, remaingTime));
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, 14,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			startActivity(-1, -1, tips_botton_wait, tips_name, tips_bind_phone_title,
					spannableString, true, tips_button_confrim);
		} else {
			// 防沉迷游客提示
			SpannableString spannableString = new SpannableString(
					String.format(tips_remain_time_visitor, remaingTime));
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), 8, 16,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			startActivity(-1, -1, tips_botton_wait, tips_name, tips_bind_phone_title,
					spannableString, false, tips_name);
		}
	}

	/**
	 * 通知 LimitUtils 设置返回玩家实名状态回调
	 */
	public void setVerificationResultCallBack(
			VerificationResultCallBack mVerificationResultCallBack) {
		this.mVerificationResultCallBack = mVerificationResultCallBack;
	}

	public void setChannnelVerificationCallBack(
			ChannnelVerificationCallBack mChannnelVerificationCallBack) {
		this.mChannnelVerificationCallBack = mChannnelVerificationCallBack;
	}

	/**
	 * Relays the service's answer to callBack unchanged; it updates neither preferences nor
	 * limits.
	 */
	public void getVerificationInfo(final IsVerificationCallBack callBack) {
		Initialization.getVerificationInfo(new IsVerificationResultListener() {
			@Override
			public void onSuccess(String s) {
				LogUtil.info(TAG,"LimitUtils--getVerificationInfo:");
				callBack.onSuccess(s);
			}

			@Override
			public void onFail(String err, int error_code) {
				LogUtil.info(TAG,"LimitUtils--getVerificationInfo--onFail:"+err+"--code:"+error_code);
				callBack.onFail(err,error_code);
			}
		});
	}

	/**
	 * 显示金科实名
	 */
	public void showBradedexIDCardView() {
		// Opens the service's verification screen only while the stored verify flag is false.
		boolean verify = getSP().getBoolean("verify", false);
		LogUtil.info(TAG,"showBradedexIDCardView:  " + verify);
		if (!verify) {
			Initialization.startVerifyActivity();
		}
	}

	/**
	 * 通知 LimitUtils 设置金科开闭状态
	 */
	public void setIsVerificationOpen(boolean isVerificationOpen,
			boolean isLimitOpen) {
		// Writes the two switches that every other check reads; a later parseUsercenterJson or
		// againLoadRealMsg overwrites them.
		getSP().edit().putBoolean("verificationOpen", isVerificationOpen)
				.putBoolean("limitOpen", isLimitOpen).apply();
	}

	/**
	 * 获得 LimitUtils 的上下文
	 */
	public Activity getActivity() {
		return mActivity;
	}

	public SharedPreferences getSP() {
		// Caches the private "limit" preferences; mActivity must already be set by init.
		if (sp == null) {
			sp = mActivity.getSharedPreferences("limit", Context.MODE_PRIVATE);
		}
		return sp;
	}

	/**
	 * 验证限额
	 *
	 * @param limitMoneyListener
	 */
	public void setLimitMoneyListener(LimitMoneyListener limitMoneyListener) {
		this.limitMoneyListener = limitMoneyListener;
	}

	// 通知游戏 LimitUtils 限额信息
	public void setLimitMoney(int code, int canChargeMoney) {
		LogUtil.info(TAG,"setLimitMoney");
		// Does nothing without a listener. It passes -1 as the first argument and puts code and
		// canChargeMoney into the JSON text.
		if (limitMoneyListener != null) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.putOpt("code", code);
				jsonObject.putOpt("canChargeMoney", canChargeMoney);
				limitMoneyListener.limitMoney(-1, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通知 LimitUtils 设置是否是成年人
	 * @param isVisotor
	 * @param isAdults
	 */
	public void setData(boolean isVisotor, boolean isAdults) {
		this.isVisotor = isVisotor;
		this.isAdults = isAdults;
	}

	/**
	 * 设置是否是成年人
	 */
	public void saveVeriftStateAndAge(int age) {
		LogUtil.info(TAG, "saveVeriftStateAndAge: " + age);
		// The two channels checked here save nothing. Otherwise the age and verified flag are
		// stored locally before the server answers, so checks made in the meantime already see the
		// new age. On success, the response is marked verified with this age and parsed like any
		// verification result, which also rebuilds the limits.
		if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
			return;
		}
		// 通知 LimitUtis 设置是否是未成年
		if (age >= 18) {
			setData(false, true);
		} else {
			setData(false, false);
		}
		SharedPreferences preferences = getSP();
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("age", age);
		edit.putBoolean("verify", true);
		edit.apply();
		Initialization.thirdVerificationInfo(age);
		Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {

			@Override
			public void onSuccess(String s) {
				LogUtil.info(TAG,"setThirdVerificationResultListener: ");
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.putOpt("age", age);
					sendEventId(190, jsonObject.toString());
					JSONObject jsonObject2 = new JSONObject(s);
					jsonObject2.put("verification_open", true);
					jsonObject2.put("verified", true);
					jsonObject2.put("age", age);
					parseUsercenterJson(jsonObject2.toString());
					if (mChannnelVerificationCallBack != null) {
						mChannnelVerificationCallBack.onSuccess(jsonObject2.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String s, int i) {
				LogUtil.info(TAG,"setThirdVerificationResultListener--onFail: "+s+"--code:"+i);
				if (mChannnelVerificationCallBack != null) {
					mChannnelVerificationCallBack.onFail(s, i);
				}
			}
		});

	}

	/**
	 * 保存 LimitUtils 实名状态
	 */
	public void saveVeriftStateAndPi(String pi) {
		// Same flow, but with a pi string instead of an age. The age comes from the server
		// response, and event 190 reports 19 when the response has none. Unlike the age variant,
		// nothing is stored until the server answers.
		if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
			return;
		}
		Initialization.thirdVerificationPi(pi);
		Initialization.setThirdVerificationResultListener(new ThirdVerificationResultListener() {
			@Override
			public void onSuccess(String s) {
				LogUtil.info(TAG,"setThirdVerificationResultListener: ");
				try {
					JSONObject jsonObject = new JSONObject(s);
					jsonObject.put("verification_open", true);
					jsonObject.put("verified", true);
					parseUsercenterJson(jsonObject.toString());
					if (mChannnelVerificationCallBack != null) {
						mChannnelVerificationCallBack.onSuccess(jsonObject.toString());
					}
					JSONObject jsonObject2 = new JSONObject();
					jsonObject2.putOpt("age", jsonObject.optInt("age", 19));
					sendEventId(190, jsonObject2.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(String s, int i) {
				LogUtil.info(TAG,"setThirdVerificationResultListener--onFail: "+s+"--code:"+i);
				if (mChannnelVerificationCallBack != null) {
					mChannnelVerificationCallBack.onFail(s, i);
				}
			}
		});
	}

	/**
	 * The switch reads default to false, so before any server answer verification counts as off
	 * and most checks let the player through.
	 */
	private boolean isVerificationOpen() {
		return getSP().getBoolean("verificationOpen", false);
	}

	private boolean isLimitOpen() {
		return getSP().getBoolean("limitOpen", false);
	}

	private boolean isVerify() {
		return getSP().getBoolean("verify", false);
	}

	// 展示玩家实名界面
	public void startVerifyIDCardView() {
		// Makes the same channel-or-service choice as showVerifyView but sends no event, and does
		// nothing while verification is off.
		if (!isVerificationOpen()) {
			return;
		}
		if (isGotoChannelVerify()) {
			// 展示渠道实名界面
			ChannelVerifyInterface channelVerifyInterface = getInstance()
					.getChannelVerifyInterface();
			if (channelVerifyInterface != null) {
				channelVerifyInterface.channelVerify();
			} else {
				LogUtil.warn(TAG,"请设置回调 setChannelVerifyInterface");
			}
		} else {
			// 展示金科实名
			getInstance().showBradedexIDCardView();
		}
	}

	public void setRemainingTimeCallback(
			RemainingTimeCallback mRemainingTimeCallback) {
		this.mRemainingTimeCallback = mRemainingTimeCallback;
	}

	/**
	 * Synchronized because the minute-check thread and lifecycle calls both reach it. It measures
	 * the seconds since startTime and records them only when they exceed 2. When startTime is
	 * still 0, the difference equals the current epoch seconds, which the second test excludes.
	 * startTime always moves to now, so no span is counted twice. type is 0 from the checks and 1
	 * from onPause.
	 */
	public synchronized void onGameTimeEnd(int type) {
		long currentTimeMillis = System.currentTimeMillis();
		// 单次游戏时长
		int sessionDuration = (int) ((currentTimeMillis - startTime) / 1000);
		LogUtil.info(TAG, "单次时长:  " + sessionDuration);
		if (sessionDuration > 2 && sessionDuration != currentTimeMillis / 1000) {
			// 更新总时长
			updateTodayGameTime(sessionDuration, type);
		}
		startTime = System.currentTimeMillis();
	}

	/**
	 * 更新今日游戏时长总时长
	 */
	private void updateTodayGameTime(int sessionDuration, int type) {
		// Needs a logged-in player and a parsed limit list. Adults are only logged. For minors and
		// visitors (a missing age reads as 0), LimitVerifier.verifyGameTime adds the session using
		// the field mAge from the last parse, and the callback stores the period days and used
		// time that showIDCardView later puts into event 188.
		if (TextUtils.isEmpty(mOpenId) || gameTimeLimitList == null) {
			return;
		}
		SharedPreferences preferences = getSP();
		// 玩家年龄
		final int age = preferences.getInt("age", 0);
		if (age >= 18) {
			LogUtil.info(TAG, "isShowIDCardView:age >=18 ");
		} else {
			boolean exceeded = LimitVerifier.verifyGameTime(mOpenId,
					sessionDuration, gameTimeLimitList,
					mRemainingTimeCallback, mAge, type,
					new TimeLimitListener() {
						@Override
						public void onTimeLimit(int periodDay, int totalLimit, int historyTime, int nowLoginTime) {

							LogUtil.info(TAG, "PeriodTimeCallback: periodDay/" + periodDay + " totalLimit/" + totalLimit
									+ " historyTime/" + historyTime
									+ " nowLoginTime/" + nowLoginTime);
							getSP().edit().putInt("limitPeriodDay", periodDay).putInt("limitPeriodTime", historyTime).apply();
						}
					});
			if (exceeded) {
				if (isAdults) {
					// 已进行实名
				}
			}
		}
	}

	/**
	 * Accepts only H:M:S with three parts, so "20:30:00" gives 73800. Other shapes or non-numeric
	 * parts give -1; the caller also rejects 0, so midnight cannot be set.
	 */
	private int parseHourMinuteToSecond(String timeStr) {
		String[] split = timeStr.split(":");
		if (split.length == 3) {
			try {
				int hour = Integer.parseInt(split[0]);
				int min = Integer.parseInt(split[1]);
				int sec = Integer.parseInt(split[2]);
				return hour * 3600 + min * 60 + sec;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * Makes loaderIsVerifyListener fire once per login; onLogout clears it.
	 */
	private boolean isFirstLoad;

	private void parseUsercenterJson(String s) {
		// Handles every verification result. It restarts counting and the ping counter, clears
		// both exhausted-time flags, stores the flags and age when the response has a code field,
		// and rebuilds the underage hours, the single cap and both limit lists. It then reloads
		// usage from the local database.
		LogUtil.info(TAG, "实名验证成功:  " + s);
		// 游戏开始计时
		setShouldCountTime(true);
		appStartRemaingTime = 0;
		getSP().edit().putBoolean("visitorHasGameTime", false)
				.putBoolean("childHasGameTime", false).apply();
		try {
			SharedPreferences.Editor edit = getSP().edit();
			JSONObject jsonObject = new JSONObject(s);
			boolean isVerify = false;
			boolean isOpenVerfy = false;
			int verifyState = -1;
			// Without a code field the stored flags keep their values, but isVerify stays false
			// here, so the player is treated as a visitor in memory.
			if (jsonObject.has("code")) {
				int code = jsonObject.getInt("code");
				isVerify = jsonObject.optBoolean("verified", false);
				edit.putBoolean("verify", isVerify);
				isOpenVerfy = jsonObject.optBoolean("verification_open", false);
				edit.putBoolean("verificationOpen", isOpenVerfy);
				edit.putBoolean("limitOpen", jsonObject.optBoolean("limit_open", false));
				verifyState = jsonObject.optInt("verify_state", -1);
				edit.putInt("verifyState", verifyState);
				mAge = jsonObject.optInt("age", 0);
				edit.putInt("age",mAge);
			}

			// 判断是否实名认证成功
			if (isVerify) {
				if (mAge >= 18) {
					setData(false, true);
				} else if(mAge < 18) {
					setData(false, false);
				}
				edit.putBoolean("visitorHasGameTime", false);
				String hideLogo = ConfigStore.getInstance().getValue("hide_logo");
				int startTimes = getSP().getInt("startTimes", 0);
				// The notice appears only on the first launch (startTimes 1), when verification is
				// on, hide_logo is not "1" and verifyState is not 1.
				if (startTimes == 1 && isOpenVerfy && !"1".equals(hideLogo) && verifyState != 1) {
					Toast.makeText(mActivity, toast_already_verify, Toast.LENGTH_LONG).show();
				}
			} else {
				setData(true, false);
			}
			edit.apply();

			LogUtil.info(TAG, "后台是否实名 " + isVerify);
			JSONObject underageServiceTime = jsonObject
					.optJSONObject("underage_service_time");
			if (underageServiceTime != null) {
				String start_time = underageServiceTime.optString("start_time", "");
				String end_time = underageServiceTime.optString("end_time", "");
				int startTimeSecond = parseHourMinuteToSecond(start_time);
				int endTimeSecond = parseHourMinuteToSecond(end_time);
				// Both times must parse and be above 0; otherwise the previous window stays.
				if (startTimeSecond > 0 && endTimeSecond > 0) {
					underageStartTimeSec = startTimeSecond;
					underageEndTimeSec = endTimeSecond;
				}
			}
			// 单笔限额
			int max_amount_single = jsonObject.optInt("max_amount_single", -1);
			// The server amount is in whole units, so 50 becomes 5000. Without it, ages 8 to 17
			// get the local caps and other ages keep the previous maxSingleAmount, which starts at
			// -1.
			if (max_amount_single != -1) {
				maxSingleAmount = max_amount_single * 100;
			} else {
				if (mAge >= 8 && mAge < 16) {
					maxSingleAmount = child8_16Money_single;
				} else if (mAge >= 16 && mAge < 18) {
					maxSingleAmount = child16_18Money_single;
				}
			}
			// 游戏总时长限制
			if (isVerify) {
				// day_type 2 marks a holiday. A holiday replaces any period list with a single
				// one-day limit: holiday_limit_minute * 60 when positive, otherwise 10800 seconds.
				// LimitVerifier receives the holiday flag and the limit as well.
				int day_type = jsonObject.optInt("day_type", 1);
				boolean isHoliday = day_type == 2 ? true : false;
				int holiday_limit_minute = jsonObject.optInt("holiday_limit_minute", -1);
				if (isHoliday) {
					// 节假日
					gameTimeLimitList = new ArrayList<ServerLimitData>();
					if (holiday_limit_minute > 0) {
						// 节假日限制时间
						int holiday_limit_seconds = holiday_limit_minute * 60;
						LimitVerifier.isHoliday = true;
						LimitVerifier.holidayLimit = holiday_limit_seconds;
						ServerLimitData serverLimitData = new ServerLimitData();
						serverLimitData.statPeriodDay = childDay;
						serverLimitData.totalLimit = holiday_limit_seconds;
						gameTimeLimitList.add(serverLimitData);
					} else {
						int holiday_limit_seconds = holidayTime * 60;
						LimitVerifier.isHoliday = true;
						LimitVerifier.holidayLimit = holiday_limit_seconds;
						ServerLimitData serverLimitData = new ServerLimitData();
						serverLimitData.statPeriodDay = childDay;
						serverLimitData.totalLimit = holiday_limit_seconds;
						gameTimeLimitList.add(serverLimitData);
					}
				} else {
					// 非节假日
					LimitVerifier.isHoliday = false;
					JSONArray total_minute_limit_array = jsonObject
							.optJSONArray("total_minute_limit_array");
					gameTimeLimitList = new ArrayList<ServerLimitData>();
					// Entries with a negative or missing period or total are skipped, and minutes
					// become seconds, so 60 becomes 3600. A verified adult with no server list
					// ends with an empty, non-null list.
					if (total_minute_limit_array != null && total_minute_limit_array.length() > 0) {
						LogUtil.info(TAG, "---已实名后台有配置走了后台未成年配置 ---");
						int len = total_minute_limit_array.length();
						for (int i = 0; i < len; i++) {
							JSONObject object = total_minute_limit_array.getJSONObject(i);
							int stat_period_day = object.optInt("stat_period_day", -1);
							int total_minute_limit = object.optInt("total_minute_limit", -1);
							if (stat_period_day >= 0 && total_minute_limit >= 0) {
								ServerLimitData serverLimitData = new ServerLimitData();
								serverLimitData.statPeriodDay = stat_period_day;
								serverLimitData.totalLimit = total_minute_limit * 60;
								gameTimeLimitList.add(serverLimitData);
							}
						}
					} else if (mAge < 18) {
						// 走本地未成年默认值
						LogUtil.info(TAG, "---已实名后台没配置走了本地未成年默认值--- ");
						ServerLimitData serverLimitData = new ServerLimitData();
						serverLimitData.statPeriodDay = childDay;
						serverLimitData.totalLimit = childTime * 60;
						gameTimeLimitList.add(serverLimitData);
					}
				}
			} else {
				LimitVerifier.isHoliday = false;
				JSONArray total_minute_limit = jsonObject.optJSONArray("total_minute_limit_array");
				gameTimeLimitList = new ArrayList<ServerLimitData>();
				// Unverified players also use the server list when present; otherwise they get the
				// visitor default of 15 days and 3600 seconds.
				if (total_minute_limit != null && total_minute_limit.length() > 0) {
					LogUtil.info(TAG, "---未实名后台有配置走了后台配置游客默认值--- ");
					int len = total_minute_limit.length();
					for (int i = 0; i < len; i++) {
						JSONObject object = total_minute_limit.getJSONObject(i);
						int stat_period_day = object.optInt("stat_period_day", -1);
						int total_minute_limit_minute = object.optInt("total_minute_limit", -1);
						if (stat_period_day >= 0 && total_minute_limit_minute >= 0) {
							ServerLimitData serverLimitData = new ServerLimitData();
							serverLimitData.statPeriodDay = stat_period_day;
							serverLimitData.totalLimit = total_minute_limit_minute * 60;
							gameTimeLimitList.add(serverLimitData);
						}
					}
				} else {
					// 走本地游客默认值
					LogUtil.info(TAG, "---未实名后台没配置走了本地游客默认值--- ");
					ServerLimitData serverLimitData = new ServerLimitData();
					serverLimitData.statPeriodDay = day;
					serverLimitData.totalLimit = visitorTime * 60;
					gameTimeLimitList.add(serverLimitData);
				}
			}

			// 充值限额：后台配置优先，否则走本地未成年默认值
			JSONArray total_amount_limit = jsonObject.optJSONArray("total_amount_limit_array");
			// Server charge limits are in whole units and are multiplied by 100. With no server
			// list, only ages 8 to 17 get a 30-day local limit. Other ages end with an empty list,
			// which isAllowRecharge treats as no limit except for its under-8 refusal.
			gameChargeLimitList = new ArrayList<ServerLimitData>();
			if (total_amount_limit != null && total_amount_limit.length() > 0) {
				LogUtil.info(TAG, "---已实名未成年人走了后台配置充值限制--- ");
				int len = total_amount_limit.length();
				for (int i = 0; i < len; i++) {
					JSONObject object = total_amount_limit.getJSONObject(i);
					int stat_period_dayCharge = object.optInt("stat_period_day", -1);
					int total_amount_limitCharge = object.optInt("total_amount_limit", -1);
					if (stat_period_dayCharge >= 0 && total_amount_limitCharge >= 0) {
						ServerLimitData serverLimitData = new ServerLimitData();
						serverLimitData.statPeriodDay = stat_period_dayCharge;
						serverLimitData.totalLimit = total_amount_limitCharge * 100;
						gameChargeLimitList.add(serverLimitData);
					}
				}
			} else {
				LogUtil.info(TAG, "---未实名或者已实名未成年人走了本地默认充值限制--- ");
				if (mAge >= 8 && mAge < 16) {
					ServerLimitData serverLimitData = new ServerLimitData();
					serverLimitData.statPeriodDay = child_month;
					serverLimitData.totalLimit = child8_16Money_month;
					gameChargeLimitList.add(serverLimitData);
				} else if (mAge >= 16 && mAge < 18) {
					ServerLimitData serverLimitData = new ServerLimitData();
					serverLimitData.statPeriodDay = child_month;
					serverLimitData.totalLimit = child16_18Money_month;
					gameChargeLimitList.add(serverLimitData);
				}
			}
			if (loaderIsVerifyListener != null) {
				if (!isFirstLoad) {
					// 获取后台数据成功,进行回调
					isFirstLoad = true;
					loaderIsVerifyListener.onLoaderSuccess(isOpenVerfy, isVerify);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 刷新本地数据
		LimitVerifier.totalGameTime = 0;
		LimitVerifier.moneyFromAppStart = 0; // 重启 APP 后,今日充值还未累计
		// The totals are zeroed even after a parse error. Cached usage of each kind is then
		// reloaded for this player, so later checks count from the database plus whatever this run
		// adds.
		if (gameTimeLimitList != null && !TextUtils.isEmpty(mOpenId)) {
			LimitDbCache.refreshUsageFromDb(gameTimeLimitList, mOpenId, "gametime", LimitDbCache.dailyUsage);
		}

		if (gameChargeLimitList != null && !TextUtils.isEmpty(mOpenId)) {
			LimitDbCache.refreshUsageFromDb(gameChargeLimitList, mOpenId, "money", LimitDbCache.dailyCharges);
		}
	}


	public void showAgainTipsActivity() {
		// Re-raises the last kind of dialog, read from the static LimitDialog.title: the
		// visitor-time dialog again, or code 1003 with 0 allowed sent to the limit listener after
		// a charge refusal.
		if (LimitDialog.title.equals(tips_login)){
			startActivity(-1, -1, tips_button_cancle, tips_name, tips_login,
					tips_login_content, true, tips_name);
		}
		else if (LimitDialog.title.equals(tips_charge_title)){
			setLimitMoney(1003,0);
		}
	}


	public void startActivity(final String title, final String content,
			final boolean cancelable, final String actionContent) {
		// Each overload posts to the UI thread, reuses the single dialog, dismisses it if it is
		// showing and refills it, so a new message replaces the current one instead of stacking.
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.info(TAG, "startActivity: " + dialog);
					if (dialog == null) {
						dialog = new LimitDialog(mActivity, 0);
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (!dialog.isShowing()) {
						dialog.setMessage(title);
						dialog.contentView.setText(content);
						dialog.showActions(actionContent, cancelable).show();
					}
				}
			});
		}
	}

	public void startActivity(final int limitCode, final int limitMoney,
			final String title, final String content,
			final boolean cancelable, final String actionContent) {
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.info(TAG, "startActivity: " + dialog);
					if (dialog == null) {
						dialog = new LimitDialog(mActivity, 0);
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (!dialog.isShowing()) {
						dialog.limitCode = limitCode;
						dialog.limitMoney = limitMoney;
						dialog.setMessage(title);
						dialog.contentView.setText(content);
						dialog.showActions(actionContent, cancelable).show();
					}
				}
			});
		}
	}

	public void startActivity(final int limitCode, final int limitMoney,
			final String cancel, final String confirm, final String title,
			final CharSequence message, final boolean cancelable,
			final String actionContent) {
		// The full form also sets both button texts. limitCode and limitMoney are stored on the
		// dialog: 1002 or 1003 for charge refusals, -1 elsewhere.
		if (mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LogUtil.info(TAG, "startActivity: " + dialog);
					if (dialog == null) {
						dialog = new LimitDialog(mActivity, 0);
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (!dialog.isShowing()) {
						dialog.limitCode = limitCode;
						dialog.limitMoney = limitMoney;
						dialog.cancelText = cancel;
						dialog.cancelButton.setText(cancel);
						dialog.confirmText = confirm;
						dialog.confirmButton.setText(confirm);
						dialog.setMessage(title);
						dialog.contentView.setText(message);
						dialog.showActions(actionContent, cancelable).show();
					}
				}
			});
		}
	}

	private void sendEventId(int eventID, String data) {
		// Forwards a numbered event with its JSON text to Initialization.customizeEvent.
		LogUtil.warn(TAG,"sendEventId:" + eventID);
		Initialization.customizeEvent(eventID, data);
	}

	private void sendEventId(int eventID) {
		LogUtil.warn(TAG,"sendEventId:" + eventID);
		Initialization.customizeEvent(eventID);
	}

	public boolean setHuaweiDurationConfig(int sessionDuration) {
		int timeLimit;
		// Compares a session length supplied by the caller with the minor limit (10800 s on
		// holidays, otherwise 5400 s) when either switch is on. Example: 5400 on a normal day
		// reaches the limit, shows the daily-limit dialog, reports event 188 with age 17 and stops
		// counting. Any shorter time returns false.
		if (isVerificationOpen() || isLimitOpen()) {
			if(LimitVerifier.isHoliday){
				timeLimit = holidayTime * 60;
			}else{
				timeLimit = childTime * 60;
			}
			LogUtil.info(TAG, "华为时长：" + sessionDuration + "---未成年总时长:" + timeLimit);
			if (sessionDuration < timeLimit) {
				return false;
			} else {
				startActivity(-1, -1, tips_button_cancle,
						tips_name, tips_login,
						tips_login_content_finishgame, true,
						tips_button_tomorrow);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.putOpt("age", 17);
					jsonObject.putOpt("session_duration",
							sessionDuration);
					jsonObject.putOpt("reason", 1);
					// 展示未成年体验时间已达上限
					sendEventId(188, jsonObject.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setShouldCountTime(false);
				return true;
			}
		}else{
			return false;
		}
	}

	public boolean setHuaweiDuration(int sessionDuration) {
		// Same as setHuaweiDurationConfig but without the switch check, so the limit applies even
		// when both switches are off.
		int timeLimit = 0;
		if(LimitVerifier.isHoliday){
			timeLimit = holidayTime * 60;
		}else{
			timeLimit = childTime * 60;
		}
		LogUtil.info(TAG, "华为时长：" + sessionDuration + "---未成年总时长:" + timeLimit);
		if (sessionDuration < timeLimit) {
			return false;
		} else {
			startActivity(-1, -1, tips_button_cancle,
					tips_name, tips_login,
					tips_login_content_finishgame, true,
					tips_button_tomorrow);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.putOpt("age", 17);
				jsonObject.putOpt("session_duration",
						sessionDuration);
				jsonObject.putOpt("reason", 1);
				// 展示未成年体验时间已达上限
				sendEventId(188, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setShouldCountTime(false);
			return true;
		}
	}

	public void visitorTimeEnd() {
		// Shows the end-of-trial message, reports event 189 and event 188 with a duration of 3600
		// seconds taken from visitorTime, and stops counting.
		startActivity(-1, -1, tips_button_cancle,
				tips_name, tips_login,
				tips_login_content_huawei, true, tips_button_tomorrow);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.putOpt("reason", 0);
			sendEventId(189, jsonObject.toString());
			jsonObject = new JSONObject();
			jsonObject.putOpt("age", 0);
			jsonObject.putOpt("session_duration", visitorTime * 60);
			jsonObject.putOpt("reason", 15);
			sendEventId(188, jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setShouldCountTime(false);
	}


	public void visitorTimeEndConfig() {
		// Same as visitorTimeEnd, but only when at least one switch is on.
		if (isVerificationOpen() || isLimitOpen()) {
			startActivity(-1, -1, tips_button_cancle,
					tips_name, tips_login,
					tips_login_content_huawei, true, tips_button_tomorrow);
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.putOpt("reason", 0);
				sendEventId(189, jsonObject.toString());
				jsonObject = new JSONObject();
				jsonObject.putOpt("age", 0);
				jsonObject.putOpt("session_duration", visitorTime * 60);
				jsonObject.putOpt("reason", 15);
				sendEventId(188, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setShouldCountTime(false);
		}
	}

	/**
	 * 记录未成年人的充值金额
	 */
	public void updateMothTotalMoney(int money) {

		// 纯渠道实名的情况下不走金科实名
		if (mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")) {
			return;
		}

		if (isVerificationOpen() && !isLimitOpen()) {
			// 只走实名跟限制游客不走
			return;
		}

		// Recording happens only with both switches on and a stored age under 18 (a missing age
		// reads as 0). The amount goes into moneyFromAppStart at once, so the next limit check
		// counts it, and a dated LimitBean row is saved on the LimitDbCache executor.
		SharedPreferences preferences = getSP();
		// 玩家年龄
		int age = preferences.getInt("age", 0);
		// 开启防沉迷
		if (isVerificationOpen() && isLimitOpen()) {
			if (age < 18) {
				// 记录充值
				if (money > 0 && !TextUtils.isEmpty(mOpenId)) {

					// 重启 APP 后,更新今日充值累计金额
					LimitVerifier.moneyFromAppStart += money;

					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd",
							Locale.CHINESE);
					LimitBean bean = new LimitBean();
					bean.setDate(sdf.format(new Date()));
					bean.setMoney(money);
					bean.setOpenId(mOpenId);
					LimitDbCache.executor.execute(new SaveTask(bean));
				}
			}
		}

	}
	
	public void setShouldCountTime(boolean shouldCountTime) {
		this.shouldCountTime = shouldCountTime;
	}

	/**
	 * Replaces LimitDbCache.payRecords with the response's data array; isAllowRecharge compares
	 * each pay_time with beginSec. A parse error after the clear leaves the list empty or partly
	 * filled.
	 */
	private PayRecordListener payRecordListener = new PayRecordListener() {
		@Override
		public void get(String result) {
			try {
				LogUtil.debug(TAG,"get pay re:" + result);
				LimitDbCache.payRecords.clear();
				JSONObject json = new JSONObject(result);
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					long payTime = item.getLong("pay_time");
					int amount = item.getInt("real_currency_amount");
					LimitDbCache.payRecords.add(new UsageRecord(payTime, amount));
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.warn(TAG,"parse json error:" + e);
			}
		}
	};

	/**
	 * Reads the ping settings first and starts the ping timer when action_report is 2. It then
	 * hands the whole response to parseUsercenterJson even if the settings could not be read.
	 * Failures are only logged.
	 */
	private IsVerificationResultListener isVerificationResultListener = new IsVerificationResultListener() {
		@Override
		public void onSuccess(String s) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				pingInterval = jsonObject.optInt("ping_interval", 60);
				actionReport = jsonObject.optInt("action_report", 2);
				remainingTotalPing = jsonObject.optInt("remaining_second_1", 3600);
				remainingTotal = jsonObject.optInt("remaining_second_2", 3600);
				if (actionReport == 2) {
					scheduleBehaviourTime();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			parseUsercenterJson(s);
		}

		@Override
		public void onFail(String err, int code) {
			LogUtil.info(TAG,"onFail: " + err + " " + code);
		}
	};

	/**
	 * Handles the answer from the verification screen. It may show the bind prompt (accountType 1,
	 * single is "2", hide_logo not "1", verify_state not 1, not_user_center) or the success
	 * dialog, and reports event 190 with the age (7 when absent). It then forces verified and
	 * verification_open to true before calling parseUsercenterJson and the caller's callback.
	 */
	private VerificationResultListener verificationResultListener = new VerificationResultListener() {
		@Override
		public void onSuccess(String s) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				remainingTotalPing = jsonObject.optInt("remaining_second_1", 3600);
				remainingTotal = jsonObject.optInt("remaining_second_2", 3600);
				int verify_state = jsonObject.optInt("verify_state", -1);
				boolean not_user_center = jsonObject.optBoolean("not_user_center", false);
				String singleLogin = ConfigStore.getInstance().getValue("single");
				String hideLogo = ConfigStore.getInstance().getValue("hide_logo");
				if (accountType == 1 && singleLogin.equals("2") && !"1".equals(hideLogo) && verify_state != 1
						&& not_user_center) {
					// 提示渠道账号绑定
					startActivity(-1, -1, tips_button_cancle,
							tips_button_bind, tips_bind_phone_title,
							tips_bind_phone, false, tips_name);
				}else if (verify_state != 1 && not_user_center){
					startActivity(-1, -1, tips_button_cancle,
							tips_name, tips_name, tips_content_success, true,
							tips_button_entergame);
				}
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.putOpt("age", jsonObject.optInt("age", 7));
				sendEventId(190, jsonObject2.toString());
				jsonObject.put("verification_open", true);
				jsonObject.put("verified", true);
				parseUsercenterJson(jsonObject.toString());
				if (mVerificationResultCallBack != null) {
					mVerificationResultCallBack.onSuccess(jsonObject.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(String s, int i) {
			LogUtil.info(TAG,"验证失败:  " + s + "  " + i);
			// Marks the player as a visitor in memory and re-raises the last dialog by title, as
			// showAgainTipsActivity does, before passing the failure on.
			setData(true, false);
			if (LimitDialog.title.equals(tips_login)){
				startActivity(-1, -1, tips_button_cancle,
						tips_name,tips_login,tips_login_content, true,
						tips_name);
			}else if (LimitDialog.title.equals(tips_charge_title)){
				setLimitMoney(1003,0);
			}
			if(mVerificationResultCallBack!=null){
				mVerificationResultCallBack.onFail(s, i);
			}
		}
	};



	public void setDebug(boolean b) {
		LogUtil.isDebug = b;
	}

	private boolean isGotoChannelVerify() {
		// Reads the flag init stored for channels in channelList.
		boolean flag = getInstance().getSP().getBoolean(
				"isChannelVerfy", false);
		LogUtil.warn(TAG,"是否走渠道实名 " + flag);
		return flag;
	}

	public void setChannelVerifyInterface(
			ChannelVerifyInterface channelVerifyInterface) {
		this.channelVerifyInterface = channelVerifyInterface;
	}

	public ChannelVerifyInterface getChannelVerifyInterface() {
		return channelVerifyInterface;
	}

	/**
	 * Implemented by the host to open a channel's own verification; without one, showVerifyView
	 * and startVerifyIDCardView only log a warning.
	 */
	public interface ChannelVerifyInterface {
		void channelVerify();
	}

	/**
	 * Receives the period days, limit, used time and this login's time from LimitVerifier;
	 * updateTodayGameTime stores the first and third in preferences.
	 */
	public interface TimeLimitListener extends LimitCallback {
		void onTimeLimit(int periodDay, int totalLimit, int historyTime, int nowLoginTime);
	}

	public void setLoaderListener(
			LoaderIsVerifyListener loaderIsVerifyListener) {
		this.loaderIsVerifyListener = loaderIsVerifyListener;
	}

	public void showIDCardView() {
		// Acts on the rules isShowIDCardView tests. A pure-verification visitor gets the verify
		// screen. With both switches on, a verified minor who has used up the day or is outside
		// the allowed hours, or a visitor whose trial ended, gets a dialog and event 188 (visitors
		// also get 189), and counting stops.
		if (!isVerificationOpen()) {
			return;
		}
		if(mChannelName.equals("huawei") || mChannelName.equals("huaweisingle")){
			return;
		}
		SharedPreferences preferences = getSP();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.CHINESE);
		String format1 = sdf.format(new Date());
		String[] split = format1.split("-");
		int hour = Integer.parseInt(split[3]);
		int min = Integer.parseInt(split[4]);
		// 玩家年龄
		int age = preferences.getInt("age", 0);
		boolean verify = preferences.getBoolean("verify", false);
		boolean visitortime = preferences.getBoolean("visitorHasGameTime", false);
		boolean childTime = preferences.getBoolean("childHasGameTime", false);
		LogUtil.info(TAG, "showIDCardView: " + verify + " " + age + " " + visitortime + " " + childTime);
		if (!isVerificationOpen()) {
			// 后台关闭所有接口
		} else if (isVerificationOpen() && !isLimitOpen() && !verify) {
			// 纯实名游客，展示实名界面
			showVerifyView();
		} else {
			// 开启防沉迷
			if (isVerificationOpen() && isLimitOpen()) {
				if (verify) {
					//已实名
					if (age < 18) {
						// 18周岁以下
						if (childTime) {
							//当天游戏时长已达到上限
							startActivity(-1, -1, tips_button_cancle,
									tips_name, tips_login,
									tips_login_content_finishgame, true,
									tips_button_tomorrow);
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.putOpt("age", age);
								jsonObject.putOpt("session_duration",
										preferences.getInt("limitPeriodTime", -1));
								// The event fields come from the period data saved by the last
								// onTimeLimit callback. The defaults -1 and 1 apply when no
								// period data was saved.
								jsonObject.putOpt("reason", preferences.getInt("limitPeriodDay", 1));
								sendEventId(188, jsonObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							setShouldCountTime(false);
						} else {
							// 当天游戏时长未达上限
							int nowTimeSec = 3600 * hour + 60 * min;
							if (nowTimeSec < underageStartTimeSec || nowTimeSec > underageEndTimeSec) {
								int startHour = underageStartTimeSec / 3600;
								// Example: the default window gives startHour 8 and endHour 22, so
								// the message reads from 22 in the evening to 8 in the morning;
								// the minutes are only logged.
								int startMin = underageStartTimeSec % 3600 / 60;
								int endHour = underageEndTimeSec / 3600;
								int endMin = underageEndTimeSec % 3600 / 60;
								LogUtil.info(TAG, "未成年人" + startHour + "点:" + startMin + "分---" + endHour + "点:" + endMin + "分不能游戏");
								// 当前时间不能游戏
								startActivity(-1, -1, tips_button_cancle,
										tips_name,
										tips_login,
										String.format(
												tips_login_content_rest,
												endHour,
												startHour), true,
										tips_button_tomorrow);
								try {
									JSONObject jsonObject = new JSONObject();
									jsonObject.putOpt("age", age);
									jsonObject.putOpt("session_duration",
											preferences.getInt("limitPeriodTime", -1));
									jsonObject.putOpt("reason", 0);
									sendEventId(188, jsonObject.toString());
								} catch (JSONException e) {
									e.printStackTrace();
								}
								setShouldCountTime(false);
							}
						}
					}
				} else {
					if (visitortime) {
						//游客体验时间结束,弹窗提示
						startActivity(-1, -1, tips_button_cancle,
								tips_name, tips_login,
								tips_login_content, true,
								tips_name);
						try {
							JSONObject jsonObject = new JSONObject();
							jsonObject.putOpt("reason", 0);
							sendEventId(189, jsonObject.toString());
							jsonObject = new JSONObject();
							jsonObject.putOpt("age", 0);
							jsonObject.putOpt("session_duration", preferences.getInt("limitPeriodTime", -1));
							jsonObject.putOpt("reason", preferences.getInt("limitPeriodDay", 1));
							sendEventId(188, jsonObject.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

						setShouldCountTime(false);
					}
				}
			}
		}
	}

	/**
	 * 显示弹窗
	 */
	public void showTipView() {
		// Raises a dialog only when isShowIDCardView agrees; that check also flushes the session
		// time.
		if (isShowIDCardView()) {
			showIDCardView();
		}
	}

	public void startUserCenter() {
		LogUtil.info(TAG, "LimitUtils--startUserCenter-");
		Initialization.startUserCenter();
	}

	/**
	 * Schedules the single ping task after 2 s and then every pingInterval seconds. A TimerTask
	 * can be scheduled only once, so a later call, such as after another login, throws
	 * IllegalStateException, which is caught and logged, and the first interval stays in force. A
	 * pingInterval of 0 or less also throws and is logged.
	 */
	private void scheduleBehaviourTime() {
		try {
			timer.schedule(task, 2000L, pingInterval * 1000);
		} catch (Exception e) {
			Log.d(TAG, "scheduleBehaviourTime :" + e.getMessage());
		}
	}

	public void scheduleTimeStart() {
		// Starts the minute check 10 s after the call and repeats it every 60 s on the shared
		// executor. Each call adds its own repeating task, and nothing here cancels one.
		excutor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(mOpenId)) {
					if (shouldCountTime) {
						// 每1分钟检查弹窗
						if (LimitUtils.getInstance().isShowIDCardView()) {
							// 显示弹窗
							LimitUtils.getInstance().showIDCardView();
						}
					}
				}
			}
		}, 10, 60, TimeUnit.SECONDS);
	}
}
