// Part of the stand-in for the app's PHP back end, which can't be had: own history and check-in revisions.
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GetHisAbsBul.php, GetHisKegBul.php, GetHisKanBul.php (one employee, or a team, over a date range),
 * CekRev.php, InpRevAbs.php (REVISI ABSEN; UPDATE BACKGROUND marks a notification read), and the
 * attendance rows and date ranges the other groups reuse.
 */
final class HistoryScripts {
    private HistoryScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("GetHisAbsBul.php", HistoryScripts::absenRange);
        s.put("GetHisKegBul.php", r -> rangeList(r, false));
        s.put("GetHisKanBul.php", r -> rangeList(r, true));
        s.put("CekRev.php", HistoryScripts::cekRev);
        s.put("InpRevAbs.php", HistoryScripts::inpRevAbs);
    }

    private static final String[] MONTHS = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};
    private static final String[] BULAN = {"jan", "feb", "mar", "apr", "mei", "jun", "jul", "agu", "sep", "okt", "nov", "des"};

    /** Month 1..12 from "Jan".."Dec" (English or Indonesian, any length, any case) or "1".."12"; else 0. */
    static int month(String text) {
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (t.matches("\\d{1,2}")) {
            int m = Integer.parseInt(t);
            return m >= 1 && m <= 12 ? m : 0;
        }
        if (t.length() < 3) return 0;
        for (int i = 0; i < 12; i++)
            if (t.startsWith(MONTHS[i]) || t.startsWith(BULAN[i])) return i + 1;
        return 0;
    }

    /**
     * The date range the app sends as start_date/end_date: two "yyyy-MM-dd" dates (either order),
     * or (the older screens) a month name and a year, meaning that month. Null when neither.
     */
    static String[] range(String start, String end) {
        LocalDate a = Rules.date(start), b = Rules.date(end);
        if (a != null && b != null) return a.isAfter(b) ? new String[]{b.toString(), a.toString()}
                : new String[]{a.toString(), b.toString()};
        int m = month(start);
        if (m > 0 && end != null && end.trim().matches("\\d{4}")) {
            LocalDate first = LocalDate.of(Integer.parseInt(end.trim()), m, 1);
            return new String[]{first.toString(), first.plusMonths(1).minusDays(1).toString()};
        }
        return null;
    }

    /** The team's id as a parameter of inTeam: null (matches no one) when blank. */
    static String team(String id) {
        return id == null || id.isBlank() ? null : id.trim();
    }

    /** SQL on employee column {@code col}: the employee is in the team of ? (its bm, ssv or toko; see team). */
    static String inTeam(String col) {
        return col + " IN (SELECT id_employee FROM employee WHERE bm = ? OR ssv = ? OR toko = ?)";
    }

    /**
     * Attendance rows (a = absen, e = its employee) with the keys the lists read, oldest first.
     * {@code hadir}: approval answers "Hadir" for a check-in (AdapterRevisiAbsen lets only those be
     * revised); else the stored Tepat Waktu / Terlambat. go_home and tgl2 are "" before the check-out;
     * revisi_absen and status_revisi stay null when there is no revision (ViewAbsen tests "null").
     */
    static List<Map<String, Object>> absen(Db db, boolean hadir, String where, Object... args) throws Exception {
        return Rules.photos(db.query("SELECT CAST(a.id_daily AS VARCHAR) AS id_daily, a.id_employee, "
                + "COALESCE(e.employee_name, a.employee_name) AS employee_name, a.tgl, a.jm_masuk, "
                + "COALESCE(a.go_home, '') AS go_home, COALESCE(a.tgl2, '') AS tgl2, a.photos, "
                + (hadir ? "'Hadir'" : "a.approval") + " AS approval, a.lat, a.lng AS \"long\", a.revisi_absen, "
                + "a.status_revisi FROM absen a LEFT JOIN employee e ON e.id_employee = a.id_employee WHERE " + where
                + " ORDER BY a.tgl, a.jm_masuk, a.id_daily", args), "photos");
    }

    /** Who a range list covers: employee_status "1" = the team of keyword (a BM), else keyword itself. */
    private static String who(Request r, String col, List<Object> args) {
        String id = r.text("keyword", "id_employee");
        if (r.text("employee_status").equals("1")) {
            id = team(id);
            args.add(id);
            args.add(id);
            args.add(id);
            return inTeam(col);
        }
        args.add(id);
        return col + " = ?";
    }

    /** GetHisAbsBul.php: keyword, employee_status, start_date, end_date. */
    static Object absenRange(Request r) throws Exception {
        String[] d = range(r.text("start_date"), r.text("end_date"));
        if (d == null) return Rules.list(new ArrayList<>(), "Tanggal tidak valid");
        List<Object> args = new ArrayList<>();
        String where = who(r, "a.id_employee", args) + " AND a.tgl BETWEEN ? AND ?";
        args.add(d[0]);
        args.add(d[1]);
        return Rules.list(absen(r.db, true, where, args.toArray()), "Tidak ada absen dari " + d[0] + " sampai " + d[1]);
    }

    /** GetHisKegBul.php / GetHisKanBul.php: activities or candidates of the range, same parameters. */
    static Object rangeList(Request r, boolean kandidat) throws Exception {
        String[] d = range(r.text("start_date"), r.text("end_date"));
        if (d == null) return Rules.list(new ArrayList<>(), "Tanggal tidak valid");
        List<Object> args = new ArrayList<>();
        String where = who(r, "k.id_employee", args) + " AND k.tanggal_jadwal BETWEEN ? AND ?";
        args.add(d[0]);
        args.add(d[1]);
        String empty = "Tidak ada " + (kandidat ? "kandidat" : "kegiatan") + " dari " + d[0] + " sampai " + d[1];
        return Rules.list(kandidat ? KegiatanScripts.kandidat(r.db, where, args.toArray())
                : KegiatanScripts.kegiatan(r.db, where, args.toArray()), empty);
    }

    /** The revision of that check-in's day that still waits for an answer, or null. */
    private static Map<String, Object> pending(Db db, Map<String, Object> absen) throws Exception {
        return db.one("SELECT p.id_create, p.jam_revisi FROM permintaan p JOIN absen a ON CAST(a.id_daily AS VARCHAR) = p.id_daily "
                + "WHERE p.id_halaman = '1' AND p.status_revisi = 'proses' AND a.id_employee = ? AND a.tgl = ?",
                absen.get("id_employee"), absen.get("tgl"));
    }

    /** CekRev.php: id_daily. success 1 when the check-in may be revised, else 0 and why. */
    static Object cekRev(Request r) throws Exception {
        Map<String, Object> a = r.db.one("SELECT * FROM absen WHERE CAST(id_daily AS VARCHAR) = ?", r.text("id_daily"));
        if (a == null) return Rules.fail("Data absen tidak ditemukan");
        Map<String, Object> p = pending(r.db, a);
        if (p != null) return Rules.fail("Revisi absen tanggal " + a.get("tgl") + " (jam " + p.get("jam_revisi")
                + ") masih menunggu persetujuan");
        return Rules.ok("Silakan ajukan revisi jam masuk");
    }

    /** InpRevAbs.php by judul: REVISI ABSEN, or UPDATE BACKGROUND (see KomplainScripts.markRead). */
    static Object inpRevAbs(Request r) throws Exception {
        String judul = r.text("judul");
        if (judul.equals("UPDATE BACKGROUND")) return KomplainScripts.markRead(r);
        if (!judul.equals("REVISI ABSEN")) return Rules.fail("judul tidak dikenal: " + judul);
        return revisi(r);
    }

    /**
     * REVISI ABSEN: id_daily, id_employee (its owner), jam_revisi (HH:mm), catatan (the reason).
     * Stores a revision request (id_halaman 1) told to the owner's supervisors and marks the check-in
     * "proses"; refused while another revision of that day waits.
     */
    static Object revisi(Request r) throws Exception {
        String id = r.text("id_employee");
        Map<String, Object> e = Rules.employee(r.db, id);
        if (e == null) return Rules.fail("Karyawan tidak ditemukan");
        Map<String, Object> a = r.db.one("SELECT * FROM absen WHERE CAST(id_daily AS VARCHAR) = ?", r.text("id_daily"));
        if (a == null || !id.equals(a.get("id_employee"))) return Rules.fail("Data absen tidak ditemukan");
        LocalTime jam = Rules.clock(r.text("jam_revisi"));
        if (jam == null) return Rules.fail("Jam revisi tidak valid");
        if (r.blank("catatan")) return Rules.fail("Alasan revisi tidak boleh kosong");
        String revisi = jam.format(Rules.TIME);
        if (revisi.equals(a.get("jm_masuk"))) return Rules.fail("Jam revisi sama dengan jam masuk");
        if (a.get("go_home") != null && jam.isAfter(LocalTime.parse((String) a.get("go_home"))))
            return Rules.fail("Jam revisi setelah jam pulang " + a.get("go_home"));
        if (pending(r.db, a) != null) return Rules.fail("Revisi absen tanggal " + a.get("tgl") + " masih menunggu persetujuan");
        List<String> to = Rules.supervisors(r.db, id);
        if (to.isEmpty()) return Rules.fail("Tidak ada atasan yang dapat menyetujui revisi");
        String tgl = (String) a.get("tgl");
        NotifScripts.notify(r.db, Json.map("id_halaman", "1", "jenis_notif", "Revisi Absen", "id_pengirim", id,
                "nama_pengirim", e.get("employee_name"), "user_employee", e.get("employee_email"),
                "user_level", e.get("user_level"), "employee_area", e.get("employee_area"),
                "att_schema", e.get("att_schema"), "bm", e.get("bm"), "ssv", e.get("ssv"), "toko", e.get("toko"),
                "isi_notif", r.text("catatan"), "id_daily", a.get("id_daily"), "jam_masuk", a.get("jm_masuk"),
                "jam_revisi", revisi, "bulan", tgl.substring(5, 7), "tahun", tgl.substring(0, 4)), to);
        r.db.update("UPDATE absen SET revisi_absen = ?, status_revisi = 'proses' WHERE CAST(id_daily AS VARCHAR) = ?",
                revisi, a.get("id_daily"));
        return Rules.ok("Revisi jam masuk " + tgl + " menjadi " + revisi + " terkirim, menunggu persetujuan atasan");
    }
}
