// Stands in for io.github.xudaojie.qrcodelib.CaptureActivity (XuDaojie's QRCode-Android, not served). The camera is a
// device, so this screen (built in code) takes the code typed into its field and returns it as the scan result:
// result code 805 (the app's AppConfig.scanResultCode) with the text in the extras "msg" and "result", which its callers read.
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText code = new EditText(this);
        code.setSingleLine(true);
        code.setHint("QR code");
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> {
            if (TextUtils.isEmpty(code.getText())) {
                code.setError("QR code");
                return;
            }
            String text = code.getText().toString();
            setResult(805, new Intent().putExtra("msg", text).putExtra("result", text));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(code);
        root.addView(done);
        setContentView(root);
    }
}
