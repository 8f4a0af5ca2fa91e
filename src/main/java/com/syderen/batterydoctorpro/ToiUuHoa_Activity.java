/*
 * Fills the hour and minute fields from the strings under BienChung.GIO and BienChung.PHUT, and
 * shows empty text when either is missing. The optimize button opens FinishDoctor and finishes, so
 * Back does not come back here.
 */
package com.syderen.batterydoctorpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Opened from the usage notification: shows the usage time BatteryUse stored and optimizes
 * through FinishDoctor.
 */
public class ToiUuHoa_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toi_uu_hoa);
        // This is the same preferences file name that the other screens write. A different name
        // would read an empty store.
        SharedPreferences sharedPreferences = getSharedPreferences("thanhitpro", MODE_PRIVATE);
        ((TextView) findViewById(R.id.tv_gio)).setText(sharedPreferences.getString(BienChung.GIO, ""));
        ((TextView) findViewById(R.id.tv_phut)).setText(sharedPreferences.getString(BienChung.PHUT, ""));
        findViewById(R.id.btn_optimize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ToiUuHoa_Activity.this, FinishDoctor.class));
                finish();
            }
        });
    }
}
