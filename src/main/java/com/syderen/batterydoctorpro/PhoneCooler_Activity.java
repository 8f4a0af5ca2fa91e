/*
 * Shows the string stored under BienChung.template in the "thanhitpro" preferences, or empty text
 * when nothing is stored. The cool button opens Finish_Cooler.
 */
package com.syderen.batterydoctorpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Opened from the temperature warning: shows the temperature BatteryUse stored and cools down
 * through Finish_Cooler.
 */
public class PhoneCooler_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cooler);
        ((TextView) findViewById(R.id.tv_nhietdo)).setText(getSharedPreferences("thanhitpro", MODE_PRIVATE).getString(BienChung.template, ""));
        findViewById(R.id.btn_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PhoneCooler_Activity.this, Finish_Cooler.class));
                // Finishing takes this screen off the back stack, so Back from Finish_Cooler does
                // not return here.
                finish();
            }
        });
    }
}
