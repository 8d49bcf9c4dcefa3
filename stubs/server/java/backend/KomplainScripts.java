// Part of the stand-in for the app's PHP back end, which can't be had: complaints, notification lists and details, revision answers.
package backend;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SrchName.php, InpKom.php (ADD_KOMPLAIN, REPLY_KOMPLAIN), GetKomWait.php, GetNotif.php,
 * GetDetailNotifIzin.php, GetDetailNotifRevAbs.php, GetDetailNotifPlg.php, GetDetailNotifKomp.php,
 * InpReplayRevAbs.php, and the mark-read of InpRevAbs.php. A complaint is a permintaan row with
 * id_halaman 4 (status proses, then done); its replies are in komplain_reply.
 */
final class KomplainScripts {
    private KomplainScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("SrchName.php", r -> Json.map("success", 1, "result", r.db.query("SELECT id_employee, employee_name, "
                + "employee_email, bm, token_firebase FROM employee WHERE employee_status = 'Aktif' "
                + "AND LOWER(employee_name) LIKE ? ORDER BY employee_name", KegiatanScripts.like(r.text("keyword")))));
        s.put("InpKom.php", KomplainScripts::inpKom);
        s.put("GetKomWait.php", KomplainScripts::komWait);
        s.put("GetNotif.php", KomplainScripts::notif);
        s.put("GetDetailNotifRevAbs.php", r -> detail(r, "1"));
        s.put("GetDetailNotifIzin.php", r -> detail(r, "2"));
        s.put("GetDetailNotifPlg.php", r -> detail(r, "3"));
        s.put("GetDetailNotifKomp.php", r -> detail(r, "4"));
        s.put("InpReplayRevAbs.php", KomplainScripts::replyRevisi);
    }

    /**
     * Requests (p) as seen by {@code viewer}: the notification keys, id_penerima = the viewer, and
     * the viewer's own notification row (n) when there is one (else id_notif "" and read).
     */
    static List<Map<String, Object>> requests(Db db, String viewer, String where, Object... args) throws Exception {
        Object[] all = new Object[args.length + 2];
        all[0] = viewer;
        all[1] = viewer;
        System.arraycopy(args, 0, all, 2, args.length);
        return Rules.photos(db.query("SELECT COALESCE(CAST(n.id_notif AS VARCHAR), '') AS id_notif, "
                + "CAST(p.id_create AS VARCHAR) AS id_create, CAST(? AS VARCHAR) AS id_penerima, "
                + "COALESCE(n.status_read, '1') AS status_read, p.id_halaman, p.jenis_notif, p.id_pengirim, p.nama_pengirim, "
                + "p.user_employee, p.user_level, p.employee_area, p.att_schema, p.bm, p.ssv, p.toko, p.isi_notif, "
                + "p.tgl_create_notif, p.jam_create_notif, p.status_revisi, p.id_daily, p.nama_izin, p.keterangan_izin, "
                + "p.tgl_izin, p.tgl_izin_akhir, p.jam_izin, p.hari, p.ket_hadir, p.bulan, p.tahun, p.photos, p.lat, "
                + "p.lng AS \"long\", p.jm_plg, p.tgl_plg, p.jam_masuk, p.jam_revisi, p.id_penerima_komplain, "
                + "p.nama_penerima_komplain, p.judul_komplain, p.client_komplain, p.user_client, p.detail_komplain, "
                + "p.hasil_komplain, COALESCE(e.employee_photo, '') AS employee_photo FROM permintaan p "
                + "LEFT JOIN (SELECT id_create, MIN(id_notif) AS id_notif, MIN(status_read) AS status_read FROM notif "
                + "WHERE id_penerima = ? GROUP BY id_create) n ON n.id_create = p.id_create "
                + "LEFT JOIN employee e ON e.id_employee = p.id_pengirim WHERE " + where
                + " ORDER BY p.tgl_create_notif DESC, p.jam_create_notif DESC, p.id_create DESC", all), "photos", "employee_photo");
    }

    /** id_halaman by the judul of GetNotif (the old Notifikasi sends none: its rows are revisions). */
    private static String halaman(String judul) {
        return judul.isEmpty() ? "1" : NotifScripts.halaman(judul);
    }

    /**
     * GetNotif.php. judul REPLY_KOMPLAIN + id_create: the complaint's replies, oldest first. Else
     * keyword (the employee), judul PERMIT / REVISION_ABSENT / KOMPLAIN / PERMIT_ABSENT (none =
     * REVISION_ABSENT), nama_pengirim (part of the sender's name, optional): the employee's
     * notifications of that kind, newest first; "message" is the number of unread ones (the tab badge).
     */
    static Object notif(Request r) throws Exception {
        String judul = r.text("judul");
        if (judul.equals("REPLY_KOMPLAIN")) {
            List<Map<String, Object>> rows = Rules.photos(r.db.query("SELECT CAST(k.id_reply_komplain AS VARCHAR) AS id_reply_komplain, "
                    + "CAST(k.id_create AS VARCHAR) AS id_create, k.id_employee_reply, COALESCE(e.employee_name, '') AS employee_name, "
                    + "COALESCE(e.employee_photo, '') AS employee_photo, k.komplain_reply, p.id_pengirim, "
                    + "COALESCE(s.employee_name, p.nama_pengirim) AS employee_name_pengirim, "
                    + "COALESCE(s.employee_photo, '') AS employee_photo_pengirim, k.tgl_reply, k.jm_reply "
                    + "FROM komplain_reply k JOIN permintaan p ON p.id_create = k.id_create "
                    + "LEFT JOIN employee e ON e.id_employee = k.id_employee_reply LEFT JOIN employee s ON s.id_employee = p.id_pengirim "
                    + "WHERE CAST(k.id_create AS VARCHAR) = ? ORDER BY k.tgl_reply, k.jm_reply, k.id_reply_komplain",
                    r.text("id_create")), "employee_photo", "employee_photo_pengirim");
            return Rules.list(rows, "Belum ada balasan");
        }
        String hal = halaman(judul);
        if (hal == null) return Json.map("success", 0, "message", 0, "idioms", new ArrayList<>());
        String id = r.text("keyword", "id_employee");
        List<Map<String, Object>> rows = NotifScripts.rows(r.db, "n.id_penerima = ? AND p.id_halaman = ? "
                + "AND LOWER(p.nama_pengirim) LIKE ?", id, hal, KegiatanScripts.like(r.text("nama_pengirim")));
        int unread = 0;
        for (Map<String, Object> row : rows) if ("0".equals(row.get("status_read"))) unread++;
        return Json.map("success", rows.isEmpty() ? 0 : 1, "message", unread, "idioms", rows);
    }

    /** GetKomWait.php: keyword, judul KOMPLAIN_WAIT (status proses) or KOMPLAIN_DONE: complaints the employee sent or got. */
    static Object komWait(Request r) throws Exception {
        String id = r.text("keyword", "id_employee");
        boolean done = r.text("judul").equals("KOMPLAIN_DONE");
        return Rules.list(requests(r.db, id, "p.id_halaman = '4' AND (p.id_pengirim = ? OR p.id_penerima_komplain = ?) "
                + "AND p.status_revisi " + (done ? "<> 'proses'" : "= 'proses'"), id, id),
                done ? "Belum ada komplain selesai" : "Tidak ada komplain yang menunggu");
    }

    /**
     * GetDetailNotif*.php: id_create, id_employee (the viewer: the sender, the complaint's recipient
     * or one the request was told to). {"success":1,"result":[row]} with the list keys.
     */
    static Object detail(Request r, String halaman) throws Exception {
        String viewer = r.text("id_employee", "keyword");
        List<Map<String, Object>> rows = requests(r.db, viewer, "CAST(p.id_create AS VARCHAR) = ? AND p.id_halaman = ? "
                + "AND (p.id_pengirim = ? OR p.id_penerima_komplain = ? OR n.id_notif IS NOT NULL)",
                r.text("id_create"), halaman, viewer, viewer);
        if (rows.isEmpty()) return Json.map("success", 0, "message", "Notifikasi tidak ditemukan", "result", rows);
        return Json.map("success", 1, "message", "OK", "result", rows);
    }

    /** InpRevAbs.php UPDATE BACKGROUND: id_employee, id_create: the employee's notifications of it are read. */
    static Object markRead(Request r) throws Exception {
        String id = r.text("id_employee");
        if (Rules.employee(r.db, id) == null) return Rules.fail("Karyawan tidak ditemukan");
        if (r.db.one("SELECT id_create FROM permintaan WHERE CAST(id_create AS VARCHAR) = ?", r.text("id_create")) == null)
            return Rules.fail("Notifikasi tidak ditemukan");
        int n = r.db.update("UPDATE notif SET status_read = '1' WHERE CAST(id_create AS VARCHAR) = ? AND id_penerima = ?",
                r.text("id_create"), id);
        return Rules.ok(n > 0 ? "Notifikasi dibaca" : "OK");
    }

    /** InpKom.php by judul: ADD_KOMPLAIN or REPLY_KOMPLAIN. */
    static Object inpKom(Request r) throws Exception {
        switch (r.text("judul")) {
            case "ADD_KOMPLAIN": return addKomplain(r);
            case "REPLY_KOMPLAIN": return replyKomplain(r);
            default: return Rules.fail("judul tidak dikenal: " + r.text("judul"));
        }
    }

    /**
     * ADD_KOMPLAIN: id_employee (the sender), id_penerima (the recipient), judul_komplain,
     * nama_client, user_client, detail_komplain. Stored as a complaint told to the recipient.
     */
    static Object addKomplain(Request r) throws Exception {
        String id = r.text("id_employee"), to = r.text("id_penerima");
        Map<String, Object> e = Rules.employee(r.db, id);
        if (e == null) return Rules.fail("Karyawan tidak ditemukan");
        Map<String, Object> p = Rules.employee(r.db, to);
        if (p == null || !"Aktif".equals(p.get("employee_status"))) return Rules.fail("Penerima komplain tidak ditemukan");
        if (to.equals(id)) return Rules.fail("Komplain tidak bisa dikirim ke diri sendiri");
        String err = KegiatanScripts.missing(r, "judul_komplain", "Judul", "nama_client", "Client", "user_client",
                "User Client", "detail_komplain", "Detail Komplain");
        if (err != null) return Rules.fail(err);
        String today = Rules.today();
        NotifScripts.notify(r.db, Json.map("id_halaman", "4", "jenis_notif", "Komplain", "id_pengirim", id,
                "nama_pengirim", e.get("employee_name"), "user_employee", e.get("employee_email"),
                "user_level", e.get("user_level"), "employee_area", e.get("employee_area"),
                "att_schema", e.get("att_schema"), "bm", e.get("bm"), "ssv", e.get("ssv"), "toko", e.get("toko"),
                "isi_notif", r.text("judul_komplain"), "id_penerima_komplain", to,
                "nama_penerima_komplain", p.get("employee_name"), "judul_komplain", r.text("judul_komplain"),
                "client_komplain", r.text("nama_client"), "user_client", r.text("user_client"),
                "detail_komplain", r.text("detail_komplain"), "bulan", today.substring(5, 7),
                "tahun", today.substring(0, 4)), List.of(to));
        return Rules.ok("Komplain terkirim ke " + p.get("employee_name"));
    }

    /**
     * REPLY_KOMPLAIN: id_create, id_employee (the sender or the recipient of the complaint),
     * hasil_komplain (the reply, required), status_revisi "reply" or "done" (done: the sender closes
     * it; the complaint leaves the waiting lists). The other party gets an unread notification.
     */
    static Object replyKomplain(Request r) throws Exception {
        String idCreate = r.text("id_create"), id = r.text("id_employee"), status = r.text("status_revisi");
        Map<String, Object> p = r.db.one("SELECT * FROM permintaan WHERE CAST(id_create AS VARCHAR) = ? AND id_halaman = '4'", idCreate);
        if (p == null) return Rules.fail("Komplain tidak ditemukan");
        if (r.blank("hasil_komplain")) return Rules.fail("Jawaban komplain tidak boleh kosong");
        if (!status.equals("reply") && !status.equals("done")) return Rules.fail("status_revisi harus reply atau done");
        String sender = (String) p.get("id_pengirim"), recipient = (String) p.get("id_penerima_komplain");
        if (!id.equals(sender) && !id.equals(recipient)) return Rules.fail("Anda tidak terlibat dalam komplain ini");
        if (!"proses".equals(p.get("status_revisi"))) return Rules.fail("Komplain sudah selesai");
        if (status.equals("done") && !id.equals(sender)) return Rules.fail("Hanya pengirim yang dapat menyelesaikan komplain");
        String text = r.text("hasil_komplain");
        r.db.insert("INSERT INTO komplain_reply (id_create, id_employee_reply, komplain_reply, tgl_reply, jm_reply) "
                + "VALUES (?, ?, ?, ?, ?)", p.get("id_create"), id, text, Rules.today(), Rules.time());
        if (status.equals("done"))
            r.db.update("UPDATE permintaan SET status_revisi = 'done', hasil_komplain = ? WHERE CAST(id_create AS VARCHAR) = ?",
                    text, idCreate);
        r.db.update("UPDATE notif SET status_read = '1' WHERE CAST(id_create AS VARCHAR) = ? AND id_penerima = ?", idCreate, id);
        String other = id.equals(sender) ? recipient : sender;
        if (r.db.update("UPDATE notif SET status_read = '0' WHERE CAST(id_create AS VARCHAR) = ? AND id_penerima = ?",
                idCreate, other) == 0)
            r.db.insert("INSERT INTO notif (id_create, id_penerima) VALUES (?, ?)", p.get("id_create"), other);
        return Rules.ok(status.equals("done") ? "Komplain selesai" : "Balasan terkirim");
    }

    /**
     * InpReplayRevAbs.php: id_create, id_employee (a supervisor it was told to), status_revisi
     * setujui / tolak. An approval sets the check-in time to the revised one (and its Tepat Waktu /
     * Terlambat again); the check-in's status_revisi follows the answer.
     */
    static Object replyRevisi(Request r) throws Exception {
        String idCreate = r.text("id_create"), status = r.text("status_revisi");
        String err = NotifScripts.answer(r.db, idCreate, "1", r.text("id_employee"), status);
        if (err != null) return Rules.fail(err);
        Map<String, Object> p = r.db.one("SELECT id_daily, jam_revisi FROM permintaan WHERE CAST(id_create AS VARCHAR) = ?", idCreate);
        Map<String, Object> a = r.db.one("SELECT * FROM absen WHERE CAST(id_daily AS VARCHAR) = ?", p.get("id_daily"));
        if (a == null) return Rules.ok(status.equals("setujui") ? "Revisi disetujui" : "Revisi ditolak");
        if (status.equals("setujui")) {
            String jam = (String) p.get("jam_revisi");
            String start = r.db.value("SELECT jam_masuk FROM kelompok WHERE id_kelompok = ?", a.get("id_kelompok"));
            String approval = start != null && Rules.clock(jam).isAfter(LocalTime.parse(start)) ? "Terlambat" : "Tepat Waktu";
            r.db.update("UPDATE absen SET jm_masuk = ?, approval = ?, revisi_absen = ?, status_revisi = 'setujui' "
                    + "WHERE CAST(id_daily AS VARCHAR) = ?", jam, approval, jam, p.get("id_daily"));
            return Rules.ok("Revisi disetujui: jam masuk " + a.get("tgl") + " menjadi " + jam);
        }
        r.db.update("UPDATE absen SET status_revisi = 'tolak' WHERE CAST(id_daily AS VARCHAR) = ?", p.get("id_daily"));
        return Rules.ok("Revisi ditolak");
    }
}
