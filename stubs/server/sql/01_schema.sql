-- Part of the stand-in for the app's PHP back end, which can't be had: the tables.
-- Dates are text 'yyyy-MM-dd', times text 'HH:mm:ss' (or 'HH:mm' where the app sends that).
-- Photos are kept as the Base64 text the app posts. Column names are the JSON keys the app reads,
-- except "long" (a coordinate), kept as lng and answered as "long".

CREATE TABLE kelompok (
  id_kelompok   VARCHAR(20) PRIMARY KEY,
  nama_kelompok VARCHAR(100) NOT NULL,
  jam_masuk     VARCHAR(8) NOT NULL          -- start of work; a later check-in is "Terlambat"
);

CREATE TABLE employee (
  id_employee       VARCHAR(20) PRIMARY KEY,
  user_employee     VARCHAR(100) NOT NULL,
  employee_email    VARCHAR(200) NOT NULL UNIQUE,
  employee_password VARCHAR(200) NOT NULL,
  employee_name     VARCHAR(200) NOT NULL,
  att_schema        VARCHAR(50) DEFAULT '' NOT NULL,
  employee_area     VARCHAR(100) DEFAULT '' NOT NULL,
  employee_photo    CLOB DEFAULT '' NOT NULL,
  employee_status   VARCHAR(20) DEFAULT 'Aktif' NOT NULL,   -- Aktif / Nonaktif
  user_level        VARCHAR(30) NOT NULL,                   -- MANAJEMENT, BM, SSV, TOKO, STAFF
  status_level      VARCHAR(5) DEFAULT '0' NOT NULL,        -- '1' = sees team control
  versi_aplikasi    VARCHAR(20) DEFAULT '' NOT NULL,
  token_firebase    VARCHAR(100) DEFAULT '' NOT NULL,       -- set by LoginNew
  ssv               VARCHAR(20) DEFAULT '' NOT NULL,        -- supervisor ids ('' = none)
  bm                VARCHAR(20) DEFAULT '' NOT NULL,
  toko              VARCHAR(20) DEFAULT '' NOT NULL,
  id_kelompok       VARCHAR(20) DEFAULT '' NOT NULL,
  jam_pulang        VARCHAR(8) DEFAULT '17:00:00' NOT NULL  -- end of work
);

-- key/value settings: absen_buka, absen_tutup (attendance gate window, HH:mm:ss)
CREATE TABLE pengaturan (
  kunci VARCHAR(50) PRIMARY KEY,
  nilai VARCHAR(200) NOT NULL
);

CREATE TABLE versi (
  nama_versi VARCHAR(50) PRIMARY KEY,
  versi      DECIMAL(6,2) NOT NULL
);

CREATE TABLE client (
  id_client   BIGINT AUTO_INCREMENT PRIMARY KEY,
  nama_client VARCHAR(200) NOT NULL,
  alamat      VARCHAR(300) DEFAULT '' NOT NULL
);

CREATE TABLE jenis_kegiatan (
  id_jenis      BIGINT AUTO_INCREMENT PRIMARY KEY,
  nama_kegiatan VARCHAR(100) NOT NULL      -- 'Interview' is the candidate kind
);

CREATE TABLE jenis_izin (
  id_izin   BIGINT AUTO_INCREMENT PRIMARY KEY,
  nama_izin VARCHAR(100) NOT NULL
);

-- one row per check-in (id_daily); go_home/tgl2 stay NULL until the check-out
CREATE TABLE absen (
  id_daily       BIGINT AUTO_INCREMENT PRIMARY KEY,
  id_employee    VARCHAR(20) NOT NULL,
  user_employee  VARCHAR(200) DEFAULT '' NOT NULL,
  employee_name  VARCHAR(200) DEFAULT '' NOT NULL,
  att_schema     VARCHAR(50) DEFAULT '' NOT NULL,
  employee_area  VARCHAR(100) DEFAULT '' NOT NULL,
  user_level     VARCHAR(30) DEFAULT '' NOT NULL,
  ssv            VARCHAR(20) DEFAULT '' NOT NULL,
  bm             VARCHAR(20) DEFAULT '' NOT NULL,
  toko           VARCHAR(20) DEFAULT '' NOT NULL,
  id_kelompok    VARCHAR(20) DEFAULT '' NOT NULL,
  tgl            VARCHAR(10) NOT NULL,
  jm_masuk       VARCHAR(8) NOT NULL,
  photos         CLOB DEFAULT '' NOT NULL,
  lat            VARCHAR(30) DEFAULT '' NOT NULL,
  lng            VARCHAR(30) DEFAULT '' NOT NULL,
  approval       VARCHAR(50) DEFAULT '' NOT NULL,   -- Tepat Waktu / Terlambat
  go_home        VARCHAR(8),                        -- check-out time
  tgl2           VARCHAR(10),                       -- check-out date
  keterangan     VARCHAR(500) DEFAULT '' NOT NULL,  -- check-out note
  lat_pulang     VARCHAR(30) DEFAULT '' NOT NULL,
  lng_pulang     VARCHAR(30) DEFAULT '' NOT NULL,
  revisi_absen   VARCHAR(8),                        -- requested revised check-in time
  status_revisi  VARCHAR(20)                        -- proses / setujui / tolak
);

-- activities and schedules; sumber JADWAL = scheduled (JadwalNew), KEGIATAN = recorded now
-- keterangan (status): Menunggu / Sedang Dilaksanakan / Selesai
CREATE SEQUENCE seq_kegiatan START WITH 1;   -- shared by kegiatan and kandidat: ids never clash

CREATE TABLE kegiatan (
  id_kegiatan         BIGINT DEFAULT NEXT VALUE FOR seq_kegiatan PRIMARY KEY,
  id_employee         VARCHAR(20) NOT NULL,
  user_employee       VARCHAR(200) DEFAULT '' NOT NULL,
  employee_name       VARCHAR(200) DEFAULT '' NOT NULL,
  att_schema          VARCHAR(50) DEFAULT '' NOT NULL,
  ssv                 VARCHAR(20) DEFAULT '' NOT NULL,
  bm                  VARCHAR(20) DEFAULT '' NOT NULL,
  toko                VARCHAR(20) DEFAULT '' NOT NULL,
  sumber              VARCHAR(10) NOT NULL,
  nama_kegiatan       VARCHAR(100) NOT NULL,
  nama_client         VARCHAR(200) DEFAULT '' NOT NULL,
  user_client         VARCHAR(200) DEFAULT '' NOT NULL,
  lokasi_kegiatan     VARCHAR(300) DEFAULT '' NOT NULL,
  alamat              VARCHAR(500) DEFAULT '' NOT NULL,
  pembahasan_kegiatan VARCHAR(1000) DEFAULT '' NOT NULL,
  tanggal_jadwal      VARCHAR(10) NOT NULL,
  jam_jadwal          VARCHAR(8) DEFAULT '' NOT NULL,
  jam_mulai           VARCHAR(8) DEFAULT '' NOT NULL,
  tanggal_selesai     VARCHAR(10) DEFAULT '' NOT NULL,
  jam_selesai         VARCHAR(8) DEFAULT '' NOT NULL,
  foto                CLOB DEFAULT '' NOT NULL,
  foto2               CLOB DEFAULT '' NOT NULL,
  lat                 VARCHAR(30) DEFAULT '' NOT NULL,
  lng                 VARCHAR(30) DEFAULT '' NOT NULL,
  lat_selesai         VARCHAR(30) DEFAULT '' NOT NULL,
  lng_selesai         VARCHAR(30) DEFAULT '' NOT NULL,
  keterangan          VARCHAR(30) NOT NULL,
  catatan             VARCHAR(1000) DEFAULT '' NOT NULL,
  hasil_kegiatan      VARCHAR(1000) DEFAULT '' NOT NULL,
  pesan_jadwal        VARCHAR(500) DEFAULT '' NOT NULL
);

-- interview candidates (the 'Interview' kind); status_kandidat Baru / Lama (KTP seen before)
CREATE TABLE kandidat (
  id_kandidat         BIGINT DEFAULT NEXT VALUE FOR seq_kegiatan PRIMARY KEY,
  id_employee         VARCHAR(20) NOT NULL,
  ssv                 VARCHAR(20) DEFAULT '' NOT NULL,
  bm                  VARCHAR(20) DEFAULT '' NOT NULL,
  toko                VARCHAR(20) DEFAULT '' NOT NULL,
  sumber              VARCHAR(10) NOT NULL,
  nama_kegiatan       VARCHAR(100) NOT NULL,
  no_ktp              VARCHAR(30) NOT NULL,
  nama_kandidat       VARCHAR(200) NOT NULL,
  no_hp               VARCHAR(30) NOT NULL,
  foto                CLOB DEFAULT '' NOT NULL,   -- CV photo
  foto2               CLOB DEFAULT '' NOT NULL,   -- photo with the candidate
  status_kandidat     VARCHAR(20) NOT NULL,
  keterangan          VARCHAR(30) NOT NULL,
  tanggal_jadwal      VARCHAR(10) NOT NULL,
  jam_jadwal          VARCHAR(8) DEFAULT '' NOT NULL,
  jam_mulai           VARCHAR(8) DEFAULT '' NOT NULL,
  tanggal_selesai     VARCHAR(10) DEFAULT '' NOT NULL,
  jam_selesai         VARCHAR(8) DEFAULT '' NOT NULL,
  pembahasan_kegiatan VARCHAR(1000) DEFAULT '' NOT NULL,
  hasil_kegiatan      VARCHAR(1000) DEFAULT '' NOT NULL,
  lat_selesai         VARCHAR(30) DEFAULT '' NOT NULL,
  lng_selesai         VARCHAR(30) DEFAULT '' NOT NULL,
  pesan_jadwal        VARCHAR(500) DEFAULT '' NOT NULL
);

-- a request that needs an answer (id_create): id_halaman 1 revision, 2 permit, 3 early leave,
-- 4 complaint; status_revisi proses / setujui / tolak (complaints: proses / done)
CREATE TABLE permintaan (
  id_create              BIGINT AUTO_INCREMENT PRIMARY KEY,
  id_halaman             VARCHAR(2) NOT NULL,
  jenis_notif            VARCHAR(50) NOT NULL,
  id_pengirim            VARCHAR(20) NOT NULL,
  nama_pengirim          VARCHAR(200) DEFAULT '' NOT NULL,
  user_employee          VARCHAR(200) DEFAULT '' NOT NULL,
  user_level             VARCHAR(30) DEFAULT '' NOT NULL,
  employee_area          VARCHAR(100) DEFAULT '' NOT NULL,
  att_schema             VARCHAR(50) DEFAULT '' NOT NULL,
  bm                     VARCHAR(20) DEFAULT '' NOT NULL,
  ssv                    VARCHAR(20) DEFAULT '' NOT NULL,
  toko                   VARCHAR(20) DEFAULT '' NOT NULL,
  isi_notif              VARCHAR(1000) DEFAULT '' NOT NULL,
  tgl_create_notif       VARCHAR(10) NOT NULL,
  jam_create_notif       VARCHAR(8) NOT NULL,
  status_revisi          VARCHAR(20) DEFAULT 'proses' NOT NULL,
  id_daily               VARCHAR(20) DEFAULT '' NOT NULL,
  -- permit
  nama_izin              VARCHAR(100) DEFAULT '' NOT NULL,
  keterangan_izin        VARCHAR(1000) DEFAULT '' NOT NULL,
  tgl_izin               VARCHAR(10) DEFAULT '' NOT NULL,   -- first day
  tgl_izin_akhir         VARCHAR(10) DEFAULT '' NOT NULL,   -- last day
  jam_izin               VARCHAR(8) DEFAULT '' NOT NULL,
  hari                   VARCHAR(5) DEFAULT '' NOT NULL,    -- number of days
  ket_hadir              VARCHAR(50) DEFAULT '' NOT NULL,
  bulan                  VARCHAR(2) DEFAULT '' NOT NULL,
  tahun                  VARCHAR(4) DEFAULT '' NOT NULL,
  photos                 CLOB DEFAULT '' NOT NULL,
  lat                    VARCHAR(30) DEFAULT '' NOT NULL,
  lng                    VARCHAR(30) DEFAULT '' NOT NULL,
  -- early leave
  jm_plg                 VARCHAR(8) DEFAULT '' NOT NULL,
  tgl_plg                VARCHAR(10) DEFAULT '' NOT NULL,
  -- revision
  jam_masuk              VARCHAR(8) DEFAULT '' NOT NULL,
  jam_revisi             VARCHAR(8) DEFAULT '' NOT NULL,
  -- complaint
  id_penerima_komplain   VARCHAR(20) DEFAULT '' NOT NULL,
  nama_penerima_komplain VARCHAR(200) DEFAULT '' NOT NULL,
  judul_komplain         VARCHAR(200) DEFAULT '' NOT NULL,
  client_komplain        VARCHAR(200) DEFAULT '' NOT NULL,
  user_client            VARCHAR(200) DEFAULT '' NOT NULL,
  detail_komplain        VARCHAR(2000) DEFAULT '' NOT NULL,
  hasil_komplain         VARCHAR(2000) DEFAULT '' NOT NULL
);

-- who is told about a request (one row per recipient); status_read '0' unread, '1' read
CREATE TABLE notif (
  id_notif    BIGINT AUTO_INCREMENT PRIMARY KEY,
  id_create   BIGINT NOT NULL,
  id_penerima VARCHAR(20) NOT NULL,
  status_read VARCHAR(1) DEFAULT '0' NOT NULL
);
