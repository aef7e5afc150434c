/*
 * Keeps per-day usage totals in memory, keyed by days ago, and loads them from the limitbean table
 * through LitePal on a shared thread pool. refreshUsageFromDb fills a caller's map in the
 * background from the longest period in the limit rules. sumUsageDays then reads dailyUsage to
 * total a look-back window. The same executor also runs the record saves queued by LimitVerifier.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

public class LimitDbCache {
    /**
     * One cached pool shared by the query in refreshUsageFromDb and by SaveTask writes, so
     * database work stays off the calling thread.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Keys are days ago (0 is today) and values are summed usage; a missing key counts as zero in
     * sumUsageDays.
     */
    public static final Map<Integer, Integer> dailyUsage = new HashMap<>();
    public static final Map<Integer, Integer> dailyCharges = new HashMap<>();
    public static List<UsageRecord> payRecords = new ArrayList<>();

    // Fills alllist with the per-day sum of the given column for the longest period, keyed by days ago (0 = today).
    public static void refreshUsageFromDb(List<ServerLimitData> statData, String openid, String type, Map<Integer, Integer> alllist) {
        // Starting at Integer.MIN_VALUE means an empty statData leaves this negative, so no query
        // runs and alllist is left untouched.
        int latestDays = Integer.MIN_VALUE;
        Iterator iterator = statData.iterator();

        while(iterator.hasNext()) {
            ServerLimitData limitData = (ServerLimitData)iterator.next();
            if(limitData.statPeriodDay > latestDays) {
                latestDays = limitData.statPeriodDay;
            }
        }

        LogUtil.d("LIBADS_LimitUtils", "找出最长的时间段:  " + latestDays);
        if(latestDays >= 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINESE);
            Date d = new Date();
            String today = sdf.format(d);
            List<String> days = new ArrayList();
            days.add(today);

            // Together with today this yields latestDays dates, but at least one: latestDays 3
            // gives today, 1 day ago and 2 days ago, while latestDays 0 still gives today alone.
            for(int daysAgo = 1; daysAgo < latestDays; ++daysAgo) {
                // The 24L literal forces long arithmetic, so large day counts don't overflow int
                // before being subtracted from the millisecond time.
                days.add(sdf.format(new Date(d.getTime() - daysAgo * 24L * 1000L * 3600L)));
            }

            StringBuilder sb = new StringBuilder();
            // The column to sum comes from type and is placed straight into the SQL text; openid
            // is bound as a parameter and the dates are written in as quoted literals.
            sb.append("select date, sum(").append(type).append(") as alltime from limitbean where openid = ? and date in (");

            for(int i = 0; i < days.size(); ++i) {
                sb.append("'").append(days.get(i)).append("'");
                if(i != days.size() - 1) {
                    sb.append(", ");
                }
            }

            sb.append(") group by date");
            LogUtil.d("LIBADS_LimitUtils", "queryDBAgoDays: sql:");
            final String sql = sb.toString();
            // The query runs asynchronously, so alllist holds its new contents only after this
            // task finishes, not when the method returns.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Cursor cursor = LitePal.findBySQL(sql, String.valueOf(openid));
                    // Clearing first drops entries from an earlier refresh, so days with no rows
                    // don't keep stale sums.
                    alllist.clear();
                    if(cursor != null && cursor.moveToFirst()) {
                        int noteIndex = cursor.getColumnIndex("date");
                        int alltimeIndex = cursor.getColumnIndex("alltime");

                        do {
                            String date = cursor.getString(noteIndex);
                            int alltime = cursor.getInt(alltimeIndex);
                            // The SQL only selects dates from days, so indexOf maps each row back
                            // to its days-ago key.
                            int index = days.indexOf(date);
                            alllist.put(Integer.valueOf(index), Integer.valueOf(alltime));
                        } while(cursor.moveToNext());
                    }

                    if(cursor != null) {
                        cursor.close();
                    }

                    // Days without rows get an explicit 0; for example, with days [today,
                    // yesterday] and only today summing to 30, alllist ends as {0=30, 1=0}.
                    for(int i = 0; i < days.size(); ++i) {
                        if(alllist.get(Integer.valueOf(i)) == null) {
                            alllist.put(Integer.valueOf(i), Integer.valueOf(0));
                        }
                    }

                    LogUtil.d("LIBADS_LimitUtils", "queryDBAgoDays: success:" + String.valueOf(alllist));
                }
            });
        }

    }

    /**
     * Adds dailyUsage for keys 0 to days-1, treating gaps as 0; with {0=30, 1=20}, days 3 gives
     * 50, and days of 0 or less gives 0.
     */
    public static int sumUsageDays(int days) {
        int sum = 0;

        for(int i = 0; i < days; ++i) {
            Integer usage = dailyUsage.get(Integer.valueOf(i));
            if(usage == null) {
                usage = Integer.valueOf(0);
            }

            sum += usage.intValue();
        }

        return sum;
    }
}
