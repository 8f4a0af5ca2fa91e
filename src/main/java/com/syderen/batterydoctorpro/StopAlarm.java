package com.syderen.batterydoctorpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the anti-theft password. The stored one, compared as the change-password dialog
 * compares it, stops the alarm that Antitheft started; anything else leaves it sounding.
 */
public class StopAlarm extends AppCompatActivity {
    /** True while the anti-theft alarm sounds; FlashUtil flickers as long as it holds. */
    public static boolean isWarning;
    EditText edt_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_alarm);
        edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences("thanhitpro", MODE_PRIVATE);
                String password = edt_password.getText().toString();
                if (password.equalsIgnoreCase("") || !password.equalsIgnoreCase(sharedPreferences.getString(BienChung.PASSWORD_BAOTROM, ""))) {
                    Toast.makeText(StopAlarm.this, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                stopService(new Intent(StopAlarm.this, Antitheft.class));
                if (MainActivity.player != null) {
                    MainActivity.player.stop();
                    MainActivity.player.release();
                    MainActivity.player = null;
                }
                if (MainActivity.v != null) {
                    MainActivity.v.cancel();
                    MainActivity.v = null;
                }
                isWarning = false;
                finish();
            }
        });
    }
}
