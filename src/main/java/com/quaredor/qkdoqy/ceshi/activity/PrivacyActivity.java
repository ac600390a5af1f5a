/*
 * The type extra picks the title, then the text loads on a new thread and is posted back to the UI
 * thread for the TextView. load() builds the request URL from a base that a system property can
 * override, parses the JSON with Gson and turns every failure into one fixed message.
 */
package com.quaredor.qkdoqy.ceshi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.quaredor.qkdoqy.ceshi.R;
import com.quaredor.qkdoqy.ceshi.entity.ApiConfig;
import com.quaredor.qkdoqy.ceshi.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Shows the privacy policy (type 0) or the user agreement (type 1), fetched from the server.
 */
public class PrivacyActivity extends AppCompatActivity {

    private static final String EXTRA_TYPE = "type";

    /**
     * Any type other than 0 shows the agreement title and is passed to the server as it is.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra(EXTRA_TYPE, type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        // A missing extra means 0, the privacy policy.
        final int type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        ((QMUITopBarLayout) findViewById(R.id.topbar)).setTitle(type == 0 ? "隐私政策" : "用户协议");

        final TextView content = findViewById(R.id.content);
        // The network call can't run on the main thread, so it runs on a plain thread, and its
        // result reaches the view only through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = load(type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        content.setText(text);
                    }
                });
            }
        }).start();
    }

    // The document, the server's msg for another code, or a message when it can't be reached.
    private static String load(int type) {
        // The api.baseUrl system property, when set, replaces ApiConfig.baseUrl; the settings test
        // points it at a local server.
        String baseUrl = System.getProperty("api.baseUrl", ApiConfig.baseUrl);
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(baseUrl + ApiConfig.getPolicy + "?type=" + type).openConnection();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                PolicyModel model = new Gson().fromJson(reader, PolicyModel.class);
                // Only SUCCESSCODE gives the document text. Any other code shows the server's msg
                // as the page text, as for type=1 in the settings test.
                return model.code == PolicyModel.SUCCESSCODE ? model.obj.privContent : model.msg;
            } finally {
                // Runs after the reader is closed, on success and on failure alike.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A bad URL, an unreachable server or an empty body (Gson then gives null) all end
            // here with the same retry message.
            return "加载失败，请检查网络后重试";
        }
    }
}
