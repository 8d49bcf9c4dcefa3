// Part of the stand-in for the app's PHP back end, which can't be had: the dashboard's notifications.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GetNotifDashboard.php, GetJmlNotif.php, notifikasi.php, and the notification rows others reuse. */
final class NotifScripts {
    private NotifScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("GetNotifDashboard.php", NotifScripts::dashboard);
        s.put("GetJmlNotif.php", NotifScripts::count);
        s.put("notifikasi.php", NotifScripts::reminders);
    }

    /** id_halaman of each kind of request, by the judul the app sends. */
    static String halaman(String judul) {
        switch (judul) {
            case "REVISION_ABSENT": return "1";
            case "PERMIT": return "2";
            case "PERMIT_ABSENT": return "3";
            case "KOMPLAIN": return "4";
            default: return null;
        }
    }

    /**
     * The notification rows (one per recipient, n = notif, p = permintaan, e = the sender) with every
     * key the notification lists read; {@code where} filters them (e.g. "n.id_penerima = ?").
     */
    static List<Map<String, Object>> rows(Db db, String where, Object... args) throws Exception {
        return Rules.photos(db.query("SELECT n.id_notif, p.id_create, n.id_penerima, n.status_read, p.id_halaman, "
                + "p.jenis_notif, p.id_pengirim, p.nama_pengirim, p.user_employee, p.user_level, p.employee_area, "
                + "p.att_schema, p.bm, p.ssv, p.toko, p.isi_notif, p.tgl_create_notif, p.jam_create_notif, "
                + "p.status_revisi, p.id_daily, p.nama_izin, p.keterangan_izin, p.tgl_izin, p.tgl_izin_akhir, p.jam_izin, "
                + "p.hari, p.ket_hadir, p.bulan, p.tahun, p.photos, p.lat, p.lng AS \"long\", p.jm_plg, p.tgl_plg, "
                + "p.jam_masuk, p.jam_revisi, p.id_penerima_komplain, p.nama_penerima_komplain, p.judul_komplain, "
                + "p.client_komplain, p.user_client, p.detail_komplain, p.hasil_komplain, "
                + "COALESCE(e.employee_photo, '') AS employee_photo "
                + "FROM notif n JOIN permintaan p ON p.id_create = n.id_create "
                + "LEFT JOIN employee e ON e.id_employee = p.id_pengirim WHERE " + where
                + " ORDER BY p.tgl_create_notif DESC, p.jam_create_notif DESC, n.id_notif DESC", args),
                "photos", "employee_photo");
    }

    /**
     * id_employee and judul. JADWAL_NOTIF: the employee's schedules of today not yet finished.
     * PERMIT, REVISION_ABSENT, PERMIT_ABSENT, KOMPLAIN: the requests of that kind told to the
     * employee that still wait for an answer (status_revisi "proses").
     */
    static Object dashboard(Request r) throws Exception {
        String id = r.text("id_employee", "keyword");
        String judul = r.text("judul");
        if (judul.equals("JADWAL_NOTIF")) {
            List<Map<String, Object>> rows = KegiatanScripts.kegiatan(r.db, "k.id_employee = ? AND k.sumber = 'JADWAL' "
                    + "AND k.tanggal_jadwal = ? AND k.keterangan <> 'Selesai'", id, Rules.today());
            return Rules.list(rows, "Tidak ada jadwal hari ini");
        }
        String halaman = halaman(judul);
        if (halaman == null) return Rules.list(new ArrayList<>(), "judul tidak dikenal: " + judul);
        List<Map<String, Object>> rows = rows(r.db, "n.id_penerima = ? AND p.id_halaman = ? AND p.status_revisi = 'proses' "
                + "AND p.id_pengirim <> ?", id, halaman, id);
        return Rules.list(rows, "Tidak ada notifikasi");
    }

    /** keyword (or id_employee): {"success":1,"message":<number of unread notifications>}. */
    static Object count(Request r) throws Exception {
        String id = r.text("keyword", "id_employee");
        if (Rules.employee(r.db, id) == null) return Rules.fail("Karyawan tidak ditemukan");
        String n = r.db.value("SELECT COUNT(*) FROM notif WHERE id_penerima = ? AND status_read = '0'", id);
        return Json.map("success", 1, "message", Integer.parseInt(n));
    }

    /**
     * id_employee (or keyword): the reminders for the employee's schedules of today that are not
     * finished (activities and candidates), as idioms rows with id_kegiatan, nama_kegiatan,
     * tanggal_jadwal, jam_jadwal, alamat, pesan_jadwal, title and body.
     */
    static Object reminders(Request r) throws Exception {
        String id = r.text("id_employee", "keyword");
        String today = Rules.today();
        List<Map<String, Object>> rows = r.db.query("SELECT * FROM ("
                + "SELECT CAST(id_kegiatan AS VARCHAR) AS id_kegiatan, nama_kegiatan, nama_client, tanggal_jadwal, "
                + "jam_jadwal, alamat, pesan_jadwal FROM kegiatan WHERE id_employee = ? AND sumber = 'JADWAL' "
                + "AND tanggal_jadwal = ? AND keterangan <> 'Selesai' UNION ALL "
                + "SELECT CAST(id_kandidat AS VARCHAR), nama_kegiatan, nama_kandidat, tanggal_jadwal, jam_jadwal, '', "
                + "pesan_jadwal FROM kandidat WHERE id_employee = ? AND sumber = 'JADWAL' AND tanggal_jadwal = ? "
                + "AND keterangan <> 'Selesai') x ORDER BY jam_jadwal", id, today, id, today);
        for (Map<String, Object> row : rows) {
            row.put("title", row.get("nama_kegiatan"));
            row.put("body", "Jadwal " + row.get("nama_kegiatan") + " dengan " + row.get("nama_client")
                    + " pukul " + row.get("jam_jadwal"));
        }
        return Rules.list(rows, "Tidak ada jadwal hari ini");
    }

    /**
     * Stores a request (a permintaan row; {@code fields} are its column names and values, id_halaman,
     * jenis_notif, id_pengirim... ; the date and time of now are added) and tells each recipient (a
     * notif row, unread). Answers the new id_create.
     */
    static String notify(Db db, Map<String, Object> fields, List<String> recipients) throws Exception {
        Map<String, Object> f = new java.util.LinkedHashMap<>(fields);
        f.put("tgl_create_notif", Rules.today());
        f.put("jam_create_notif", Rules.time());
        String cols = String.join(", ", f.keySet());
        String marks = String.join(", ", java.util.Collections.nCopies(f.size(), "?"));
        String idCreate = db.insert("INSERT INTO permintaan (" + cols + ") VALUES (" + marks + ")", f.values().toArray());
        for (String to : recipients) db.insert("INSERT INTO notif (id_create, id_penerima) VALUES (?, ?)", idCreate, to);
        return idCreate;
    }

    /**
     * Answers a waiting request of the given kind: {@code status} "setujui" or "tolak", by one of its
     * recipients. The request leaves the waiting lists, the answerer's notification is read, and the
     * requester is told (a new unread notif row). Answers null, or why it can't be done.
     */
    static String answer(Db db, String idCreate, String halaman, String by, String status) throws Exception {
        if (!status.equals("setujui") && !status.equals("tolak")) return "status_revisi harus setujui atau tolak";
        Map<String, Object> p = db.one("SELECT id_pengirim, status_revisi FROM permintaan "
                + "WHERE CAST(id_create AS VARCHAR) = ? AND id_halaman = ?", idCreate, halaman);
        if (p == null) return "Permintaan tidak ditemukan";
        if (!"proses".equals(p.get("status_revisi"))) return "Permintaan sudah dijawab (" + p.get("status_revisi") + ")";
        if (db.one("SELECT id_notif FROM notif WHERE CAST(id_create AS VARCHAR) = ? AND id_penerima = ?", idCreate, by) == null)
            return "Anda tidak berhak menjawab permintaan ini";
        db.update("UPDATE permintaan SET status_revisi = ? WHERE CAST(id_create AS VARCHAR) = ?", status, idCreate);
        db.update("UPDATE notif SET status_read = '1' WHERE CAST(id_create AS VARCHAR) = ? AND id_penerima = ?", idCreate, by);
        db.update("INSERT INTO notif (id_create, id_penerima) VALUES (?, ?)", Long.valueOf(idCreate), p.get("id_pengirim"));
        return null;
    }
}
