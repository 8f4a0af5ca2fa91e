/*
 * Builds the screen from the launching intent's "senderNum" and "message" extras and looks the
 * number up through DialogCall.getContactName; tapping the cancel image only finishes the screen.
 */
package com.syderen.batterydoctorpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a received SMS: the sender (the contact's name when there is one) and the text.
 */
public class DialogSMS extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_sms);
        String senderNum = getIntent().getStringExtra("senderNum");
        // A null name leaves the raw number in the sender line, for example when the number
        // matches no contact.
        String name = DialogCall.getContactName(getApplicationContext(), senderNum);
        ((TextView) findViewById(R.id.tv_sender)).setText(name == null ? senderNum : name);
        ((TextView) findViewById(R.id.tv_message)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.img_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
