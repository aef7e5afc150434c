package com.ixtenix.talkingfriends.bradedex;

import com.ixtenix.talkingfriends.bradedex.listener.RemainingTimeCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class LimitVerifier {
    public static int totalGameTime;
    public static int lastRecordedTime;
    public static boolean isHoliday;
    public static int holidayLimit;

    /**
     * Stores this session chunk, adds it to totalGameTime, and reports whether any limit is
     * exceeded. If statData is null, nothing is saved and false is returned.
     */
    public static boolean verifyGameTime(final String openId, int gameTime, List<ServerLimitData> statData, final RemainingTimeCallback callback, final int age, final int mode, LimitCallback timeLimitCallback) {
        boolean exceeded = false;
        if(statData != null) {
            LimitBean type = new LimitBean();
            SimpleDateFormat remaining = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            String date = remaining.format(new Date());
            type.setDate(date);
            type.setGameTime(gameTime);
            type.setOpenId(openId);
            // The save runs asynchronously on the shared executor.
            LimitDbCache.executor.execute(new SaveTask(type));
            // Static running total across calls; it is compared along with the stored usage.
            totalGameTime += gameTime;
            int remaining1 = 0;
            int savedTime;
            if(isHoliday) {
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

                ServerLimitData n;
                while(iterator.hasNext()) {
                    n = (ServerLimitData)iterator.next();
                    int alltime = LimitDbCache.sumUsageDays(n.statPeriodDay);
                    LogUtil.d("LIBADS_LimitUtils", "VerifyLimitHelper verifyGameTime: for:" + alltime + " " + totalGameTime + " " + n);
                    // For example, a limit of 90 with 60 stored and 20 in the session leaves 10. A
                    // session of 40 gives 100 > 90, so the limit is exceeded.
                    remaining1 = n.totalLimit - (alltime + totalGameTime);
                    if(alltime + totalGameTime > n.totalLimit) {
                        ((LimitUtils.TimeLimitListener)timeLimitCallback).onTimeLimit(n.statPeriodDay, n.totalLimit, alltime + totalGameTime, totalGameTime);
                        exceeded = true;
                        // Only the first exceeded period is reported. The remaining value comes
                        // from the last period checked.
                        break;
                    }
                }

                // Mode 1 skips the callback. Under 18 the value is clamped to at least 0. Adults
                // get -1. The holiday path never calls it.
                if(callback != null && mode != 1) {
                    if(age < 18) {
                        if (remaining1 <= 0){
                            remaining1 = 0;
                        }
                        callback.remainingTime(remaining1);
                    } else {
                        callback.remainingTime(-1);
                    }
                }
            }
        }
        return exceeded;
    }
}
