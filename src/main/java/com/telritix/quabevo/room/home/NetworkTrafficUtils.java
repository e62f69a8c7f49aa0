/*
 * Sums received and sent byte counts for one app uid from the system NetworkStatsManager into a
 * TrafficBytes pair. queryTrafficByUid reads per-uid detail buckets over a caller-given time
 * range. queryTrafficSummary reads the device-wide summary from the epoch to now and keeps only
 * buckets whose uid matches. Each method walks the bucket cursor to the end and closes it. On
 * platform versions below the one each query needs, each returns zero counts.
 */
package com.telritix.quabevo.room.home;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.RemoteException;

public class NetworkTrafficUtils {
    /**
     * start and end are epoch milliseconds; networkType is a ConnectivityManager type constant.
     */
    public static TrafficBytes queryTrafficByUid(Context context, long start, long end, int uid, int networkType) {
        TrafficBytes countBytes = new TrafficBytes();
        countBytes.rxBytes = 0L;
        countBytes.txBytes = 0L;

        // queryDetailsForUid needs API 24, so older devices get the zeroed result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return countBytes;
        }

        NetworkStatsManager statsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        NetworkStats summaryStats;

        summaryStats = statsManager.queryDetailsForUid(networkType, null, start, end, uid);

        // The loop reads a bucket before testing hasNextBucket, so the first bucket is fetched
        // without a prior check.
        do {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            summaryStats.getNextBucket(bucket);
            countBytes.rxBytes += bucket.getRxBytes();
            countBytes.txBytes += bucket.getTxBytes();
        } while (summaryStats.hasNextBucket());
        summaryStats.close();
        return countBytes;
    }

    /**
     * Plain holder for accumulated byte counts; both fields start at zero.
     */
    public static class TrafficBytes {
        long rxBytes;
        long txBytes;
    }

    public static TrafficBytes queryTrafficSummary(Context context, int uid, int type) {
        long end = System.currentTimeMillis();
        TrafficBytes countBytes = new TrafficBytes();

        // NetworkStatsManager exists from API 23; earlier devices get zero counts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return countBytes;
        }

        NetworkStatsManager statsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);

        NetworkStats summaryStats = null;
        try {
            // The summary spans from 0 (epoch) to now and covers all uids, which is why buckets
            // are filtered below.
            summaryStats = statsManager.querySummary(type, null, 0L, end);
            do {
                NetworkStats.Bucket bucket = new NetworkStats.Bucket();
                summaryStats.getNextBucket(bucket);
                int bucketUid = bucket.getUid();
                if (bucketUid == uid) {
                    countBytes.rxBytes += bucket.getRxBytes();
                    countBytes.txBytes += bucket.getTxBytes();
                }
            } while (summaryStats.hasNextBucket());
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            if (summaryStats != null) {
                summaryStats.close();
            }
        }
        return countBytes;
    }
}
