// Stand-in for org.rifluxyss.qrcode.capture.CaptureActivity, a camera QR scanner library not
// served by any registry. There is no camera here: the code a scan would read is typed instead.
package org.rifluxyss.qrcode.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * "Use code" returns RESULT_OK with the typed text under "qr_content" (with "qr_type" and "time",
 * as a scan gives); "Cancel" or back returns RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(this);
        label.setText("No camera scanner here. Type the QR code:");
        final EditText code = new EditText(this);
        Button use = new Button(this);
        use.setText("Use code");
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("qr_content", code.getText().toString().trim());
                data.putExtra("qr_type", "QR_CODE");
                data.putExtra("time", String.valueOf(System.currentTimeMillis()));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(label);
        layout.addView(code);
        layout.addView(use);
        layout.addView(cancel);
        setContentView(layout);
    }
}
