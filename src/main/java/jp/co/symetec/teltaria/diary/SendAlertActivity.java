/*
 * Shows a form whose text is posted to the diary send-alert endpoint for one writer and date, read
 * from the intent. The right header button sends the text as request 725, and either outcome of
 * that request closes the screen. The left button, or a dismissed or cancelled confirm dialog,
 * closes it without sending. Every close runs finish, which plays the slide-out-to-bottom
 * animation.
 */
package jp.co.symetec.teltaria.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import dialog2.ConfirmDialog;

import jp.co.symetec.teltaria.BaseCallbacksActivity;
import jp.co.symetec.teltaria.R;

public class SendAlertActivity extends BaseCallbacksActivity implements View.OnClickListener, ConfirmDialog.Listener {

    private View leftButton;
    private View rightButton;

    private String writerId;
    private String recordDate;

    private void sendAlert() {

        Bundle b = new Bundle();
        b.putString("method", "post");
        // The writer ID and date go into the path, and a missing extra becomes the text "null"
        // through string concatenation.
        b.putString("action", "/diary/send_alert/" + writerId + "/" + recordDate);

        String content = ((EditText) findViewById(R.id.body)).getText().toString();

        b.putString("body", content);

        postBoolean(true);
        // Request 725 is handled the same way in onSuccess and onFailure.
        postResult(725, b);
    }

    @Override
    public void onSuccess(int reqId, String response) {

        switch (reqId) {
            case 725:
                finish();
                break;
        }

        refreshCallbacks();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the slide-down exit replaces the default transition.
        overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom);
    }

    @Override
    public void onFailure(int reqId, String errorMsg) {

        switch (reqId) {
            case 725:
                finish();
                break;
        }

        refreshCallbacks();
    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();

        } else if (v == rightButton) {
            sendAlert();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_send_alert);

        leftButton = findViewById(R.id.header_btn_left);
        rightButton = findViewById(R.id.header_btn_right);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        Intent intent = getIntent();
        writerId = intent.getStringExtra("diary_writer_id");
        recordDate = intent.getStringExtra("record_date");
    }


}
