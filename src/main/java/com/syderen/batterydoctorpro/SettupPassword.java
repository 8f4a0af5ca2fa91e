/*
 * The OK button reads the field and rejects an empty entry with a toast. Otherwise it writes the
 * entry to the "thanhitpro" preferences under BienChung.PASSWORD_BAOTROM, opens MainActivity and
 * finishes.
 */
package com.syderen.batterydoctorpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Stores the anti-theft password, then returns to MainActivity. An empty one is refused.
 */
public class SettupPassword extends AppCompatActivity {
    EditText edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settup_password);
        edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = edt_password.getText().toString();
                // Only the exact empty string is refused. A password made only of spaces is
                // accepted as typed.
                if (password.equalsIgnoreCase("")) {
                    Toast.makeText(SettupPassword.this, getString(R.string.empty_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                // commit writes synchronously, so the value is stored before MainActivity starts.
                // StopAlarm later compares entries against it with equalsIgnoreCase.
                getSharedPreferences("thanhitpro", MODE_PRIVATE).edit().putString(BienChung.PASSWORD_BAOTROM, password).commit();
                startActivity(new Intent(SettupPassword.this, MainActivity.class));
                finish();
            }
        });
    }
}
