// Part of the stand-in for the app's PHP back end, which can't be had: team control for supervisors.
package backend;

import java.util.Map;

/**
 * GetBMNew.php, GetKar.php, GetAbsKarMan.php, GetAbsKarBM.php, GetKegKarMan.php, GetKanMan.php,
 * GetHisKegBM.php, GetHisKanBM.php, GetBelAbsMan.php. The team of a BM (or any supervisor) is the
 * employees whose bm, ssv or toko names it. Management sends the chosen BM as "bm"; a BM sends its
 * own id as "keyword". The *Man / *BM lists are of today.
 */
final class KontrolScripts {
    private KontrolScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("GetBMNew.php", KontrolScripts::bm);
        s.put("GetKar.php", KontrolScripts::karyawan);
        s.put("GetAbsKarMan.php", r -> absenToday(r, r.text("bm", "keyword")));
        s.put("GetAbsKarBM.php", r -> absenToday(r, r.text("keyword", "bm")));
        s.put("GetKegKarMan.php", r -> kegiatanToday(r, r.text("bm", "keyword"), false));
        s.put("GetHisKegBM.php", r -> kegiatanToday(r, r.text("keyword", "bm"), false));
        s.put("GetKanMan.php", r -> kegiatanToday(r, r.text("bm", "keyword"), true));
        s.put("GetHisKanBM.php", r -> kegiatanToday(r, r.text("keyword", "bm"), true));
        s.put("GetBelAbsMan.php", KontrolScripts::belumAbsen);
    }

    /** keyword (part of the name; none = all): {"success":1,"result":[{"id_employee","employee_name"}]}, active BMs. */
    static Object bm(Request r) throws Exception {
        return Json.map("success", 1, "result", r.db.query("SELECT id_employee, employee_name FROM employee "
                + "WHERE user_level = 'BM' AND employee_status = 'Aktif' AND LOWER(employee_name) LIKE ? "
                + "ORDER BY employee_name", KegiatanScripts.like(r.text("keyword"))));
    }

    /** keyword (the BM), employee_name (part of it): idioms [{"id_employee","employee_name"}] of the team. */
    static Object karyawan(Request r) throws Exception {
        String bm = HistoryScripts.team(r.text("keyword", "bm"));
        return Rules.list(r.db.query("SELECT id_employee, employee_name FROM employee x WHERE "
                        + HistoryScripts.inTeam("x.id_employee") + " AND LOWER(employee_name) LIKE ? ORDER BY employee_name",
                bm, bm, bm, KegiatanScripts.like(r.text("employee_name"))), "Karyawan tidak ditemukan");
    }

    /** Today's check-ins of the team of {@code bm} (approval as stored: Tepat Waktu / Terlambat). */
    static Object absenToday(Request r, String bm) throws Exception {
        bm = HistoryScripts.team(bm);
        return Rules.list(HistoryScripts.absen(r.db, false, HistoryScripts.inTeam("a.id_employee") + " AND a.tgl = ?",
                bm, bm, bm, Rules.today()), "Belum ada karyawan yang absen hari ini");
    }

    /** Today's activities (or candidates) of the team of {@code bm}; employee_name narrows by name. */
    static Object kegiatanToday(Request r, String bm, boolean kandidat) throws Exception {
        bm = HistoryScripts.team(bm);
        String where = HistoryScripts.inTeam("k.id_employee") + " AND k.tanggal_jadwal = ? AND LOWER(COALESCE(e.employee_name, '')) LIKE ?";
        Object[] args = {bm, bm, bm, Rules.today(), KegiatanScripts.like(r.text("employee_name"))};
        return kandidat ? Rules.list(KegiatanScripts.kandidat(r.db, where, args), "Belum ada kandidat hari ini")
                : Rules.list(KegiatanScripts.kegiatan(r.db, where, args), "Belum ada kegiatan hari ini");
    }

    /**
     * keyword (the BM), employee_name (part of it): the active team members without a check-in
     * today and not on a permit (not rejected) covering today; remark "not".
     */
    static Object belumAbsen(Request r) throws Exception {
        String bm = HistoryScripts.team(r.text("keyword", "bm")), today = Rules.today();
        return Rules.list(Rules.photos(r.db.query("SELECT x.id_employee, x.employee_name, x.employee_area, x.employee_photo, "
                        + "x.user_employee, x.employee_status, 'not' AS remark FROM employee x WHERE "
                        + HistoryScripts.inTeam("x.id_employee") + " AND x.employee_status = 'Aktif' AND LOWER(x.employee_name) LIKE ? "
                        + "AND NOT EXISTS (SELECT 1 FROM absen a WHERE a.id_employee = x.id_employee AND a.tgl = ?) "
                        + "AND NOT EXISTS (SELECT 1 FROM permintaan p WHERE p.id_halaman = '2' AND p.id_pengirim = x.id_employee "
                        + "AND p.status_revisi <> 'tolak' AND p.tgl_izin <= ? AND p.tgl_izin_akhir >= ?) ORDER BY x.employee_name",
                bm, bm, bm, KegiatanScripts.like(r.text("employee_name")), today, today, today), "employee_photo"),
                "Semua karyawan sudah absen hari ini");
    }
}
