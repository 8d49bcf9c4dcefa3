/*
 * Holds the app's fixed strings in one place. These are endpoint addresses, each built by
 * appending a file under Portal/Apps/ to one private base address, plus a version number and a
 * long run of key names that other code uses when it writes or reads named values, as
 * NewAdapterKeg does with PARCELABEL when it puts the selected item into an Intent. The class has
 * only static fields and no methods, so nothing has to be called first: each value is set when the
 * class is initialised.
 */
package com.eldatro.permata.permata.Config;

/**
 * Every member is static, so callers read values through the class name, as in Config.PARCELABEL,
 * without creating an instance.
 */
public class Config {

    /**
     * Private root that every endpoint below is built on, so changing it moves all of them at
     * once. Each endpoint spells out "Portal/Apps/" itself and does not reuse URL_PERMATA, so a
     * change to that segment has to be made on each line as well.
     */
    private static final String URL = "https://server.example/";
    public static final String URL_PERMATA = URL + "Portal/Apps/";

    /**
     * A boxed Double, so == against another Double compares references, not values; equals or
     * doubleValue() compares the number.
     */
    public static final Double VERSION = 1.2;

    /**
     * Each of these holds a key name, not a value: renaming the constant is harmless, but changing
     * its string breaks any reader or writer that still uses the old name.
     */
    public static final String KODE_ABSEN = "remark";
    public static final String KODE_VERSI = "versi";

    /**
     * The strings are short field names that differ from the constant names, for example
     * AMBIL_TANGGAL holds "tgl", so go by the string when matching data.
     */
    public static final String AMBIL_LEVELEMPLOYEE = "user_level";
    public static final String AMBIL_STATUS = "employee_status";
    public static final String AMBIL_PHOTO = "employee_photo";
    public static final String AMBIL_TANGGAL = "tgl";
    public static final String AMBIL_LOCATIONEMPLOYEE = "employee_area";
    public static final String AMBIL_PASSWORD = "employee_password";
    public static final String VERSI_APLIKASI = "versi_aplikasi";

    /**
     * Unlike the endpoints from URL_LOGIN on, these fields are not final. They are read at runtime
     * and can be reassigned. The static final Strings below are compile-time constants that Java
     * copies into each class using them, so a change to those takes effect only once the using
     * classes are recompiled.
     */
    public static String URL_SEARCH_JADWAL = URL + "Portal/Apps/GetAturJad.php";
    public static String URL_CANDIDATE_SCHEDULE = URL + "Portal/Apps/GetAturJadKan.php";
    public static String URL_SEARCH_KEGIATAN = URL + "Portal/Apps/GetKeg.php";
    public static String URL_SEARCH_CANDIDATE = URL + "Portal/Apps/GetKan.php";

    public static String URL_GET_KOMPLAIN_WAIT = URL + "Portal/Apps/GetKomWait.php";

    public static String URL_SEARCH_HISTORI_ABSEN_KARYAWAN_BM = URL + "Portal/Apps/GetAbsKarBM.php";
    public static String URL_SEARCH_HISTORI_ABSEN_KARYAWAN_MANAJEMEN = URL + "Portal/Apps/GetAbsKarMan.php";
    public static String URL_GET_KAR_MAN = URL + "Portal/Apps/GetKar.php";
    public static String URL_SEARCH_HISTORI_BELUM_ABSEN_KARYAWAN_MANAJEMEN = URL + "Portal/Apps/GetBelAbsMan.php";
    public static String URL_SEARCH_HISTORI_KEGIATAN_KARYAWAN_BM = URL + "Portal/Apps/GetHisKegBM.php";
    public static String URL_GET_CANDIDATE_BM = URL + "Portal/Apps/GetHisKanBM.php";

    public static String URL_SEARCH_HISTORI_KEGIATAN_RANGE = URL + "Portal/Apps/GetHisKegBul.php";
    public static String URL_GET_CANDIDATE_RANGE = URL + "Portal/Apps/GetHisKanBul.php";

    public static String URL_SEARCH_HISTORI_KEGIATAN_KARYAWAN_MANAJEMEN = URL + "Portal/Apps/GetKegKarMan.php";
    public static String URL_GET_CANDIDATE_MANAJEMEN = URL + "Portal/Apps/GetKanMan.php";


    public static String URL_SEARCH_HISTORI = URL + "Portal/Apps/GetHisKeg.php";
    public static String URL_HISTORI_KANDIDAT = URL + "Portal/Apps/GetHisKan.php";
    public static String URL_SEARCH_HISTORI_JADWAL = URL + "Portal/Apps/GetHisJad.php";
    public static String URL_CANDIDATE_SCHEDULE_HIS = URL + "Portal/Apps/GetHisJadKan.php";


    public static String URL_GET_NOTIF_DASHBOARD = URL + "Portal/Apps/GetNotifDashboard.php";
    public static String URL_GET_NOTIF = URL + "Portal/Apps/GetNotif.php";
    public static String URL_GET_JUMLAH_NOTIF = URL + "Portal/Apps/GetJmlNotif.php";


    /**
     * URl_LAYER keeps its lower-case l, and references must use that exact spelling.
     */
    public static String URL_NOTIFICATION = URL + "Portal/Apps/notifikasi.php";
    public static String URl_LAYER = URL + "Portal/Apps/GetLayer.php";

    /**
     * Worked example: URL_LOGIN resolves to the base address followed by Portal/Apps/LoginNew.php,
     * and every endpoint in this class follows the same base, segment and file pattern.
     */
    public static final String URL_LOGIN = URL + "Portal/Apps/LoginNew.php";
    public static final String URL_ATUR_JADWAL = URL + "Portal/Apps/JadwalNew.php";
    public static final String URL_EDIT_JADWAL = URL + "Portal/Apps/EditJadNew.php";
    public static final String URL_ATUR_KEGIATAN = URL + "Portal/Apps/InputKegNew.php";
    public static final String URL_UPDATE_KEGIATAN = URL + "Portal/Apps/UpdateKegNew.php";
    public static final String URL_AMBIL_EMPLOYEE = URL + "Portal/Apps/GetEmpNew.php";
    public static final String URL_CEK_ABSEN = URL + "Portal/Apps/CekAbsenNew.php";
    public static final String URL_ABSEN = URL + "Portal/Apps/Absen.php";
    public static final String URL_UPDATE_EMPLOYEE = URL + "Portal/Apps/UpdateEmp.php";

    public static final String URL_GET_JAM_MASUK = URL + "Portal/Apps/GetJamInNew.php";
    public static final String URL_LUPA_PASSWORD = URL + "Portal/Apps/LupaPass.php";
    public static final String URL_GET_VERSI = URL + "Portal/Apps/CekVersiNew.php";
    public static final String URL_GET_BM = URL + "Portal/Apps/GetBMNew.php";
    public static final String URL_SEARCH_NAME = URL + "Portal/Apps/SrchName.php";
    public static final String URL_GET_JNS = URL + "Portal/Apps/GetJnsKeg.php";
    public static final String URL_GET_TAHUN = URL + "Portal/Apps/GetBulNew.php";
    public static final String URL_GET_CLIENT = URL + "Portal/Apps/GetClientNew.php";
    public static final String URL_ADD_CANDIDATE = URL + "Portal/Apps/InpKan.php";

    public static final String URL_IZIN = URL + "Portal/Apps/GetIzin.php";
    public static final String URL_GET_HIS_ABS = URL + "Portal/Apps/GetHisAbs.php";
    public static final String URL_GET_HIS_ABS_BUL = URL + "Portal/Apps/GetHisAbsBul.php";

    public static final String URL_ADD_KOMPLAIN = URL + "Portal/Apps/InpKom.php";
    public static final String URL_INP_SEND_NOTIF = URL + "Portal/Apps/InpReplayRevAbs.php";
    public static final String URL_INPUT_REVISI = URL + "Portal/Apps/InpRevAbs.php";
    public static final String URL_INPUT_IZIN_NOTIF = URL + "Portal/Apps/InpIzinNotif.php";

    public static final String URL_GET_DETAIL_NOTIF_KOMPLAIN = URL + "Portal/Apps/GetDetailNotifKomp.php";
    public static final String URL_GET_DETAIL_NOTIF_PULANG = URL + "Portal/Apps/GetDetailNotifPlg.php";
    public static final String URL_GET_DETAIL_NOTIF_IZIN = URL + "Portal/Apps/GetDetailNotifIzin.php";
    public static final String URL_GET_DETAIL_NOTIF_REV_ABS = URL + "Portal/Apps/GetDetailNotifRevAbs.php";
    public static final String URL_CEK_REVISI = URL + "Portal/Apps/CekRev.php";

    //----------KEY COMPLAIN---------------//
    public static final String TAG_ID_DAILY = "id_daily";
    /**
     * Under the heading above, this group also holds candidate, notification and reply keys, so
     * the heading does not limit where a key is used.
     */
    public static final String TAG_ID_CANDIDATE = "id_kandidat";
    public static final String TAG_NAME_CANDIDATE = "nama_kandidat";
    public static final String TAG_ID_CREATE = "id_create";
    public static final String TAG_STATUS_CANDIDATE = "status_kandidat";
    /**
     * TAG_NO_KTP ("no_ktp") and NO_KTP_DATABASE ("no_ktp_database") are different keys, so using
     * one where the other is expected matches nothing.
     */
    public static final String TAG_NO_KTP = "no_ktp";
    public static final String TAG_JENIS_NOTIF = "jenis_notif";
    public static final String TAG_ISI_NOTIF = "isi_notif";
    public static final String TAG_TGL_NOTIF = "tgl_create_notif";
    public static final String TAG_JAM_NOTIF = "jam_create_notif";
    public static final String TAG_STATUS_READ = "status_read";
    public static final String TAG_ID_NOTIF = "id_notif";
    public static final String TAG_NAMA_PENGIRIM = "nama_pengirim";
    public static final String TAG_KOMPLAIN_REPLY = "komplain_reply";
    public static final String TAG_JM_REPLY = "jm_reply";
    public static final String TAG_TGL_REPLY = "tgl_reply";
    public static final String TAG_ID_REPLY = "id_reply_komplain";
    public static final String TAG_ID_EMPLOYEE_REPLY = "id_employee_reply";

    //----KEY GLOBAL--------------------------//
    public static final String TAG_SUCCESS = "success";
    public static final String TAG_MESSAGE = "message";
    public static final String TAG_ID_KEGIATAN = "id_kegiatan";
    public static final String TAG_NAMA_KEGIATAN = "nama_kegiatan";
    public static final String TAG_TANGGAL = "tanggal_jadwal";
    public static final String TAG_LAT = "lat";
    /**
     * TAG_LAT and TAG_LONG ("lat", "long") are separate from KEY_LATITUDE and KEY_LONGITUDE
     * ("latitude", "longitude") further down; each pair matches only data that uses its own
     * spelling.
     */
    public static final String TAG_LONG = "long";

    //-----------replay komplain-----------------//
    public static final String TAG_NAM_PENERIMA_KOMPLAIN = "nama_penerima_komplain";
    public static final String TAG_ID_PENERIMA_KOMPLAIN = "id_penerima_komplain";

    /**
     * The value is "go_home", not "status", so lookups through TAG_STATUS use that key. It has no
     * link to KEY_STATUS_LEVEL or STATUS_REVISI.
     */
    public static final String TAG_STATUS = "go_home";
    /**
     * TAG_TANGGAL_PULANG ("tgl2") and TANGGAL_PULANG ("tgl_plg") are two separate keys despite
     * their similar names.
     */
    public static final String TAG_TANGGAL_PULANG = "tgl2";
    public static final String TAG_PULANG = "jm_plg";

    public static final String TAG_JAM_REV = "jam_revisi";


    /**
     * TAG_MULAI holds "jm_masuk", while KEY_JAM_MASUK holds "jam_masuk" and TAG_JAM_MULAI holds
     * "jam_mulai": these are three different keys.
     */
    public static final String TAG_MULAI = "jm_masuk";
    public static final String TAG_ALAMAT = "alamat";
    public static final String TAG_CATATAN = "catatan";
    /**
     * These names keep the PEMABAHASAN spelling, so references must match it exactly.
     */
    public static final String TAG_PEMABAHASAN = "pembahasan_kegiatan";
    public static final String TAG_HASIL_PEMABAHASAN = "hasil_kegiatan";
    public static final String TAG_KETERANGAN = "keterangan";
    public static final String TAG_NAMA_CLIENT = "nama_client";
    public static final String TAG_USER_CLIENT = "user_client";
    public static final String TAG_IDIOMS = "idioms";
    public static final String TAG_PESAN_JADWAL = "pesan_jadwal";
    public static final String TAG_TANGGAL_SELESAI = "tanggal_selesai";
    /**
     * RESULT/MSG ("result"/"msg") and TAG_SUCCESS/TAG_MESSAGE ("success"/"message") are two
     * separate pairs, so code reading a reply must use the pair that reply actually carries.
     */
    public static final String RESULT = "result";
    public static final String MSG = "msg";

    public static final String MSG_LONG = "msg_long";
    public static final String BTN = "btn";
    public static final String NAMA_PENGIRIM_EMAIL = "nama_pengirim_email";

    public static final String KETERANGAN_IZIN = "keterangan_izin";
    public static final String TANGGAL_IZIN = "tgl_izin";
    public static final String JAM_IZIN = "jam_izin";

    public static final String TANGGAL_PULANG = "tgl_plg";


    //---------Ambil employee---------------
    public static final String EMPLOYEE_NAME = "employee_name";
    public static final String EMPLOYEE_EMAIL = "employee_email";

    public static final String TAG_EMPLOYEE_NAME_PENGIRIM = "employee_name_pengirim";
    public static final String TAG_EMPLOYEE_PHOTO_PENGIRIM = "employee_photo_pengirim";


    public static final String TAG_JAM_JADWAL = "jam_jadwal";

    //---------key jadwal---------------------
    public static final String KEY_USER_SALES = "user_employee";
    /**
     * The SALES in these names does not appear in their values, which are "user_employee" and
     * "id_employee".
     */
    public static final String KEY_ID_SALES = "id_employee";
    public static final String KEY_ID_KELOMPOK = "id_kelompok";
    public static final String KEY_BM = "bm";
    public static final String KEY_JUDUL = "judul";
    public static final String KEY_LOKASI_KEGIATAN = "lokasi_kegiatan";

    //-------STATUS LEVEL---------------------

    public static final String KEY_JAM_MASUK = "jam_masuk";
    public static final String KEY_STATUS_LEVEL = "status_level";

    //-------MAPS-----------------------------
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";

    /**
     * KEY_FOTO_1 is plain "foto" with no digit, while KEY_FOTO_2 is "foto2"; KEY_PHOTOS is a
     * third, separate key.
     */
    public static final String KEY_TOKO = "toko";
    public static final String KEY_FOTO_1 = "foto";
    public static final String KEY_FOTO_2 = "foto2";
    public static final String KEY_PHOTOS = "photos";
    public static final String KEY_APPROVAL = "approval";
    public static final String KEY_SCHEMA = "att_schema";
    public static final String KEY_SSV = "ssv";

    public static final String KEY_NAMA_PENERIMA = "nama_penerima";
    public static final String TAG_JAM_MULAI = "jam_mulai";
    public static final String JAM_SELESAI = "jam_selesai";
    public static final String NO_HP = "no_hp";
    public static final String NO_KTP_DATABASE = "no_ktp_database";
    public static final String KET_HADIR = "ket_hadir";
    public static final String EMAIL_PENERIMA = "email_penerima";
    public static final String EMAIL_PENGIRIM = "email_pengirim";
    public static final String BM_PENERIMA = "bm_penerima";
    public static final String BM_PENGIRIM = "bm_pengirim";

    public static final String PHOTO_CV = "photo_cv";
    public static final String PHOTO_MUKA = "photo_muka";

    public static final String TOKEN_FIREBASE = "token_firebase";


    //---------REVISI -dan -IZIN-----------------
    public static final String TAHUN = "tahun";
    public static final String BULAN = "bulan";
    public static final String HARI = "hari";

    public static final String REVISI_ABSEN = "revisi_absen";
    public static final String ID_HALAMAN = "id_halaman";
    public static final String STATUS_REVISI = "status_revisi";


    //-------STATUS REVISI---------------------
    public static final String TAG_ID_PENGIRIM = "id_pengirim";
    /**
     * ID_PENERIMA pairs with TAG_ID_PENGIRIM above it, though only the latter has the TAG_ prefix,
     * so the prefix says nothing about how a key is used.
     */
    public static final String ID_PENERIMA = "id_penerima";
    public static final String JUDUL_KOMPLAIN = "judul_komplain";
    public static final String DETAIL_KOMPLAIN = "detail_komplain";
    public static final String CLIENT_KOMPLAIN = "client_komplain";
    public static final String HASIL_KOMPLAIN = "hasil_komplain";

    //-------SEARCH---------------
    public static final String KEYWORD = "keyword";
    public static final String NAMA_IZIN = "nama_izin";


    //----------DATE ABSENSI---------------
    public static final String START_DATE = "start_date";
    /**
     * Followed by PARCELABEL, whose value is its own name; NewAdapterKeg uses it as the Intent
     * extra key for the ModelKegiatan copy it passes on.
     */
    public static final String END_DATE = "end_date";


    //----------KEYPARCELABEL--------------
    public static final String PARCELABEL = "PARCELABEL";


}
