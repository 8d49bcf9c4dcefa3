// Part of the stand-in for the app's PHP back end, which can't be had: log-in, profile, version.
package backend;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/** LoginNew.php, GetEmpNew.php, CekVersiNew.php. */
final class LoginScripts {
    private LoginScripts() {
    }

    static void register(Map<String, Script> s) {
        s.put("LoginNew.php", LoginScripts::login);
        s.put("GetEmpNew.php", LoginScripts::getEmp);
        s.put("CekVersiNew.php", LoginScripts::cekVersi);
    }

    /**
     * employee_email (or email / user_employee) and employee_password (or password). On success a
     * fresh token_firebase is stored for the employee, so an older session's token no longer matches.
     * Answers success, message, id_employee, employee_email, user_employee, employee_name, token_firebase.
     */
    static Object login(Request r) throws Exception {
        String email = r.text("employee_email", "email", "user_employee");
        String password = r.text("employee_password", "password");
        if (email.isEmpty() || password.isEmpty()) return Rules.fail("E-mail dan password harus diisi");
        Map<String, Object> e = r.db.one("SELECT * FROM employee WHERE LOWER(employee_email) = LOWER(?) "
                + "OR LOWER(user_employee) = LOWER(?)", email, email);
        if (e == null || !password.equals(e.get("employee_password"))) return Rules.fail("E-mail atau password salah");
        if (!"Aktif".equals(e.get("employee_status"))) return Rules.fail("Akun Anda tidak aktif");
        String token = UUID.randomUUID().toString().replace("-", "");
        r.db.update("UPDATE employee SET token_firebase = ? WHERE id_employee = ?", token, e.get("id_employee"));
        return Json.map("success", 1, "message", "Login berhasil. Selamat datang " + e.get("employee_name"),
                "id_employee", e.get("id_employee"), "employee_email", e.get("employee_email"),
                "user_employee", e.get("user_employee"), "employee_name", e.get("employee_name"),
                "user_level", e.get("user_level"), "status_level", e.get("status_level"), "token_firebase", token);
    }

    /** id_employee (or keyword): {"success":1,"result":[{employee keys..., "remark": not|in|out}]}. */
    static Object getEmp(Request r) throws Exception {
        String id = r.text("id_employee", "keyword");
        List<Map<String, Object>> rows = r.db.query("SELECT id_employee, user_employee, employee_email, employee_name, "
                + "att_schema, employee_area, employee_photo, employee_password, employee_status, user_level, status_level, "
                + "versi_aplikasi, token_firebase, ssv, bm, toko, id_kelompok, jam_pulang FROM employee WHERE id_employee = ?", id);
        if (rows.isEmpty()) return Json.map("success", 0, "message", "Karyawan tidak ditemukan", "result", rows);
        Map<String, Object> e = rows.get(0);
        e.put("remark", Rules.remark(r.db, id));
        Rules.photos(rows, "employee_photo");
        return Json.map("success", 1, "message", "OK", "result", rows);
    }

    /** nama_versi (default "Permata New"): {"success":1,"idioms":[{"nama_versi","versi"}]}, versi a number. */
    static Object cekVersi(Request r) throws Exception {
        String name = r.text("nama_versi");
        List<Map<String, Object>> rows = r.db.query("SELECT nama_versi, versi FROM versi WHERE nama_versi = ?",
                name.isEmpty() ? "Permata New" : name);
        for (Map<String, Object> row : rows) row.put("versi", Double.valueOf((String) row.get("versi")));
        return Rules.list(rows, "Versi tidak ditemukan");
    }
}
