/*
 * Shows the text from the launching intent's "message" extra and offers two buttons: OK opens
 * MainActivity and closes this screen, while No only closes it.
 */
package com.caldania.abangui.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldania.abangui.com.R;

public class FlashInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_info);

        Intent intent = getIntent();
        String msg = intent.getStringExtra("message");
        Log.e("message",msg);

        TextView txtView = (TextView) findViewById(R.id.textView_flashInfo);
        txtView.setText(msg);

        Button ok_btn      = (Button) findViewById(R.id.button_flashInfo_ok);
        Button no_btn      = (Button) findViewById(R.id.button_flashInfo_no);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FlashInfoActivity.this, MainActivity.class));
                // Finishing after starting MainActivity takes this screen off the back stack, so
                // Back from MainActivity does not return to the message.
                FlashInfoActivity.this.finish();
            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlashInfoActivity.this.finish();
            }
        });

    }

}
