/*
 * Checks that the e-mail and password are filled in, then posts them to the server. On acceptance
 * it records the session and replaces the whole task with the dashboard. onCreate wires the single
 * button, and onClick validates the fields and calls login, which hides the form behind a progress
 * view until one of its callbacks runs. Every failure path calls showForm, so the form comes back
 * together with the server's or the library's message.
 */
package com.eldatro.permata.permata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-in screen. E-mail and password go to Config.URL_LOGIN; on "success" 1 the answer's
 * "id_employee" and "token_firebase" are stored with the e-mail as the session and DashboardNew
 * opens. Otherwise the server's "message" is shown.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etEmail, etPassword;
    LinearLayout lLBtnLogin, lLForm, lLHome;
    RelativeLayout lLProgressbar;
    ProgressBar pDialog;
    TextView tvKetBtn;
    /**
     * Written by createLoginSession only after the server accepts the login.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(getApplicationContext());

        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        lLBtnLogin = findViewById(R.id.login);
        tvKetBtn = findViewById(R.id.btn);
        tvKetBtn.setText("Masuk");
        lLBtnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login) {
            // The e-mail is trimmed before this check and before sending, but the password is
            // taken as typed, so spaces in it count and are sent.
            if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                Snackbar.make(lLHome, "Email Tidak Boleh Kosong", Snackbar.LENGTH_LONG).show();
            } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                Snackbar.make(lLHome, "Password Tidak Boleh Kosong", Snackbar.LENGTH_LONG).show();
            } else {
                login();
            }
        }
    }

    private void login() {
        // The form stays hidden while the request is in flight; showForm reverses this.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        // Declared final so the response callback can store the same trimmed e-mail that was sent.
        final String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();

        AndroidNetworking.post(Config.URL_LOGIN)
                .addBodyParameter(Config.EMPLOYEE_EMAIL, email)
                .addBodyParameter(Config.AMBIL_PASSWORD, password)
                .setPriority(Priority.MEDIUM)
                .setTag("login")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int success = response.getInt(Config.TAG_SUCCESS);
                            if (success == 1) {
                                // Both response keys are read before createLoginSession runs, so
                                // if either is missing the JSONException skips the call and no
                                // session is saved.
                                sessionManager.createLoginSession(
                                        response.getString(Config.KEY_ID_SALES),
                                        email,
                                        response.getString(Config.TOKEN_FIREBASE));
                                Toast.makeText(LoginActivity.this, response.getString(Config.TAG_MESSAGE), Toast.LENGTH_SHORT).show();
                                // This runs after the session is stored, so the dashboard finds it
                                // in place.
                                Intent i = new Intent(LoginActivity.this, DashboardNew.class);
                                // Clearing the task removes this screen and anything beneath it,
                                // so pressing back on the dashboard does not return to the login
                                // screen.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            } else {
                                showForm();
                                Snackbar.make(lLHome, response.getString(Config.TAG_MESSAGE), Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showForm();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        showForm();
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        // "connectionError" is the library's detail for a failed connection; any
                        // other detail text is shown exactly as it is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Login gagal. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Undoes the three visibility changes made at the start of login.
     */
    private void showForm() {
        pDialog.setVisibility(View.GONE);
        lLForm.setVisibility(View.VISIBLE);
        lLProgressbar.setVisibility(View.GONE);
    }
}
