// Part of the stand-in for the app's PHP back end, which can't be had: schedules.
package backend;

import java.util.Map;

/**
 * GetAturJad.php, GetAturJadKan.php (schedules from today on), GetHisJad.php, GetHisJadKan.php
 * (schedules before today), JadwalNew.php. A schedule is a kegiatan/kandidat row with sumber JADWAL.
 */
final class JadwalScripts {
    private JadwalScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("GetAturJad.php", r -> Rules.list(KegiatanScripts.kegiatan(r.db, "k.id_employee = ? AND k.sumber = 'JADWAL' "
                + "AND k.tanggal_jadwal >= ?", r.text("keyword", "id_employee"), Rules.today()), "Belum ada jadwal"));
        s.put("GetAturJadKan.php", r -> Rules.list(KegiatanScripts.kandidat(r.db, "k.id_employee = ? AND k.sumber = 'JADWAL' "
                + "AND k.tanggal_jadwal >= ?", r.text("keyword", "id_employee"), Rules.today()), "Belum ada jadwal kandidat"));
        s.put("GetHisJad.php", r -> Rules.list(KegiatanScripts.kegiatan(r.db, "k.id_employee = ? AND k.sumber = 'JADWAL' "
                + "AND k.tanggal_jadwal < ?", r.text("keyword", "id_employee"), Rules.today()), "Belum ada histori jadwal"));
        s.put("GetHisJadKan.php", r -> Rules.list(KegiatanScripts.kandidat(r.db, "k.id_employee = ? AND k.sumber = 'JADWAL' "
                + "AND k.tanggal_jadwal < ?", r.text("keyword", "id_employee"), Rules.today()), "Belum ada histori jadwal kandidat"));
        s.put("JadwalNew.php", JadwalScripts::input);
    }

    /** JadwalNew.php, judul "JADWAL INPUT": a schedule (tanggal_jadwal yyyy-MM-dd, jam_jadwal HH:mm), status Menunggu. */
    static Object input(Request r) throws Exception {
        if (!r.text("judul").equals("JADWAL INPUT")) return Rules.fail("judul tidak dikenal: " + r.text("judul"));
        String id = r.text("id_employee");
        Map<String, Object> e = Rules.employee(r.db, id);
        if (e == null) return Rules.fail("Karyawan tidak ditemukan");
        String err = KegiatanScripts.missing(r, "tanggal_jadwal", "Tanggal", "jam_jadwal", "Jam", "alamat", "Alamat",
                "nama_kegiatan", "Kegiatan", "nama_client", "Client", "lokasi_kegiatan", "Lokasi", "user_client", "User",
                "pembahasan_kegiatan", "Pembahasan");
        if (err != null) return Rules.fail(err);
        String tgl = r.text("tanggal_jadwal"), jam = r.text("jam_jadwal");
        if (Rules.date(tgl) == null) return Rules.fail("Tanggal tidak valid: " + tgl);
        if (tgl.compareTo(Rules.today()) < 0) return Rules.fail("Tanggal jadwal sudah lewat");
        if (Rules.clock(jam) == null) return Rules.fail("Jam tidak valid: " + jam);
        String keg = r.text("nama_kegiatan"), client = r.text("nama_client");
        r.db.insert("INSERT INTO kegiatan (id_employee, user_employee, employee_name, att_schema, ssv, bm, toko, sumber, "
                        + "nama_kegiatan, nama_client, user_client, lokasi_kegiatan, alamat, pembahasan_kegiatan, tanggal_jadwal, "
                        + "jam_jadwal, keterangan, pesan_jadwal) VALUES (?, ?, ?, ?, ?, ?, ?, 'JADWAL', ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "'Menunggu', ?)",
                id, r.text("user_employee"), KegiatanScripts.or(r.text("employee_name"), e.get("employee_name")),
                KegiatanScripts.or(r.text("att_schema"), e.get("att_schema")), r.text("ssv"), r.text("bm"), r.text("toko"),
                keg, client, r.text("user_client"), r.text("lokasi_kegiatan"), r.text("alamat"),
                r.text("pembahasan_kegiatan"), tgl, jam, "Jadwal " + keg + " dengan " + client + " pada " + tgl + " " + jam);
        return Rules.ok("Jadwal " + keg + " berhasil disimpan");
    }
}
