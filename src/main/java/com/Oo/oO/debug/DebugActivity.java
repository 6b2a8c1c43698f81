package com.Oo.oO.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.autostart.DeviceInfo2;
import com.config.ConfigStore;
import com.jh.bjhcr.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.core.AccountListener;
import app.ads.core.ActivityHolder;
import app.sdk.state.Sd;
import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;
import app.stats.EventRecorder;
import app.util.Logger;

public class DebugActivity extends Activity {
    public Spinner brandSpinner;
    public EditText serialText;
    public Spinner regionSpinner;
    public Spinner modelSpinner;
    public EditText appUidText;
    public Spinner pathSpinner;
    public Spinner deviceId3Spinner;
    public EditText tokenText;
    public Spinner tokenSpinner;
    public EditText deviceIdText;
    public Spinner deviceIdSpinner;
    public Spinner modeSpinner;
    public View lockedView;
    public EditText codeText;
    public EditText inputText;
    public TextView resultText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);
        LayoutInflater factory = getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.x8a, null);
        EditText inputET = textEntryView.findViewById(R.id.ybu);
        boolean sdkReady = Sd.sdkReady;
        // The panel stays hidden until the date-based unlock code is entered
        if (!sdkReady) {
            lockedView = findViewById(R.id.qcb);
            lockedView.setVisibility(View.INVISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 5), Locale.getDefault());
            String format = sdf.format(new Date());
            String log_string = StringDecoder.decode(new byte[]{}, 77) + format;
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 15), log_string);
            AlertDialog.Builder editDialog = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 6))
                    .setView(textEntryView)
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 58), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(DecryptionKt.decryptWithKey(new byte[]{}, 80), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(DecryptionKt.decryptWithKey(new byte[]{}, 201));
                                field.setAccessible(true);
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            if (inputET.getText().toString().equals(DecryptionKt.decryptWithKey(new byte[]{}, 160) + format)) {
                                Sd.sdkReady = true;
                                lockedView.setVisibility(View.VISIBLE);
                                try {
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(DecryptionKt.decryptWithKey(new byte[]{}, 155));
                                    field.setAccessible(true);
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();

                            } else {
                                Toast.makeText(DebugActivity.this,
                                        DecryptionKt.decryptWithKey(new byte[]{}, 241),
                                        Toast.LENGTH_SHORT).show();

                            }
                        }});
            AlertDialog editDialogOK = editDialog.create();
            editDialogOK.setCancelable(false);
            editDialogOK.show();
        }

        codeText = findViewById(R.id.fck);
        codeText.setText(DeviceInfo2.getStoredCode());

        serialText = findViewById(R.id.wfj);
        serialText.setText(DeviceInfo2.getStoredSerial());

        regionSpinner = findViewById(R.id.uyg);
        if (DeviceInfo2.getStoredRegion().equals(DecryptionKt.decryptWithKey(new byte[]{}, 223))) {
            regionSpinner.setSelection(0);
        } else {
            regionSpinner.setSelection(1);
        }

        modelSpinner = findViewById(R.id.knh);
        if (DeviceInfo2.getStoredModel().equals(StringDecoder.decode(new byte[]{}, 121))) {
            modelSpinner.setSelection(0);
        } else {
            modelSpinner.setSelection(1);
        }

        appUidText = findViewById(R.id.ose);
        appUidText.setText(DeviceInfo2.getAppUid());

        brandSpinner = findViewById(R.id.fcq);
        if (DeviceInfo2.getStoredBrand().equals(StringDecoder.decode(new byte[]{}, 59))) {
            brandSpinner.setSelection(0);
        } else {
            brandSpinner.setSelection(1);
        }

        pathSpinner = findViewById(R.id.x2p);
        if (DeviceInfo2.getStoredPath().equals(StringDecoder.decode(new byte[]{}, 48))) {
            pathSpinner.setSelection(0);
        } else {
            pathSpinner.setSelection(1);
        }

        deviceId3Spinner = findViewById(R.id.ei);
        if (DeviceInfo2.getDeviceId3().equals(DecryptionKt.decryptWithKey(new byte[]{}, 82))) {
            deviceId3Spinner.setSelection(0);
        } else {
            deviceId3Spinner.setSelection(1);
        }

        tokenText = findViewById(R.id.gt6);
        tokenText.setText(DeviceInfo2.getStoredToken());

        tokenSpinner = findViewById(R.id.wp6);
        tokenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tokenText.setText(String.valueOf(tokenSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        deviceIdText = findViewById(R.id.r9f);
        deviceIdText.setText(DeviceInfo2.getStoredDeviceId());

        deviceIdSpinner = findViewById(R.id.r6o);
        deviceIdSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                deviceIdText.setText(String.valueOf(deviceIdSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        modeSpinner = findViewById(R.id.hua);
        int mode = DeviceInfo2.getStoredMode();

        if (mode == 1) {
            modeSpinner.setSelection(1);
            AccountListener.AdListener builder = new AccountListener.AdListener();
            builder.init();
            builder.setEnabled(true);
            builder.start();
            AccountListener account = builder.build();
            if (null != account) {
                EventRecorder.getInstance().recordEvent(account.getAccountId());
                ActivityHolder.getInstance().setAccountId(account.getAccountId());
            }
        } else {
            modeSpinner.setSelection(0);
        }

        findViewById(R.id.rgf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo2.setStoredCode(codeText.getText().toString());
                DeviceInfo2.setStoredSerial(serialText.getText().toString());
                DeviceInfo2.setStoredRegion(regionSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredModel(modelSpinner.getSelectedItem().toString());
                DeviceInfo2.setAppUid(appUidText.getText().toString());
                DeviceInfo2.setStoredBrand(brandSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredPath(pathSpinner.getSelectedItem().toString());
                DeviceInfo2.setDeviceId3(deviceId3Spinner.getSelectedItem().toString());
                DeviceInfo2.setStoredToken(tokenText.getText().toString());
                DeviceInfo2.setStoredDeviceId(deviceIdText.getText().toString());
                DeviceInfo2.setStoredMode(modeSpinner.getSelectedItemPosition());
                Toast.makeText(DebugActivity.this, StringDecoder.decode(new byte[]{}, 40), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.cbc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inputText = findViewById(R.id.cg5);
        resultText = findViewById(R.id.hdc);
        findViewById(R.id.g2i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultText.setText(ConfigStore.getConfigValue(inputText.getText().toString()) + "");
            }
        });

        ((TextView) findViewById(R.id.sh2)).setText(DeviceInfo2.getSerial());
        ((TextView) findViewById(R.id.ds9)).setText(DeviceInfo2.getDeviceHashId());
        ((TextView) findViewById(R.id.dns)).setText(DeviceInfo2.getCachedId());
        ((TextView) findViewById(R.id.san)).setText(DeviceInfo2.getCachedAccountId());
        ((TextView) findViewById(R.id.uvu)).setText(DeviceInfo2.getHardwareInfo());
        ((TextView) findViewById(R.id.gk8)).setText(DeviceInfo2.getPackageNameOfContext());
        ((TextView) findViewById(R.id.wr9)).setText(DeviceInfo2.getDeviceId2());
        ((TextView) findViewById(R.id.ks)).setText(DeviceInfo2.getDeviceId());
        ((TextView) findViewById(R.id.aer)).setText(DeviceInfo2.getVersionName() + DecryptionKt.decryptWithKey(new byte[]{}, 109) + DeviceInfo2.getVersionCode());
        ((TextView) findViewById(R.id.dnw)).setText(DeviceInfo2.getMetaData(DecryptionKt.decryptWithKey(new byte[]{}, 217), DecryptionKt.decryptWithKey(new byte[]{}, 7)));
        ((TextView) findViewById(R.id.d1u)).setText(ActivityHolder.getInstance().getPlatformId() + "");
        ((TextView) findViewById(R.id.mdu)).setText(ActivityHolder.getInstance().getStatus() + "");
        ((TextView) findViewById(R.id.v1f)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 168)) + "");
        ((TextView) findViewById(R.id.mkp)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 210)) + "");
        ((TextView) findViewById(R.id.kaz)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 161)) + "");
        ((TextView) findViewById(R.id.y5c)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 99)) + "");
        ((TextView) findViewById(R.id.zdg)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 164)) + "");
        ((TextView) findViewById(R.id.xz3)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 72)) + "");
        ((TextView) findViewById(R.id.mke)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 83)) + "");
        ((TextView) findViewById(R.id.asq)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 210)) + "");
        ((TextView) findViewById(R.id.ad2)).setText(ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 244)) + "");
        ((TextView) findViewById(R.id.jhn)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 11)) + "");
        ((TextView) findViewById(R.id.v5w)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 91)) + "");
        ((TextView) findViewById(R.id.co1)).setText(ConfigStore.getConfigValue(DecryptionKt.decryptWithKey(new byte[]{}, 160)) + "");

    }
}
