/*
 * Checks that ServiceJadwal.createPeriodicTask leaves exactly one periodic JobJadwal with the
 * JobScheduler even when it is called twice. It also checks that running that job posts a
 * notification titled with the schedule of employee 4001. The expected title is read from the back
 * end's kegiatan table. The job's work finishes on another thread, so waitFor runs the looper
 * until a notification shows up.
 */
package com.eldatro.permata.permata.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;

import com.eldatro.permata.permata.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ServiceJadwalTest extends ServerTestBase {

    @Test
    public void registersOnceAndPostsTheEmployeesSchedules() throws Exception {
        loggedIn("4001");
        new ServiceJadwal(app).createPeriodicTask();
        // The second call must not add a second pending job.
        new ServiceJadwal(app).createPeriodicTask();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(1, scheduler.getAllPendingJobs().size());
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertTrue(job.isPeriodic());
        assertEquals(JobJadwal.class.getName(), job.getService().getClassName());

        // The rows with sumber JADWAL are the employee's schedule, and the first notification's
        // title must equal this name.
        String schedule = server.db().value("SELECT nama_kegiatan FROM kegiatan WHERE id_employee = '4001' AND sumber = 'JADWAL'");
        Robolectric.setupService(JobJadwal.class).onStartJob((JobParameters) null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the reminder", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals(schedule, shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
