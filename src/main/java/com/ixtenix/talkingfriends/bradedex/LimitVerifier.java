/*
 * Checks a play session against per-period time limits. Each call saves the session's time for
 * today through SaveTask, adds it to a process-wide running total, then compares stored history
 * plus that total with either one holiday limit or each server rule. It reports exceeded limits to
 * the TimeLimitListener and, on working days, the remaining time to RemainingTimeCallback.
 */
package com.ixtenix.talkingfriends.bradedex;

import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LimitVerifier {
    /**
     * Accumulates every gameTime passed to verifyGameTime while the class stays loaded, and is
     * added on top of the stored daily history.
     */
    public static int totalGameTime;
    public static int moneyFromAppStart;
    public static boolean isHoliday;
    public static int holidayLimit;

    /**
     * A null statData returns false without saving anything; timeLimitCallback must be a
     * LimitUtils.TimeLimitListener or the cast throws.
     */
    public static boolean verifyGameTime(final String openId, int gameTime, List<ServerLimitData> statData, final RemainingTimeCallback callback, final int age, final int mode, LimitCallback timeLimitCallback) {
        boolean exceeded = false;
        if(statData != null) {
            LimitBean bean = new LimitBean();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            String date = sdf.format(new Date());
            bean.setDate(date);
            bean.setGameTime(gameTime);
            bean.setOpenId(openId);
            // The save runs on the shared executor; stored totals come from
            // LimitDbCache.dailyUsage, and this session is counted separately through
            // totalGameTime.
            LimitDbCache.executor.execute(new SaveTask(bean));
            totalGameTime += gameTime;
            int remaining = 0;
            int savedTime;
            if(isHoliday) {
                // Holiday mode counts only today (key 0), always notifies the listener, and never
                // calls RemainingTimeCallback.
                savedTime = LimitDbCache.sumUsageDays(1);
                LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper verifyGameTime: isHoliday:" + savedTime + " " + totalGameTime + " " + holidayLimit);
                ((LimitUtils.TimeLimitListener)timeLimitCallback).onTimeLimit(1, holidayLimit, savedTime + totalGameTime, totalGameTime);
                if(savedTime + totalGameTime > holidayLimit) {
                    exceeded = true;
                } else {
                    exceeded = false;
                }
            } else {
                Iterator iterator = statData.iterator();

                ServerLimitData limitData;
                while(iterator.hasNext()) {
                    limitData = (ServerLimitData)iterator.next();
                    int alltime = LimitDbCache.sumUsageDays(limitData.statPeriodDay);
                    LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper verifyGameTime: for:" + alltime + " " + totalGameTime + " " + limitData);
                    // Rules are checked in list order, and the first one exceeded stops the loop;
                    // e.g. limit 90, stored 60, session 40 gives 100 > 90 and remaining -10.
                    remaining = limitData.totalLimit - (alltime + totalGameTime);
                    if(alltime + totalGameTime > limitData.totalLimit) {
                        ((LimitUtils.TimeLimitListener)timeLimitCallback).onTimeLimit(limitData.statPeriodDay, limitData.totalLimit, alltime + totalGameTime, totalGameTime);
                        exceeded = true;
                        break;
                    }
                }

                // Under 18, remaining is clamped to 0, so the -10 above reports 0; an empty rule
                // list also reports 0; adults get -1.
                if(callback != null && mode != 1) {
                    if(age < 18) {
                        if (remaining <= 0){
                            remaining = 0;
                        }
                        callback.remainingTime(remaining);
                    } else {
                        callback.remainingTime(-1);
                    }
                }
            }
        }
        return exceeded;
    }
}
