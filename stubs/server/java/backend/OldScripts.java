// Part of the stand-in for the app's PHP back end, which can't be had: what only the older screens call.
package backend;

import java.time.Duration;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** GetJamInNew.php, GetLayer.php, GetBulNew.php, GetHisAbs.php, EditJadNew.php. */
final class OldScripts {
    private OldScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("GetJamInNew.php", OldScripts::jamMasuk);
        s.put("GetLayer.php", OldScripts::layer);
        s.put("GetBulNew.php", r -> Json.map("success", 1, "result", r.db.query("SELECT DISTINCT tahun FROM ("
                + "SELECT SUBSTRING(tgl, 1, 4) AS tahun FROM absen UNION SELECT ? AS tahun) x ORDER BY tahun DESC",
                Rules.today().substring(0, 4))));
        s.put("GetHisAbs.php", OldScripts::hisAbs);
        s.put("EditJadNew.php", OldScripts::editJadwal);
    }

    /**
     * GetJamInNew.php: id_employee, id_kelompok (else the employee's). "message": the start of work,
     * or after today's check-in whether it was on time or how many minutes late.
     */
    static Object jamMasuk(Request r) throws Exception {
        String id = r.text("id_employee");
        Map<String, Object> e = Rules.employee(r.db, id);
        if (e == null) return Rules.fail("Karyawan tidak ditemukan");
        String kel = r.blank("id_kelompok") ? (String) e.get("id_kelompok") : r.text("id_kelompok");
        String start = r.db.value("SELECT jam_masuk FROM kelompok WHERE id_kelompok = ?", kel);
        if (start == null) return Rules.fail("Jam masuk kelompok " + kel + " tidak ditemukan");
        Map<String, Object> row = Rules.todayRow(r.db, id);
        String msg;
        if (row == null) msg = "Jam masuk Anda pukul " + start;
        else {
            long late = Duration.between(LocalTime.parse(start), LocalTime.parse((String) row.get("jm_masuk"))).toMinutes();
            msg = late > 0 ? "Anda terlambat " + late + " menit hari ini (masuk " + row.get("jm_masuk") + ", jam masuk " + start + ")"
                    : "Anda tepat waktu hari ini (masuk " + row.get("jm_masuk") + ")";
        }
        return Json.map("success", 1, "message", msg, "jam_masuk", start);
    }

    /** GetLayer.php: user_level: {"success":1,"image": the level's picture (else DEFAULT) as a URL}. */
    static Object layer(Request r) throws Exception {
        String img = r.db.value("SELECT image FROM layer WHERE user_level = ?", r.text("user_level"));
        if (img == null) img = r.db.value("SELECT image FROM layer WHERE user_level = 'DEFAULT'");
        return img == null ? Rules.fail("Gambar tidak ditemukan") : Json.map("success", 1, "image", Rules.photoUrl(img));
    }

    /**
     * GetHisAbs.php: keyword (the employee), tanggal (optional: "yyyy-MM", "yyyy-MM-dd" or a month
     * name / number of the current year). The employee's check-ins, oldest first (approval "Hadir"),
     * each with the employee's supervisors bm, ssv, toko (RevisiAbsen counts the revision for them).
     */
    static Object hisAbs(Request r) throws Exception {
        String id = r.text("keyword", "id_employee"), t = r.text("tanggal");
        List<Object> args = new ArrayList<>();
        args.add(id);
        String where = "a.id_employee = ?";
        if (!t.isEmpty()) {
            int m = HistoryScripts.month(t);
            String prefix = t.matches("\\d{4}-\\d{2}(-\\d{2})?") ? t
                    : m > 0 ? Rules.today().substring(0, 4) + "-" + String.format("%02d", m) : null;
            if (prefix == null) return Rules.list(new ArrayList<>(), "Tanggal tidak valid");
            where += " AND a.tgl LIKE ?";
            args.add(prefix + "%");
        }
        List<Map<String, Object>> rows = HistoryScripts.absen(r.db, true, where, args.toArray());
        Map<String, Object> e = Rules.employee(r.db, id);
        for (Map<String, Object> row : rows)
            for (String k : new String[]{"bm", "ssv", "toko"}) row.put(k, e == null || e.get(k) == null ? "" : e.get(k));
        return Rules.list(rows, "Belum ada histori absen");
    }

    /**
     * EditJadNew.php: id_kegiatan (a schedule or a scheduled candidate), tanggal_jadwal (yyyy-MM-dd,
     * not past), jam_jadwal, lokasi_kegiatan, alamat (activities only), id_employee (the owner, when
     * sent). Only a schedule not yet started (Menunggu) moves; its reminder text follows.
     */
    static Object editJadwal(Request r) throws Exception {
        String id = r.text("id_kegiatan", "id_kandidat");
        String table = "kegiatan";
        Map<String, Object> row = r.db.one("SELECT * FROM kegiatan WHERE CAST(id_kegiatan AS VARCHAR) = ?", id);
        if (row == null) {
            table = "kandidat";
            row = r.db.one("SELECT k.*, k.nama_kandidat AS nama_client FROM kandidat k WHERE CAST(id_kandidat AS VARCHAR) = ?", id);
        }
        if (row == null) return Rules.fail("Jadwal tidak ditemukan");
        if (!r.blank("id_employee") && !r.text("id_employee").equals(row.get("id_employee")))
            return Rules.fail("Jadwal ini bukan milik Anda");
        if (!"Menunggu".equals(row.get("keterangan"))) return Rules.fail("Jadwal yang sudah dimulai tidak bisa diubah");
        String tgl = r.text("tanggal_jadwal"), jam = r.text("jam_jadwal");
        if (Rules.date(tgl) == null) return Rules.fail("Tanggal tidak valid: " + tgl);
        if (tgl.compareTo(Rules.today()) < 0) return Rules.fail("Tanggal jadwal sudah lewat");
        if (Rules.clock(jam) == null) return Rules.fail("Jam tidak valid: " + jam);
        String pesan = "Jadwal " + row.get("nama_kegiatan") + " dengan " + row.get("nama_client") + " pada " + tgl + " " + jam;
        if (table.equals("kegiatan")) {
            if (r.blank("lokasi_kegiatan")) return Rules.fail("Lokasi tidak boleh kosong");
            r.db.update("UPDATE kegiatan SET tanggal_jadwal = ?, jam_jadwal = ?, lokasi_kegiatan = ?, "
                            + "alamat = CASE WHEN ? = '' THEN alamat ELSE ? END, pesan_jadwal = ? WHERE CAST(id_kegiatan AS VARCHAR) = ?",
                    tgl, jam, r.text("lokasi_kegiatan"), r.text("alamat"), r.text("alamat"), pesan, id);
        } else {
            r.db.update("UPDATE kandidat SET tanggal_jadwal = ?, jam_jadwal = ?, pesan_jadwal = ? WHERE CAST(id_kandidat AS VARCHAR) = ?", tgl, jam, pesan, id);
        }
        return Rules.ok("Jadwal " + row.get("nama_kegiatan") + " dipindah ke " + tgl + " " + jam);
    }
}
