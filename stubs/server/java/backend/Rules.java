// Part of the stand-in for the app's PHP back end, which can't be had: shared rules and answers.
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The clock, the rules that come from the data, and the usual answer shapes. */
public final class Rules {
    private Rules() {
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final DateTimeFormatter NOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- clock: the real one, unless -Dpermata.server.now="yyyy-MM-dd HH:mm:ss" fixes it (read on every call)

    public static LocalDateTime now() {
        String fixed = System.getProperty("permata.server.now");
        return fixed == null || fixed.isBlank() ? LocalDateTime.now().withNano(0) : LocalDateTime.parse(fixed.trim(), NOW);
    }

    public static String today() {
        return now().format(DATE);
    }

    public static String time() {
        return now().format(TIME);
    }

    /** "yyyy-MM-dd" text to a date, or null when it is not one. */
    public static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim(), DATE);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "HH:mm" or "HH:mm:ss" text to a time, or null. */
    public static LocalTime clock(String text) {
        try {
            return text == null || text.isBlank() ? null : LocalTime.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- answers

    public static Map<String, Object> ok(String message) {
        return Json.map("success", 1, "message", message);
    }

    public static Map<String, Object> fail(String message) {
        return Json.map("success", 0, "message", message);
    }

    /** {"success":1|0,"message":...,"idioms":[...]}: idioms is there even when empty. */
    public static Map<String, Object> list(List<? extends Map<String, Object>> rows, String emptyMessage) {
        return Json.map("success", rows.isEmpty() ? 0 : 1, "message", rows.isEmpty() ? emptyMessage : "OK", "idioms", rows);
    }

    /** Stored Base64 photo text to what Glide can load: a data: URL (http and data: URLs stay). */
    public static String photoUrl(Object stored) {
        if (stored == null) return "";
        String s = stored.toString().trim();
        if (s.isEmpty() || s.startsWith("http") || s.startsWith("data:")) return s;
        return "data:image/jpeg;base64," + s.replaceAll("\\s", "");
    }

    /** Applies photoUrl to the named keys of each row. */
    public static List<Map<String, Object>> photos(List<Map<String, Object>> rows, String... keys) {
        for (Map<String, Object> r : rows)
            for (String k : keys)
                if (r.containsKey(k)) r.put(k, photoUrl(r.get(k)));
        return rows;
    }

    // ---- employees

    public static Map<String, Object> employee(Db db, String id) throws Exception {
        return db.one("SELECT * FROM employee WHERE id_employee = ?", id == null ? "" : id.trim());
    }

    /** not / in / out from today's attendance row. */
    public static String remark(Db db, String id) throws Exception {
        Map<String, Object> row = db.one("SELECT go_home FROM absen WHERE id_employee = ? AND tgl = ? ORDER BY id_daily DESC",
                id, today());
        if (row == null) return "not";
        return row.get("go_home") == null ? "in" : "out";
    }

    /** Today's attendance row of the employee, or null. */
    public static Map<String, Object> todayRow(Db db, String id) throws Exception {
        return db.one("SELECT * FROM absen WHERE id_employee = ? AND tgl = ? ORDER BY id_daily DESC", id, today());
    }

    /** The employee's supervisors (bm, ssv, toko) that exist, in that order, without repeats. */
    public static List<String> supervisors(Db db, String id) throws Exception {
        Map<String, Object> e = employee(db, id);
        Set<String> ids = new LinkedHashSet<>();
        if (e != null)
            for (String k : new String[]{"bm", "ssv", "toko"}) {
                String s = (String) e.get(k);
                if (s != null && !s.isBlank() && !s.equals(id) && employee(db, s) != null) ids.add(s.trim());
            }
        return new ArrayList<>(ids);
    }

    public static String setting(Db db, String key, String fallback) throws Exception {
        String v = db.value("SELECT nilai FROM pengaturan WHERE kunci = ?", key);
        return v == null ? fallback : v;
    }

    /**
     * The attendance gate: null when the employee may check in (or ask for a permit) now, else the
     * reason. Closed for an unknown or inactive employee, after today's check-in, on a day covered
     * by a permit that is not rejected, and outside the window absen_buka..absen_tutup.
     */
    public static String gateClosed(Db db, String id) throws Exception {
        Map<String, Object> e = employee(db, id);
        if (e == null) return "Karyawan tidak ditemukan";
        if (!"Aktif".equals(e.get("employee_status"))) return "Akun Anda tidak aktif";
        Map<String, Object> row = todayRow(db, id);
        if (row != null) return "Anda sudah absen masuk hari ini pukul " + row.get("jm_masuk");
        String today = today();
        Map<String, Object> izin = db.one("SELECT nama_izin FROM permintaan WHERE id_halaman = '2' AND id_pengirim = ? "
                + "AND status_revisi <> 'tolak' AND tgl_izin <= ? AND tgl_izin_akhir >= ?", id, today, today);
        if (izin != null) return "Anda sedang izin hari ini (" + izin.get("nama_izin") + ")";
        String buka = setting(db, "absen_buka", "00:00:00"), tutup = setting(db, "absen_tutup", "23:59:59");
        LocalTime t = now().toLocalTime();
        if (t.isBefore(LocalTime.parse(buka)) || t.isAfter(LocalTime.parse(tutup)))
            return "Absen hanya dibuka pukul " + buka + " sampai " + tutup;
        return null;
    }
}
