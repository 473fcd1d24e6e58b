/*
 * Folder picker that lists the subfolders of currentPath, with a parent entry unless it is at the
 * root. On confirmation it stores the chosen path in AppPreferences under the mode sent in the
 * caller's path extra. The result code tells the caller which setting changed: 0 for download and
 * 1 for import. SettingActivity.onActivityResult switches on those codes.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.adapter.TitleAdapter;
import com.obdera.b.database.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.stats.agent.StatsAgent;

public class PathActivity extends Activity {

    private TextView titleView;
    private Button confirmButton;
    private Button closeButton;
    TextView pathText;
    TextView countText;
    ListView fileList;
    List entries;
    PathActivity contextActivity;
    /**
     * Starts at the file-system root.
     */
    String currentPath = "/";
    /**
     * Either download or import as sent by SettingActivity; read from the path extra in onCreate.
     */
    String mode;
    private AdapterView.OnItemClickListener itemClickListener = new PathItemClickListener(this);
    private View.OnClickListener confirmClickListener = new PathConfirmListener(this);
    private View.OnClickListener cancelClickListener = new PathCancelListener(this);

    /**
     * Each entry is a map with title, info (a full path) and img keys, the shape passed to
     * TitleAdapter.
     */
    final List listDirectories() {
        List items = new ArrayList();
        File currentFile = new File(currentPath);
        File[] files = currentFile.listFiles();
        // Away from the root, the first entry points at the parent folder; at /sdcard, for
        // example, its info is /.
        if (!currentPath.equals("/")) {
            Map item = new HashMap();
            item.put("title", "上级目录");
            item.put("info", currentFile.getParent());
            item.put("img", R.drawable.local_file_img);
            items.add(item);
        }
        // listFiles returns null when the path is not a readable directory; then only the parent
        // entry, if any, is returned.
        if (files != null) {
            int i = 0;
            for (int length = files.length; i < length; i++) {
                // Plain files are skipped. Each folder keeps its name as title and its full path
                // as info, in the order listFiles returns them.
                if (files[i].isDirectory()) {
                    Map item = new HashMap();
                    item.put("title", files[i].getName());
                    item.put("info", files[i].getPath());
                    item.put("img", R.drawable.local_file_img);
                    items.add(item);
                }
            }
        }
        return items;
    }

    // stores the chosen folder for the requested mode and reports it back
    static void confirmPath(PathActivity activity, String path) {
        // mode must be non-null here, since equals is called on it.
        if (activity.mode.equals("download")) {
            AppPreferences ap = AppPreferences.getInstance();
            ap.setDownloadPath(path);
            // Result code 0 makes SettingActivity redraw the download path text.
            activity.setResult(0, new Intent());
        } else if (activity.mode.equals("import")) {
            AppPreferences ap = AppPreferences.getInstance();
            ap.setImportPath(path);
            // Result code 1 makes SettingActivity redraw the import path text.
            activity.setResult(1, new Intent());
        }
        // Any other mode stores nothing and sets no result, but the screen still closes. Android's
        // RESULT_CANCELED is also 0, so closing without a result reaches the caller as the
        // download case.
        activity.finish();
    }

    final void confirmPath(String path) {
        confirmPath(this, path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_path);

        titleView = (TextView) findViewById(R.id.title_text);
        pathText = (TextView) findViewById(R.id.current_path_text);
        countText = (TextView) findViewById(R.id.files_count);
        fileList = (ListView) findViewById(R.id.file_list);
        confirmButton = (Button) findViewById(R.id.confirm);
        closeButton = (Button) findViewById(R.id.back);
        titleView.setText(R.string.title_path);
        confirmButton.setBackgroundResource(R.drawable.file_confirm);
        confirmButton.setVisibility(View.VISIBLE);

        contextActivity = this;
        mode = getIntent().getStringExtra("path");

        // The header shows the starting path and a fixed available count of 0.
        pathText.setText(getString(R.string.path_format, currentPath));
        countText.setText(getString(R.string.available, 0));
        entries = listDirectories();
        // entries is kept on the activity as the list backing the adapter.
        fileList.setAdapter(new TitleAdapter(this, entries));

        fileList.setOnItemClickListener(itemClickListener);
        confirmButton.setOnClickListener(confirmClickListener);
        closeButton.setOnClickListener(cancelClickListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }
}
