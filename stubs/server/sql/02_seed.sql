-- Part of the stand-in for the app's PHP back end, which can't be had: the seed data.
-- @TODAY, @YESTERDAY and @TOMORROW ('yyyy-MM-dd', from the server's clock) are set by
-- BackendServer before the files run. Every password is 'permata123'.
--   1001 Maya    MANAJEMENT (status_level 1)            maya@permata.test
--   2001 Budi    BM (status_level 1), team below        budi@permata.test
--   2002 Citra   BM (status_level 1), team: 4004        citra@permata.test
--   3001 Sari    SSV under Budi                         sari@permata.test
--   3002 Tono    TOKO (store head) under Budi           tono@permata.test
--   4001 Andi    staff: bm 2001, ssv 3001, toko 3002    andi@permata.test   (not checked in)
--   4002 Dewi    staff: bm 2001, ssv 3001, toko 3002    dewi@permata.test   (pending permit)
--   4003 Rudi    staff, employee_status Nonaktif        rudi@permata.test
--   4004 Eko     staff: bm 2002                         eko@permata.test    (checked in today)

INSERT INTO kelompok (id_kelompok, nama_kelompok, jam_masuk) VALUES
  ('K1', 'Kantor Pusat', '08:00:00'),
  ('K2', 'Lapangan', '09:00:00');

INSERT INTO employee (id_employee, user_employee, employee_email, employee_password, employee_name,
    att_schema, employee_area, employee_status, user_level, status_level, ssv, bm, toko, id_kelompok, jam_pulang) VALUES
  ('1001', 'maya', 'maya@permata.test', 'permata123', 'Maya Sari Manajemen', 'Office', 'Jakarta', 'Aktif', 'MANAJEMENT', '1', '', '', '', 'K1', '17:00:00'),
  ('2001', 'budi', 'budi@permata.test', 'permata123', 'Budi Santoso', 'Office', 'Jakarta', 'Aktif', 'BM', '1', '', '', '', 'K1', '17:00:00'),
  ('2002', 'citra', 'citra@permata.test', 'permata123', 'Citra Wulandari', 'Office', 'Bandung', 'Aktif', 'BM', '1', '', '', '', 'K1', '17:00:00'),
  ('3001', 'sari', 'sari@permata.test', 'permata123', 'Sari Indah', 'Field', 'Jakarta', 'Aktif', 'SSV', '0', '', '2001', '', 'K2', '17:00:00'),
  ('3002', 'tono', 'tono@permata.test', 'permata123', 'Tono Wijaya', 'Field', 'Jakarta', 'Aktif', 'TOKO', '0', '3001', '2001', '', 'K2', '17:00:00'),
  ('4001', 'andi', 'andi@permata.test', 'permata123', 'Andi Pratama', 'Field', 'Jakarta', 'Aktif', 'STAFF', '0', '3001', '2001', '3002', 'K2', '17:00:00'),
  ('4002', 'dewi', 'dewi@permata.test', 'permata123', 'Dewi Lestari', 'Field', 'Jakarta', 'Aktif', 'STAFF', '0', '3001', '2001', '3002', 'K2', '17:00:00'),
  ('4003', 'rudi', 'rudi@permata.test', 'permata123', 'Rudi Hartono', 'Field', 'Jakarta', 'Nonaktif', 'STAFF', '0', '3001', '2001', '3002', 'K2', '17:00:00'),
  ('4004', 'eko', 'eko@permata.test', 'permata123', 'Eko Saputra', 'Field', 'Bandung', 'Aktif', 'STAFF', '0', '', '2002', '', 'K2', '16:00:00');

INSERT INTO pengaturan (kunci, nilai) VALUES
  ('absen_buka', '05:00:00'),
  ('absen_tutup', '22:00:00');

INSERT INTO versi (nama_versi, versi) VALUES ('Permata New', 1.2);

INSERT INTO client (nama_client, alamat) VALUES
  ('PT Sinar Jaya', 'Jl. Sudirman 10, Jakarta'),
  ('CV Maju Bersama', 'Jl. Asia Afrika 5, Bandung'),
  ('Toko Sumber Rejeki', 'Jl. Pemuda 21, Semarang');

INSERT INTO jenis_kegiatan (nama_kegiatan) VALUES
  ('Visit'), ('Meeting'), ('Training'), ('Interview'), ('Presentasi');

INSERT INTO jenis_izin (nama_izin) VALUES
  ('Sakit'), ('Cuti'), ('Keperluan Keluarga'), ('Dinas Luar');

-- attendance: Andi yesterday (checked out), Eko today (checked in), Dewi yesterday (late)
INSERT INTO absen (id_employee, user_employee, employee_name, att_schema, employee_area, user_level, ssv, bm, toko,
    id_kelompok, tgl, jm_masuk, lat, lng, approval, go_home, tgl2, keterangan) VALUES
  ('4001', 'andi@permata.test', 'Andi Pratama', 'Field', 'Jakarta', 'STAFF', '3001', '2001', '3002', 'K2',
    @YESTERDAY, '08:55:00', '-6.2088', '106.8456', 'Tepat Waktu', '17:05:00', @YESTERDAY, 'Selesai kerja'),
  ('4002', 'dewi@permata.test', 'Dewi Lestari', 'Field', 'Jakarta', 'STAFF', '3001', '2001', '3002', 'K2',
    @YESTERDAY, '09:20:00', '-6.2000', '106.8166', 'Terlambat', '17:10:00', @YESTERDAY, ''),
  ('4004', 'eko@permata.test', 'Eko Saputra', 'Field', 'Bandung', 'STAFF', '', '2002', '', 'K2',
    @TODAY, '08:45:00', '-6.9175', '107.6191', 'Tepat Waktu', NULL, NULL, '');

-- activities of Andi: one finished yesterday, one scheduled today, one schedule yesterday done
INSERT INTO kegiatan (id_employee, user_employee, employee_name, att_schema, ssv, bm, toko, sumber, nama_kegiatan,
    nama_client, user_client, lokasi_kegiatan, alamat, pembahasan_kegiatan, tanggal_jadwal, jam_jadwal, jam_mulai,
    tanggal_selesai, jam_selesai, lat, lng, keterangan, hasil_kegiatan, pesan_jadwal) VALUES
  ('4001', 'andi@permata.test', 'Andi Pratama', 'Field', '3001', '2001', '3002', 'KEGIATAN', 'Visit',
    'PT Sinar Jaya', 'Pak Joko', 'Kantor PT Sinar Jaya', 'Jl. Sudirman 10, Jakarta', 'Penawaran produk baru',
    @YESTERDAY, '10:00', '10:02:00', @YESTERDAY, '11:30:00', '-6.2088', '106.8456', 'Selesai',
    'Klien tertarik, minta proposal', ''),
  ('4001', 'andi@permata.test', 'Andi Pratama', 'Field', '3001', '2001', '3002', 'JADWAL', 'Meeting',
    'CV Maju Bersama', 'Bu Rina', 'Ruang rapat CV Maju', 'Jl. Asia Afrika 5, Bandung', 'Evaluasi kontrak',
    @TODAY, '14:00', '', '', '', '', '', 'Menunggu', '',
    'Jadwal Meeting dengan CV Maju Bersama pada ' || @TODAY || ' 14:00'),
  ('4001', 'andi@permata.test', 'Andi Pratama', 'Field', '3001', '2001', '3002', 'JADWAL', 'Training',
    'Toko Sumber Rejeki', 'Pak Budi', 'Toko Sumber Rejeki', 'Jl. Pemuda 21, Semarang', 'Pelatihan kasir',
    @YESTERDAY, '13:00', '13:05:00', @YESTERDAY, '15:00:00', '', '', 'Selesai', 'Pelatihan berjalan lancar',
    'Jadwal Training dengan Toko Sumber Rejeki pada ' || @YESTERDAY || ' 13:00');

-- a candidate Andi interviewed yesterday
INSERT INTO kandidat (id_employee, ssv, bm, toko, sumber, nama_kegiatan, no_ktp, nama_kandidat, no_hp,
    status_kandidat, keterangan, tanggal_jadwal, jam_jadwal, jam_mulai, tanggal_selesai, jam_selesai) VALUES
  ('4001', '3001', '2001', '3002', 'KEGIATAN', 'Interview', '3174012345678901', 'Lina Marlina', '081234567890',
    'Baru', 'Selesai', @YESTERDAY, '09:00', '09:00:00', @YESTERDAY, '09:45:00');

-- Dewi's pending permit for tomorrow, told to her bm, ssv and toko
INSERT INTO permintaan (id_halaman, jenis_notif, id_pengirim, nama_pengirim, user_employee, user_level,
    employee_area, att_schema, bm, ssv, toko, isi_notif, tgl_create_notif, jam_create_notif, status_revisi,
    nama_izin, keterangan_izin, tgl_izin, tgl_izin_akhir, jam_izin, hari, ket_hadir, bulan, tahun, lat, lng) VALUES
  ('2', 'Izin', '4002', 'Dewi Lestari', 'dewi@permata.test', 'STAFF', 'Jakarta', 'Field', '2001', '3001', '3002',
    'Kontrol ke dokter', @TODAY, '07:30:00', 'proses', 'Sakit', 'Kontrol ke dokter', @TOMORROW, @TOMORROW,
    '07:30:00', '1', 'Izin', SUBSTRING(@TOMORROW, 6, 2), SUBSTRING(@TOMORROW, 1, 4), '-6.2000', '106.8166');
INSERT INTO notif (id_create, id_penerima) SELECT p.id_create, r.id FROM permintaan p,
    (VALUES ('2001'), ('3001'), ('3002')) r(id) WHERE p.id_pengirim = '4002' AND p.id_halaman = '2';

-- a complaint from Sari (SSV) to Andi, waiting for his answer
INSERT INTO permintaan (id_halaman, jenis_notif, id_pengirim, nama_pengirim, user_employee, user_level,
    employee_area, att_schema, bm, ssv, toko, isi_notif, tgl_create_notif, jam_create_notif, status_revisi,
    id_penerima_komplain, nama_penerima_komplain, judul_komplain, client_komplain, user_client, detail_komplain) VALUES
  ('4', 'Komplain', '3001', 'Sari Indah', 'sari@permata.test', 'SSV', 'Jakarta', 'Field', '2001', '', '',
    'Laporan stok belum dikirim', @TODAY, '08:15:00', 'proses', '4001', 'Andi Pratama', 'Laporan stok',
    'PT Sinar Jaya', 'Pak Joko', 'Laporan stok mingguan PT Sinar Jaya belum dikirim');
INSERT INTO notif (id_create, id_penerima) SELECT id_create, '4001' FROM permintaan
    WHERE id_pengirim = '3001' AND id_halaman = '4';
