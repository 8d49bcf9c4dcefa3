package com.eldatro.permata.permata.Notification;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

/**
 * Schedules the periodic schedule reminder: a platform JobScheduler job, run by JobJadwal, that
 * fetches the logged-in employee's due schedules and posts them as notifications.
 */
public class ServiceJadwal {

    public static final int JOB_ID = 1001;
    private static final long INTERVAL = 15 * 60 * 1000L;

    private final Context context;

    public ServiceJadwal(Context context) {
        this.context = context;
    }

    /**
     * Schedules the job every 15 minutes (the platform's shortest period) whenever a network is
     * up. The dashboards call this on every start, so a job that is already pending is kept.
     */
    public void createPeriodicTask() {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler == null) {
            return;
        }
        for (JobInfo pending : jobScheduler.getAllPendingJobs()) {
            if (pending.getId() == JOB_ID) {
                return;
            }
        }
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, new ComponentName(context, JobJadwal.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPeriodic(INTERVAL)
                .build();
        jobScheduler.schedule(jobInfo);
    }
}
