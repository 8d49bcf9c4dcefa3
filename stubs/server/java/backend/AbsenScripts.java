// Part of the stand-in for the app's PHP back end, which can't be had: attendance and permits.
package backend;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

/** CekAbsenNew.php, Absen.php, GetIzin.php, InpIzinNotif.php. */
final class AbsenScripts {
    private AbsenScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("CekAbsenNew.php", AbsenScripts::gate);
        s.put("Absen.php", AbsenScripts::absen);
        s.put("GetIzin.php", r -> Json.map("success", 1, "result", r.db.query("SELECT CAST(id_izin AS VARCHAR) AS id_izin, "
                + "nama_izin FROM jenis_izin WHERE LOWER(nama_izin) LIKE ? ORDER BY nama_izin",
                KegiatanScripts.like(r.text("keyword")))));
        s.put("InpIzinNotif.php", AbsenScripts::izin);
    }

    /**
     * CekAbsenNew.php: id_employee, versi_aplikasi (stored for the employee). {"result":1,"msg":why}
     * when the gate is closed (see Rules.gateClosed), {"result":0,"msg":...} when open.
     */
    static Object gate(Request r) throws Exception {
        String id = r.text("id_employee");
        if (!r.blank("versi_aplikasi"))
            r.db.update("UPDATE employee SET versi_aplikasi = ? WHERE id_employee = ?", r.text("versi_aplikasi"), id);
        String closed = Rules.gateClosed(r.db, id);
        return closed != null ? Json.map("result", 1, "msg", closed) : Json.map("result", 0, "msg", "Silakan absen");
    }

    /** Absen.php by judul: ABSEN MASUK, ABSEN PULANG, ABSEN_PULANG_CEPAT, REPLY_ABSEN_PULANG_CEPAT. */
    static Object absen(Request r) throws Exception {
        String judul = r.text("judul");
        switch (judul) {
            case "ABSEN MASUK": return masuk(r);
            case "ABSEN PULANG": return pulang(r, false);
            case "ABSEN_PULANG_CEPAT": return pulang(r, true);
            case "REPLY_ABSEN_PULANG_CEPAT": return replyPulang(r);
            default: return Rules.fail("judul tidak dikenal: " + judul);
        }
    }

    /** Check-in with photo and location while the gate is open; approval Tepat Waktu / Terlambat. */
    static Object masuk(Request r) throws Exception {
        String id = r.text("id_employee");
        String closed = Rules.gateClosed(r.db, id);
        if (closed != null) return Rules.fail(closed);
        if (r.blank("photos")) return Rules.fail("Foto tidak boleh kosong");
        Map<String, Object> e = Rules.employee(r.db, id);
        String jam = Rules.clock(r.text("jam_masuk")) != null ? r.text("jam_masuk") : Rules.time();
        String kel = r.blank("id_kelompok") ? (String) e.get("id_kelompok") : r.text("id_kelompok");
        String start = r.db.value("SELECT jam_masuk FROM kelompok WHERE id_kelompok = ?", kel);
        String approval = start != null && Rules.clock(jam).isAfter(LocalTime.parse(start)) ? "Terlambat" : "Tepat Waktu";
        r.db.insert("INSERT INTO absen (id_employee, user_employee, employee_name, att_schema, employee_area, user_level, "
                        + "ssv, bm, toko, id_kelompok, tgl, jm_masuk, photos, lat, lng, approval) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, KegiatanScripts.or(r.text("user_employee"), e.get("employee_email")),
                KegiatanScripts.or(r.text("employee_name"), e.get("employee_name")),
                KegiatanScripts.or(r.text("att_schema"), e.get("att_schema")),
                KegiatanScripts.or(r.text("employee_area"), e.get("employee_area")),
                KegiatanScripts.or(r.text("user_level"), e.get("user_level")), e.get("ssv"), e.get("bm"), e.get("toko"),
                kel, Rules.today(), jam, r.param("photos"), r.text("latitude"), r.text("longitude"), approval);
        return Rules.ok("Absen masuk berhasil pukul " + jam + " (" + approval + ")");
    }

    /**
     * Check-out of today's check-in. ABSEN PULANG before the employee's jam_pulang is refused
     * (success 0). ABSEN_PULANG_CEPAT with a reason (keterangan) stores an early-leave request for
     * the supervisors instead; the check-out is recorded when one of them approves it.
     */
    static Object pulang(Request r, boolean early) throws Exception {
        String id = r.text("id_employee");
        Map<String, Object> e = Rules.employee(r.db, id);
        if (e == null) return Rules.fail("Karyawan tidak ditemukan");
        Map<String, Object> row = Rules.todayRow(r.db, id);
        if (row == null) return Rules.fail("Anda belum absen masuk hari ini");
        if (row.get("go_home") != null) return Rules.fail("Anda sudah absen pulang hari ini pukul " + row.get("go_home"));
        String now = Rules.time();
        if (!early) {
            String end = (String) e.get("jam_pulang");
            if (LocalTime.parse(now).isBefore(LocalTime.parse(end)))
                return Rules.fail("Belum waktunya pulang. Jam pulang Anda " + end);
            r.db.update("UPDATE absen SET go_home = ?, tgl2 = ?, keterangan = ?, lat_pulang = ?, lng_pulang = ? "
                            + "WHERE id_daily = ?", now, Rules.today(), r.text("keterangan"), r.text("latitude"),
                    r.text("longitude"), Long.valueOf((String) row.get("id_daily")));
            return Rules.ok("Absen pulang berhasil pukul " + now);
        }
        if (r.blank("keterangan")) return Rules.fail("Alasan pulang cepat tidak boleh kosong");
        if (r.db.one("SELECT id_create FROM permintaan WHERE id_halaman = '3' AND id_daily = ? AND status_revisi = 'proses'",
                row.get("id_daily")) != null)
            return Rules.fail("Permintaan pulang cepat Anda masih menunggu persetujuan");
        String today = Rules.today();
        NotifScripts.notify(r.db, Json.map("id_halaman", "3", "jenis_notif", "Pulang Cepat", "id_pengirim", id,
                "nama_pengirim", e.get("employee_name"), "user_employee", e.get("employee_email"),
                "user_level", e.get("user_level"), "employee_area", e.get("employee_area"),
                "att_schema", e.get("att_schema"), "bm", e.get("bm"), "ssv", e.get("ssv"), "toko", e.get("toko"),
                "isi_notif", r.text("keterangan"), "id_daily", row.get("id_daily"), "jm_plg", now, "tgl_plg", today,
                "lat", r.text("latitude"), "lng", r.text("longitude"), "bulan", today.substring(5, 7),
                "tahun", today.substring(0, 4)), Rules.supervisors(r.db, id));
        return Rules.ok("Permintaan pulang cepat terkirim, menunggu persetujuan");
    }

    /**
     * REPLY_ABSEN_PULANG_CEPAT: id_create, id_employee (the supervisor), status_revisi setujui/tolak.
     * An approval records the check-out with the request's time and date.
     */
    static Object replyPulang(Request r) throws Exception {
        String idCreate = r.text("id_create"), status = r.text("status_revisi");
        String err = NotifScripts.answer(r.db, idCreate, "3", r.text("id_employee"), status);
        if (err != null) return Rules.fail(err);
        if (status.equals("setujui")) {
            Map<String, Object> p = r.db.one("SELECT id_daily, jm_plg, tgl_plg, isi_notif, lat, lng FROM permintaan "
                    + "WHERE CAST(id_create AS VARCHAR) = ?", idCreate);
            r.db.update("UPDATE absen SET go_home = ?, tgl2 = ?, keterangan = ?, lat_pulang = ?, lng_pulang = ? "
                            + "WHERE CAST(id_daily AS VARCHAR) = ? AND go_home IS NULL", p.get("jm_plg"), p.get("tgl_plg"),
                    p.get("isi_notif"), p.get("lat"), p.get("lng"), p.get("id_daily"));
            return Rules.ok("Pulang cepat disetujui");
        }
        return Rules.ok("Pulang cepat ditolak");
    }

    /**
     * InpIzinNotif.php by judul: IZIN (a permit request) or REPLY_IZIN (its answer). An approval
     * stores the permit as the sender's attendance row of its first day, from the keys the answer
     * carries (id_pengirim, ssv, bm, toko... as IZIN sends them; start_date, jam_masuk, approval).
     */
    static Object izin(Request r) throws Exception {
        String judul = r.text("judul");
        if (judul.equals("REPLY_IZIN")) {
            String status = r.text("status_revisi");
            String err = NotifScripts.answer(r.db, r.text("id_create"), "2", r.text("id_employee"), status);
            if (err == null && status.equals("setujui"))
                r.db.insert("INSERT INTO absen (id_employee, user_employee, employee_name, employee_area, user_level, "
                                + "ssv, bm, toko, tgl, jm_masuk, photos, lat, approval) "
                                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        r.text("id_pengirim"), r.text("user_employee"), r.text("employee_name"), r.text("employee_area"),
                        r.text("user_level"), r.text("ssv"), r.text("bm"), r.text("toko"), r.text("start_date"),
                        r.text("jam_masuk"), r.text("photos"), r.text("lat"), r.text("approval"));
            return err != null ? Rules.fail(err) : Rules.ok(status.equals("setujui") ? "Izin disetujui" : "Izin ditolak");
        }
        if (!judul.equals("IZIN")) return Rules.fail("judul tidak dikenal: " + judul);
        String id = r.text("id_employee");
        Map<String, Object> e = Rules.employee(r.db, id);
        if (e == null) return Rules.fail("Karyawan tidak ditemukan");
        if (r.blank("approval")) return Rules.fail("Keterangan izin tidak boleh kosong");
        if (r.blank("photos")) return Rules.fail("Foto bukti tidak boleh kosong");
        LocalDate start = Rules.date(r.text("start_date")), end = Rules.date(r.text("end_date"));
        if (start == null || end == null) return Rules.fail("Tanggal izin tidak valid");
        if (end.isBefore(start)) return Rules.fail("Tanggal akhir izin sebelum tanggal mulai");
        String from = start.toString(), to = end.toString();
        Map<String, Object> overlap = r.db.one("SELECT tgl_izin, tgl_izin_akhir FROM permintaan WHERE id_halaman = '2' "
                + "AND id_pengirim = ? AND status_revisi <> 'tolak' AND tgl_izin <= ? AND tgl_izin_akhir >= ?", id, to, from);
        if (overlap != null)
            return Rules.fail("Sudah ada izin dari " + overlap.get("tgl_izin") + " sampai " + overlap.get("tgl_izin_akhir"));
        List<String> supervisors = Rules.supervisors(r.db, id);
        String ket = r.text("keterangan");
        NotifScripts.notify(r.db, Json.map("id_halaman", "2", "jenis_notif", "Izin", "id_pengirim", id,
                "nama_pengirim", e.get("employee_name"), "user_employee", e.get("employee_email"),
                "user_level", e.get("user_level"), "employee_area", e.get("employee_area"),
                "att_schema", e.get("att_schema"), "bm", e.get("bm"), "ssv", e.get("ssv"), "toko", e.get("toko"),
                "isi_notif", ket.isEmpty() ? r.text("approval") : ket, "nama_izin", r.text("approval"),
                "keterangan_izin", ket, "tgl_izin", from, "tgl_izin_akhir", to,
                "jam_izin", Rules.clock(r.text("jam_masuk")) != null ? r.text("jam_masuk") : Rules.time(),
                "hari", String.valueOf(ChronoUnit.DAYS.between(start, end) + 1), "ket_hadir", "Izin",
                "bulan", from.substring(5, 7), "tahun", from.substring(0, 4), "photos", r.param("photos"),
                "lat", r.text("latitude"), "lng", r.text("longitude")), supervisors);
        return Rules.ok("Izin " + r.text("approval") + " berhasil dikirim ke atasan");
    }
}
