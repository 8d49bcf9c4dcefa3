/*
 * Logs in through LoginActivity's form against the test server and checks what SessionManager
 * keeps. A correct login stores the id, the email and the employee's Firebase token, then opens
 * DashboardNew. A wrong password shows the server's message and stores no id. An empty password is
 * refused with a message of its own. typed opens a fresh login screen, fills both fields and taps
 * login.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import org.junit.Test;

import java.util.HashMap;

public class LoginActivityTest extends ServerTestBase {

    private LoginActivity typed(String email, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void logsInAndOpensDashboard() throws Exception {
        typed("andi@permata.test", "permata123");
        // The session is written once the asynchronous login answer arrives; only after that is
        // the dashboard start expected.
        waitFor("the dashboard", () -> new SessionManager(app).getUserDetails().get("keyid") != null);
        openStarted(DashboardNew.class);
        HashMap<String, String> user = new SessionManager(app).getUserDetails();
        assertEquals("4001", user.get("keyid"));
        assertEquals("andi@permata.test", user.get("keyemail"));
        // The stored token must equal the one the employee table holds for 4001.
        assertEquals(server.db().value("SELECT token_firebase FROM employee WHERE id_employee = '4001'"),
                user.get("token_firebase"));
    }

    @Test
    public void wrongPasswordShowsServersMessage() {
        LoginActivity login = typed("andi@permata.test", "salah");
        waitFor("the server's message", () -> shows(login, "password salah"));
        // A null keyid means no session was saved.
        assertNull(new SessionManager(app).getUserDetails().get("keyid"));
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = typed("andi@permata.test", "");
        waitFor("the refusal", () -> shows(login, "Password Tidak Boleh Kosong"));
    }
}
