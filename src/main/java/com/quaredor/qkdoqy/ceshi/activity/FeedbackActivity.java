/*
 * Shows a text box and a send button; a trimmed, non-empty text goes to a system chooser as a
 * plain-text ACTION_SEND, and an empty one only shows a toast.
 */
package com.quaredor.qkdoqy.ceshi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaredor.qkdoqy.ceshi.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Sends the user's feedback through the device's mail or share app; the app has no feedback
 * server.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((QMUITopBarLayout) findViewById(R.id.topbar)).setTitle("意见反馈");

        final EditText content = findViewById(R.id.content);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input made only of spaces counts as empty and sends nothing.
                String text = content.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent send = new Intent(Intent.ACTION_SEND)
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lets the user pick any app that takes plain text, and that app does
                // the sending; the test finds the wrapped send intent under EXTRA_INTENT.
                startActivity(Intent.createChooser(send, "意见反馈"));
            }
        });
    }
}
