// Part of the stand-in for the app's PHP back end, which can't be had: activities and candidates.
package backend;

import java.util.List;
import java.util.Map;

/**
 * GetKeg.php, GetKan.php, GetHisKeg.php, GetHisKan.php, InputKegNew.php, UpdateKegNew.php,
 * InpKan.php, GetClientNew.php, GetJnsKeg.php, and the activity/candidate rows others reuse.
 * Activity status (keterangan): Menunggu (scheduled), Sedang Dilaksanakan (started), Selesai.
 */
final class KegiatanScripts {
    private KegiatanScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("GetKeg.php", r -> Rules.list(kegiatan(r.db, "k.id_employee = ? AND k.tanggal_jadwal = ?",
                r.text("keyword", "id_employee"), Rules.today()), "Belum ada kegiatan hari ini"));
        s.put("GetKan.php", r -> Rules.list(kandidat(r.db, "k.id_employee = ? AND k.tanggal_jadwal = ?",
                r.text("keyword", "id_employee"), Rules.today()), "Belum ada kandidat hari ini"));
        s.put("GetHisKeg.php", r -> Rules.list(kegiatan(r.db, "k.id_employee = ? AND k.tanggal_jadwal < ? "
                        + "AND LOWER(k.nama_kegiatan) LIKE ?", r.text("keyword", "id_employee"), Rules.today(),
                like(r.text("nama_kegiatan"))), "Belum ada histori kegiatan"));
        s.put("GetHisKan.php", r -> Rules.list(kandidat(r.db, "k.id_employee = ? AND k.tanggal_jadwal < ? "
                        + "AND LOWER(k.nama_kandidat) LIKE ?", r.text("keyword", "id_employee"), Rules.today(),
                like(r.text("nama_kandidat"))), "Belum ada histori kandidat"));
        s.put("InputKegNew.php", KegiatanScripts::input);
        s.put("UpdateKegNew.php", KegiatanScripts::update);
        s.put("InpKan.php", KegiatanScripts::inputKandidat);
        s.put("GetClientNew.php", r -> r.db.query("SELECT CAST(id_client AS VARCHAR) AS id_client, nama_client, alamat "
                + "FROM client WHERE LOWER(nama_client) LIKE ? ORDER BY nama_client", like(r.text("keyword"))));
        s.put("GetJnsKeg.php", r -> r.db.query("SELECT CAST(id_jenis AS VARCHAR) AS id_jenis, nama_kegiatan "
                + "FROM jenis_kegiatan WHERE LOWER(nama_kegiatan) LIKE ? ORDER BY nama_kegiatan", like(r.text("keyword"))));
    }

    /** "%text%" in lower case, for LIKE (empty text matches everything). */
    static String like(String text) {
        return "%" + text.toLowerCase() + "%";
    }

    /**
     * Activity rows (k = kegiatan, e = its employee) with the keys the lists read, newest date last.
     * lat/long: where it was started, for a schedule where it was done (it has no start), "0" while
     * it has no place yet (HasilKegiatanKaryawan reads them as numbers and hides the map then).
     */
    static List<Map<String, Object>> kegiatan(Db db, String where, Object... args) throws Exception {
        return Rules.photos(db.query("SELECT CAST(k.id_kegiatan AS VARCHAR) AS id_kegiatan, k.id_employee, "
                + "COALESCE(e.employee_name, k.employee_name) AS employee_name, k.user_employee, k.att_schema, "
                + "COALESCE(e.user_level, '') AS user_level, k.ssv, k.bm, k.toko, k.sumber, k.nama_kegiatan, "
                + "k.nama_client, k.user_client, k.lokasi_kegiatan, k.alamat, k.pembahasan_kegiatan, k.tanggal_jadwal, "
                + "k.jam_jadwal, k.jam_mulai, k.tanggal_selesai, k.jam_selesai, k.foto, k.foto2, "
                + "COALESCE(NULLIF(k.lat, ''), NULLIF(k.lat_selesai, ''), '0') AS lat, "
                + "COALESCE(NULLIF(k.lng, ''), NULLIF(k.lng_selesai, ''), '0') AS \"long\", "
                + "k.lat_selesai, k.lng_selesai, k.keterangan, k.catatan, k.hasil_kegiatan, "
                + "k.pesan_jadwal FROM kegiatan k LEFT JOIN employee e ON e.id_employee = k.id_employee WHERE " + where
                + " ORDER BY k.tanggal_jadwal, k.jam_jadwal, k.id_kegiatan", args), "foto", "foto2");
    }

    /** Candidate rows (k = kandidat, e = its employee) with the keys the lists read. */
    static List<Map<String, Object>> kandidat(Db db, String where, Object... args) throws Exception {
        return Rules.photos(db.query("SELECT CAST(k.id_kandidat AS VARCHAR) AS id_kandidat, k.id_employee, "
                + "COALESCE(e.employee_name, '') AS employee_name, k.ssv, k.bm, k.toko, k.sumber, k.nama_kegiatan, "
                + "k.no_ktp, k.nama_kandidat, k.no_hp, k.foto, k.foto2, k.status_kandidat, k.keterangan, "
                + "k.tanggal_jadwal, k.jam_jadwal, k.jam_mulai, k.tanggal_selesai, k.jam_selesai, "
                + "k.pembahasan_kegiatan, k.hasil_kegiatan, k.lat_selesai AS lat, k.lng_selesai AS \"long\", "
                + "k.pesan_jadwal FROM kandidat k LEFT JOIN employee e ON e.id_employee = k.id_employee WHERE " + where
                + " ORDER BY k.tanggal_jadwal, k.jam_jadwal, k.id_kandidat", args), "foto", "foto2");
    }

    /** The first of the named parameters that is blank, as "<label> tidak boleh kosong", or null. */
    static String missing(Request r, String... nameLabel) {
        for (int i = 0; i + 1 < nameLabel.length; i += 2)
            if (r.blank(nameLabel[i])) return nameLabel[i + 1] + " tidak boleh kosong";
        return null;
    }

    /** InputKegNew.php: an activity started now (photo and location); status Sedang Dilaksanakan. */
    static Object input(Request r) throws Exception {
        String id = r.text("id_employee");
        Map<String, Object> e = Rules.employee(r.db, id);
        if (e == null) return Rules.fail("Karyawan tidak ditemukan");
        String err = missing(r, "nama_kegiatan", "Kegiatan", "nama_client", "Client", "lokasi_kegiatan", "Lokasi",
                "alamat", "Alamat", "user_client", "User", "pembahasan_kegiatan", "Pembahasan", "photos", "Foto");
        if (err != null) return Rules.fail(err);
        String now = Rules.time();
        r.db.insert("INSERT INTO kegiatan (id_employee, user_employee, employee_name, att_schema, ssv, bm, toko, sumber, "
                        + "nama_kegiatan, nama_client, user_client, lokasi_kegiatan, alamat, pembahasan_kegiatan, tanggal_jadwal, "
                        + "jam_jadwal, jam_mulai, foto, lat, lng, keterangan) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, 'KEGIATAN', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'Sedang Dilaksanakan')",
                id, r.text("user_employee"), or(r.text("employee_name"), e.get("employee_name")),
                or(r.text("att_schema"), e.get("att_schema")), r.text("ssv"), r.text("bm"), r.text("toko"),
                r.text("nama_kegiatan"), r.text("nama_client"), r.text("user_client"), r.text("lokasi_kegiatan"),
                r.text("alamat"), r.text("pembahasan_kegiatan"), Rules.today(), now.substring(0, 5), now,
                r.param("photos"), r.text("latitude"), r.text("longitude"));
        return Rules.ok("Kegiatan " + r.text("nama_kegiatan") + " berhasil disimpan");
    }

    static String or(String value, Object fallback) {
        return value.isEmpty() && fallback != null ? fallback.toString() : value;
    }

    /**
     * UpdateKegNew.php: finishes an activity or a scheduled candidate (the id is looked up in both;
     * their ids never clash). id_kegiatan, id_employee (the owner, when sent), pembahasan_kegiatan,
     * hasil_kegiatan (required), photos (into foto while that is empty, else foto2), latitude,
     * longitude, jam_selesai, tanggal_selesai (the server's clock when not sent). Status Selesai.
     */
    static Object update(Request r) throws Exception {
        String id = r.text("id_kegiatan", "id_kandidat");
        String table = null;
        Map<String, Object> row = r.db.one("SELECT id_employee, keterangan, foto, jam_mulai FROM kegiatan "
                + "WHERE CAST(id_kegiatan AS VARCHAR) = ?", id);
        if (row != null) table = "kegiatan";
        else {
            row = r.db.one("SELECT id_employee, keterangan, foto, jam_mulai FROM kandidat WHERE CAST(id_kandidat AS VARCHAR) = ?", id);
            if (row != null) table = "kandidat";
        }
        if (row == null) return Rules.fail("Kegiatan tidak ditemukan");
        if (!r.blank("id_employee") && !r.text("id_employee").equals(row.get("id_employee")))
            return Rules.fail("Kegiatan ini bukan milik Anda");
        if ("Selesai".equals(row.get("keterangan"))) return Rules.fail("Kegiatan sudah selesai");
        if (r.blank("hasil_kegiatan")) return Rules.fail("Hasil kegiatan tidak boleh kosong");
        String jam = r.blank("jam_selesai") ? Rules.time() : r.text("jam_selesai");
        String tgl = Rules.date(r.text("tanggal_selesai")) == null ? Rules.today() : r.text("tanggal_selesai");
        String photo = r.param("photos") == null ? "" : r.param("photos");
        boolean firstPhoto = ((String) row.get("foto")).isEmpty();
        String key = table.equals("kegiatan") ? "id_kegiatan" : "id_kandidat";
        r.db.update("UPDATE " + table + " SET keterangan = 'Selesai', hasil_kegiatan = ?, "
                        + "pembahasan_kegiatan = CASE WHEN ? = '' THEN pembahasan_kegiatan ELSE ? END, "
                        + "jam_mulai = CASE WHEN jam_mulai = '' THEN ? ELSE jam_mulai END, jam_selesai = ?, tanggal_selesai = ?, "
                        + (firstPhoto ? "foto" : "foto2") + " = CASE WHEN ? = '' THEN " + (firstPhoto ? "foto" : "foto2")
                        + " ELSE ? END, lat_selesai = ?, lng_selesai = ? WHERE CAST(" + key + " AS VARCHAR) = ?",
                r.text("hasil_kegiatan"), r.text("pembahasan_kegiatan"), r.text("pembahasan_kegiatan"), jam, jam, tgl,
                photo, photo, r.text("latitude"), r.text("longitude"), id);
        return Rules.ok("Kegiatan selesai");
    }

    /**
     * InpKan.php. judul ADD_CANDIDATE_JADWAL: a scheduled candidate (tanggal_jadwal, jam_jadwal),
     * status Menunggu. judul ADD_CANDIDATE: a candidate interviewed now with photo_cv (foto) and
     * photo_muka (foto2), status Selesai. status_kandidat is Lama when the KTP number was seen before.
     */
    static Object inputKandidat(Request r) throws Exception {
        String judul = r.text("judul");
        boolean jadwal = judul.equals("ADD_CANDIDATE_JADWAL");
        if (!jadwal && !judul.equals("ADD_CANDIDATE")) return Rules.fail("judul tidak dikenal: " + judul);
        String id = r.text("id_employee");
        if (Rules.employee(r.db, id) == null) return Rules.fail("Karyawan tidak ditemukan");
        String err = missing(r, "no_ktp", "Nomor KTP", "nama_kandidat", "Nama Kandidat", "no_hp", "Nomor Hp");
        if (err == null && !jadwal) err = missing(r, "photo_cv", "Foto CV", "photo_muka", "Foto bersama kandidat");
        if (err != null) return Rules.fail(err);
        String ktp = r.text("no_ktp");
        if (!ktp.matches("\\d{16,}")) return Rules.fail("KTP harus 16 angka");
        String status = r.db.value("SELECT COUNT(*) FROM kandidat WHERE no_ktp = ?", ktp).equals("0") ? "Baru" : "Lama";
        String kegiatan = r.blank("nama_kegiatan") ? "Interview" : r.text("nama_kegiatan");
        String now = Rules.time();
        if (jadwal) {
            String tgl = r.text("tanggal_jadwal"), jam = r.text("jam_jadwal");
            if (Rules.date(tgl) == null) return Rules.fail("Tanggal tidak valid");
            if (tgl.compareTo(Rules.today()) < 0) return Rules.fail("Tanggal jadwal sudah lewat");
            if (Rules.clock(jam) == null) return Rules.fail("Jam tidak valid");
            r.db.insert("INSERT INTO kandidat (id_employee, ssv, bm, toko, sumber, nama_kegiatan, no_ktp, nama_kandidat, "
                            + "no_hp, status_kandidat, keterangan, tanggal_jadwal, jam_jadwal, pesan_jadwal) "
                            + "VALUES (?, ?, ?, ?, 'JADWAL', ?, ?, ?, ?, ?, 'Menunggu', ?, ?, ?)",
                    id, r.text("ssv"), r.text("bm"), r.text("toko"), kegiatan, ktp, r.text("nama_kandidat"),
                    r.text("no_hp"), status, tgl, jam, "Jadwal " + kegiatan + " dengan " + r.text("nama_kandidat")
                            + " pada " + tgl + " " + jam);
            return Rules.ok("Jadwal interview " + r.text("nama_kandidat") + " berhasil disimpan");
        }
        r.db.insert("INSERT INTO kandidat (id_employee, ssv, bm, toko, sumber, nama_kegiatan, no_ktp, nama_kandidat, no_hp, "
                        + "foto, foto2, status_kandidat, keterangan, tanggal_jadwal, jam_jadwal, jam_mulai, tanggal_selesai, "
                        + "jam_selesai) VALUES (?, ?, ?, ?, 'KEGIATAN', ?, ?, ?, ?, ?, ?, ?, 'Selesai', ?, ?, ?, ?, ?)",
                id, r.text("ssv"), r.text("bm"), r.text("toko"), kegiatan, ktp, r.text("nama_kandidat"), r.text("no_hp"),
                r.param("photo_cv"), r.param("photo_muka"), status, Rules.today(), now.substring(0, 5), now,
                Rules.today(), now);
        return Rules.ok("Kandidat " + r.text("nama_kandidat") + " berhasil disimpan");
    }
}
