-- Part of the stand-in for the app's PHP back end, which can't be had: complaint replies, dashboard layers, more seed.
-- Used by HistoryScripts, KontrolScripts, KomplainScripts and OldScripts. @TODAY, @YESTERDAY as in 02_seed.sql.
--   4005 Fajar  staff: bm 2002 (Citra)  fajar@permata.test  checked in today; a pending early leave and a
--               pending check-in revision (2 days ago, 09:30 -> 08:50), both told to Citra
--   the seeded complaint Sari -> Andi has one reply by Andi; a finished complaint Budi -> Sari (read)

-- the reply thread of a complaint (permintaan id_halaman 4), oldest first
CREATE TABLE komplain_reply (
  id_reply_komplain BIGINT AUTO_INCREMENT PRIMARY KEY,
  id_create         BIGINT NOT NULL,
  id_employee_reply VARCHAR(20) NOT NULL,
  komplain_reply    VARCHAR(2000) NOT NULL,
  tgl_reply         VARCHAR(10) NOT NULL,
  jm_reply          VARCHAR(8) NOT NULL
);

-- the picture Old_Dashboard shows per user_level (GetLayer.php); DEFAULT for the others; a data: URL
CREATE TABLE layer (
  user_level VARCHAR(30) PRIMARY KEY,
  image      CLOB NOT NULL
);

INSERT INTO layer (user_level, image) VALUES
  ('DEFAULT', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR4nGNQnPYZK2KgngQATTo1QcIXmv8AAAAASUVORK5CYII='),
  ('BM', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEUlEQVR4nGPwWR+AFTFQTwIAFRwpYQ2trNYAAAAASUVORK5CYII='),
  ('MANAJEMENT', 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAEklEQVR4nGP4P4MBK8IuSpYEABCaMuFhOU6BAAAAAElFTkSuQmCC');

SET @TWODAYS = CAST(DATEADD(DAY, -2, CAST(@TODAY AS DATE)) AS VARCHAR);

INSERT INTO employee (id_employee, user_employee, employee_email, employee_password, employee_name,
    att_schema, employee_area, employee_status, user_level, status_level, ssv, bm, toko, id_kelompok, jam_pulang) VALUES
  ('4005', 'fajar', 'fajar@permata.test', 'permata123', 'Fajar Nugroho', 'Field', 'Bandung', 'Aktif', 'STAFF', '0',
    '', '2002', '', 'K2', '17:00:00');

INSERT INTO absen (id_employee, user_employee, employee_name, att_schema, employee_area, user_level, ssv, bm, toko,
    id_kelompok, tgl, jm_masuk, lat, lng, approval, go_home, tgl2, keterangan, revisi_absen, status_revisi) VALUES
  ('4005', 'fajar@permata.test', 'Fajar Nugroho', 'Field', 'Bandung', 'STAFF', '', '2002', '', 'K2',
    @TWODAYS, '09:30:00', '-6.9147', '107.6098', 'Terlambat', '17:02:00', @TWODAYS, '', '08:50:00', 'proses'),
  ('4005', 'fajar@permata.test', 'Fajar Nugroho', 'Field', 'Bandung', 'STAFF', '', '2002', '', 'K2',
    @TODAY, '08:30:00', '-6.9147', '107.6098', 'Tepat Waktu', NULL, NULL, '', NULL, NULL);

-- Fajar's revision of the check-in two days ago, told to Citra
INSERT INTO permintaan (id_halaman, jenis_notif, id_pengirim, nama_pengirim, user_employee, user_level,
    employee_area, att_schema, bm, ssv, toko, isi_notif, tgl_create_notif, jam_create_notif, status_revisi,
    id_daily, jam_masuk, jam_revisi, bulan, tahun)
  SELECT '1', 'Revisi Absen', '4005', 'Fajar Nugroho', 'fajar@permata.test', 'STAFF', 'Bandung', 'Field', '2002', '', '',
    'Sudah di kantor 08:50, aplikasi gagal mengirim', @YESTERDAY, '10:00:00', 'proses',
    CAST(id_daily AS VARCHAR), '09:30:00', '08:50:00', SUBSTRING(@TWODAYS, 6, 2), SUBSTRING(@TWODAYS, 1, 4)
  FROM absen WHERE id_employee = '4005' AND tgl = @TWODAYS;

-- Fajar's early leave of today (15:00), told to Citra
INSERT INTO permintaan (id_halaman, jenis_notif, id_pengirim, nama_pengirim, user_employee, user_level,
    employee_area, att_schema, bm, ssv, toko, isi_notif, tgl_create_notif, jam_create_notif, status_revisi,
    id_daily, jm_plg, tgl_plg, lat, lng, bulan, tahun)
  SELECT '3', 'Pulang Cepat', '4005', 'Fajar Nugroho', 'fajar@permata.test', 'STAFF', 'Bandung', 'Field', '2002', '', '',
    'Mengantar orang tua ke rumah sakit', @TODAY, '08:40:00', 'proses', CAST(id_daily AS VARCHAR), '15:00:00', @TODAY,
    '-6.9147', '107.6098', SUBSTRING(@TODAY, 6, 2), SUBSTRING(@TODAY, 1, 4)
  FROM absen WHERE id_employee = '4005' AND tgl = @TODAY;

INSERT INTO notif (id_create, id_penerima) SELECT id_create, '2002' FROM permintaan WHERE id_pengirim = '4005';

-- Andi's reply to Sari's complaint
INSERT INTO komplain_reply (id_create, id_employee_reply, komplain_reply, tgl_reply, jm_reply)
  SELECT id_create, '4001', 'Baik Bu, laporan saya kirim sore ini', @TODAY, '09:00:00' FROM permintaan
  WHERE id_pengirim = '3001' AND id_halaman = '4';

-- a finished complaint from Budi to Sari (read by Sari), with its thread
INSERT INTO permintaan (id_halaman, jenis_notif, id_pengirim, nama_pengirim, user_employee, user_level,
    employee_area, att_schema, bm, ssv, toko, isi_notif, tgl_create_notif, jam_create_notif, status_revisi,
    id_penerima_komplain, nama_penerima_komplain, judul_komplain, client_komplain, user_client, detail_komplain,
    hasil_komplain) VALUES
  ('4', 'Komplain', '2001', 'Budi Santoso', 'budi@permata.test', 'BM', 'Jakarta', 'Office', '', '', '',
    'Jadwal kunjungan CV Maju belum diisi', @YESTERDAY, '08:00:00', 'done', '3001', 'Sari Indah',
    'Jadwal kunjungan', 'CV Maju Bersama', 'Bu Rina', 'Jadwal kunjungan CV Maju Bersama minggu ini belum diisi',
    'Sudah diisi, terima kasih');
INSERT INTO notif (id_create, id_penerima, status_read) SELECT id_create, '3001', '1' FROM permintaan
  WHERE id_pengirim = '2001' AND id_halaman = '4';
INSERT INTO komplain_reply (id_create, id_employee_reply, komplain_reply, tgl_reply, jm_reply)
  SELECT id_create, '3001', 'Sudah saya isi Pak', @YESTERDAY, '09:15:00' FROM permintaan
  WHERE id_pengirim = '2001' AND id_halaman = '4';
INSERT INTO komplain_reply (id_create, id_employee_reply, komplain_reply, tgl_reply, jm_reply)
  SELECT id_create, '2001', 'Sudah diisi, terima kasih', @YESTERDAY, '10:00:00' FROM permintaan
  WHERE id_pengirim = '2001' AND id_halaman = '4';
