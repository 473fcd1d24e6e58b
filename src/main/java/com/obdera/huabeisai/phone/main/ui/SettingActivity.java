/*
 * Settings screen with five radio groups, each writing one AppPreferences value when its check
 * changes. Two buttons open PathActivity to choose the download and import folders, and two text
 * pairs show those folders and the free space. onCreate attaches the listeners, fills the storage
 * texts, then checks the radio that matches each stored value. Because the listeners are already
 * attached, a restore that changes a radio's check also fires onCheckedChanged and stores the same
 * value again. When the picker returns, onActivityResult redraws the path text for the setting it
 * changed.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.FileLogger;
import com.obdera.util.StorageUtil;
import com.stats.agent.StatsAgent;

public class SettingActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup storageGroup;
    private RadioGroup modeGroup;
    private RadioGroup networkGroup;
    private RadioGroup pushGroup;
    private RadioGroup updateGroup;
    private RadioButton storageInternalRadio;
    private RadioButton storageExternalRadio;
    private RadioButton modeFirstRadio;
    private RadioButton modeSecondRadio;
    private RadioButton networkWifiRadio;
    private RadioButton networkAnyRadio;
    private RadioButton pushOnRadio;
    private RadioButton pushOffRadio;
    private RadioButton updateOnRadio;
    private RadioButton updateOffRadio;
    private Button downloadButton;
    private TextView internalPathText;
    private TextView externalPathText;
    private TextView internalSpaceText;
    private TextView externalSpaceText;
    private Button importButton;
    private Button backButton;
    private TextView titleView;

    /**
     * Shows the download folder, passing UrlConfig.getDownloadDir as the default to
     * getDownloadPath. A leading /mnt is removed once, so /mnt/sdcard/dl becomes /sdcard/dl.
     */
    private void showInternalStorage() {
        AppPreferences appPref = AppPreferences.getInstance();
        String pathName = appPref.getDownloadPath(UrlConfig.getDownloadDir());
        if (pathName.startsWith("/mnt")) {
            pathName = pathName.replaceFirst("/mnt", "");
        }

        // Free space is read for /mnt/sdcard whichever folder is chosen.
        long avail = StorageUtil.getAvailableSpace("/mnt/sdcard");
        internalSpaceText.setText(getString(R.string.available, avail));
        internalSpaceText.invalidate();
        internalPathText.setText(getString(R.string.internal_path_format, pathName));
        internalPathText.postInvalidate();
    }

    /**
     * Shows the import folder on the external texts in the same way, with UrlConfig.getZipDir as
     * the default.
     */
    private void showExternalStorage() {
        AppPreferences appPref = AppPreferences.getInstance();
        String pathName = appPref.getImportPath(UrlConfig.getZipDir());
        if (pathName.startsWith("/mnt")) {
            pathName = pathName.replaceFirst("/mnt", "");
        }

        long avail = StorageUtil.getAvailableSpace("/mnt/sdcard");
        externalSpaceText.setText(getString(R.string.available, avail));
        externalSpaceText.invalidate();
        externalPathText.setText(getString(R.string.external_path_format, pathName));
        externalPathText.postInvalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (resultCode) {
            case 0:
                showInternalStorage();
                break;
            case 1:
                showExternalStorage();
                break;
            // Other result codes leave the screen unchanged.
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.storage_internal:
                // Storage choice: internal stores mediaCheck 0 and external stores 1. onCreate
                // maps 0 back to internal and any other value to external.
                AppPreferences.getInstance().setMediaCheck(0);
                break;

            case R.id.storage_external:
                AppPreferences.getInstance().setMediaCheck(1);
                break;

            case R.id.mode_first:
                // mode_first stores downloadMediaCheck 0 and mode_second stores 1; onCreate reads
                // them back the same way.
                AppPreferences.getInstance().setDownloadMediaCheck(0);
                break;

            case R.id.mode_second:
                AppPreferences.getInstance().setDownloadMediaCheck(1);
                break;

            // network_use_any stores use3g true (downloads on mobile data too) and network_use_wifi
            // stores false. onCreate reads the flag back with the same pairing.
            case R.id.network_use_any:
                AppPreferences.getInstance().setUse3g(true);
                break;
            case R.id.network_use_wifi:
                AppPreferences.getInstance().setUse3g(false);
                break;
            case R.id.push_on:
                // push_on stores Play3g true and push_off stores false; onCreate checks push_on
                // when the flag is true.
                AppPreferences.getInstance().setPlay3g(true);
                break;
            case R.id.push_off:
                AppPreferences.getInstance().setPlay3g(false);
                break;
            case R.id.update_on:
                // update_on stores ActivationCover true and update_off stores false, read back
                // with the same pairing.
                AppPreferences.getInstance().setActivationCover(true);
                break;
            case R.id.update_off:
                AppPreferences.getInstance().setActivationCover(false);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.download_path_change:
                Intent intent1 = new Intent(this, PathActivity.class);
                intent1.putExtra("path", "download");
                // Both buttons use request code 0; onActivityResult tells them apart by the result
                // code.
                startActivityForResult(intent1, 0);
                break;

            case R.id.import_path_change:
                Intent intent2 = new Intent(this, PathActivity.class);
                intent2.putExtra("path", "import");
                startActivityForResult(intent2, 0);
                break;

            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        FileLogger.writeLog("SettingActivity create.");
        storageGroup = (RadioGroup) findViewById(R.id.storage_group);
        storageInternalRadio = (RadioButton) findViewById(R.id.storage_internal);
        storageExternalRadio = (RadioButton) findViewById(R.id.storage_external);
        modeGroup = (RadioGroup) findViewById(R.id.mode_group);
        modeFirstRadio = (RadioButton) findViewById(R.id.mode_first);
        modeSecondRadio = (RadioButton) findViewById(R.id.mode_second);

        networkGroup = (RadioGroup) findViewById(R.id.network_group);
        networkWifiRadio = (RadioButton) findViewById(R.id.network_use_wifi);
        networkAnyRadio = (RadioButton) findViewById(R.id.network_use_any);

        pushGroup = (RadioGroup) findViewById(R.id.push_group);
        pushOnRadio = (RadioButton) findViewById(R.id.push_on);
        pushOffRadio = (RadioButton) findViewById(R.id.push_off);

        updateGroup = (RadioGroup) findViewById(R.id.update_group);
        updateOnRadio = (RadioButton) findViewById(R.id.update_on);
        updateOffRadio = (RadioButton) findViewById(R.id.update_off);

        downloadButton = (Button) findViewById(R.id.download_path_change);
        internalSpaceText = (TextView) findViewById(R.id.internal_space);
        externalSpaceText = (TextView) findViewById(R.id.external_space);
        importButton = (Button) findViewById(R.id.import_path_change);
        internalPathText = (TextView) findViewById(R.id.internal_path);
        externalPathText = (TextView) findViewById(R.id.external_path);
        backButton = (Button) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(R.string.title_setting);

        storageGroup.setOnCheckedChangeListener(this);
        modeGroup.setOnCheckedChangeListener(this);
        networkGroup.setOnCheckedChangeListener(this);
        pushGroup.setOnCheckedChangeListener(this);
        updateGroup.setOnCheckedChangeListener(this);
        downloadButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The path and space texts are filled before the radios are restored.
        showInternalStorage();
        showExternalStorage();

        // Each block below checks one radio of its group, so the group holds a single checked
        // radio afterwards.
        AppPreferences appPref = AppPreferences.getInstance();
        // mediaCheck 0 checks internal; any other value checks external.
        if (appPref.getMediaCheck() == 0) {
            storageInternalRadio.setChecked(true);
        } else {
            storageExternalRadio.setChecked(true);
        }

        if (appPref.getDownloadMediaCheck() == 0) {
            modeFirstRadio.setChecked(true);
        } else
            modeSecondRadio.setChecked(true);

        // use3g false checks the wifi radio, matching onCheckedChanged.
        if (!appPref.isUse3g()) {
            networkWifiRadio.setChecked(true);
        } else {
            networkAnyRadio.setChecked(true);
        }

        if (appPref.isPlay3g()) {
            pushOnRadio.setChecked(true);
        } else {
            pushOffRadio.setChecked(true);
        }

        if (appPref.isActivationCover()) {
            updateOnRadio.setChecked(true);
        } else {
            updateOffRadio.setChecked(true);
        }

    }

    /**
     * The StatsAgent pause and resume calls mirror the activity lifecycle.
     */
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
