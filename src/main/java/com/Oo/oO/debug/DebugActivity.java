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
    public Spinner accountSpinner;
    public EditText serialText;
    public Spinner themeSpinner;
    public Spinner orientationSpinner;
    public EditText addressText;
    public Spinner sizeSpinner;
    public Spinner colorSpinner;
    public EditText labelText;
    public Spinner itemSpinner;
    public EditText valueText;
    public Spinner typeSpinner;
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
        codeText.setText(DeviceInfo2.getPersistedValue());

        serialText = findViewById(R.id.wfj);
        serialText.setText(DeviceInfo2.loadStoredKey());

        themeSpinner = findViewById(R.id.uyg);
        if (DeviceInfo2.getStoredRegion().equals(DecryptionKt.decryptWithKey(new byte[]{}, 223))) {
            themeSpinner.setSelection(0);
        } else {
            themeSpinner.setSelection(1);
        }

        orientationSpinner = findViewById(R.id.knh);
        if (DeviceInfo2.getStoredModel().equals(StringDecoder.decode(new byte[]{}, 121))) {
            orientationSpinner.setSelection(0);
        } else {
            orientationSpinner.setSelection(1);
        }

        addressText = findViewById(R.id.ose);
        addressText.setText(DeviceInfo2.getAppUid());

        accountSpinner = findViewById(R.id.fcq);
        if (DeviceInfo2.getStoredBrand().equals(StringDecoder.decode(new byte[]{}, 59))) {
            accountSpinner.setSelection(0);
        } else {
            accountSpinner.setSelection(1);
        }

        sizeSpinner = findViewById(R.id.x2p);
        if (DeviceInfo2.getStoredPath().equals(StringDecoder.decode(new byte[]{}, 48))) {
            sizeSpinner.setSelection(0);
        } else {
            sizeSpinner.setSelection(1);
        }

        colorSpinner = findViewById(R.id.ei);
        if (DeviceInfo2.getDeviceId3().equals(DecryptionKt.decryptWithKey(new byte[]{}, 82))) {
            colorSpinner.setSelection(0);
        } else {
            colorSpinner.setSelection(1);
        }

        labelText = findViewById(R.id.gt6);
        labelText.setText(DeviceInfo2.getCachedSerial());

        itemSpinner = findViewById(R.id.wp6);
        itemSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                labelText.setText(String.valueOf(itemSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        valueText = findViewById(R.id.r9f);
        valueText.setText(DeviceInfo2.getStoredValue());

        typeSpinner = findViewById(R.id.r6o);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                valueText.setText(String.valueOf(typeSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        modeSpinner = findViewById(R.id.hua);
        int i = DeviceInfo2.getStoredInt();

        if (i == 1) {
            modeSpinner.setSelection(1);
            AccountListener.AdListener builder = new AccountListener.AdListener();
            builder.init();
            builder.setEnabled(true);
            builder.start();
            AccountListener obj = builder.build();
            if (null != obj) {
                EventRecorder.getInstance().recordEvent(obj.getAccountId());
                ActivityHolder.getInstance().setAccountId(obj.getAccountId());
            }
        } else {
            modeSpinner.setSelection(0);
        }

        findViewById(R.id.rgf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo2.setStoredRegion(codeText.getText().toString());
                DeviceInfo2.saveValue(serialText.getText().toString());
                DeviceInfo2.saveStoredId(themeSpinner.getSelectedItem().toString());
                DeviceInfo2.saveState(orientationSpinner.getSelectedItem().toString());
                DeviceInfo2.setAppUid(addressText.getText().toString());
                DeviceInfo2.setCacheIdentity(accountSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredPath(sizeSpinner.getSelectedItem().toString());
                DeviceInfo2.setStoredBrand(colorSpinner.getSelectedItem().toString());
                DeviceInfo2.saveStoredToken(labelText.getText().toString());
                DeviceInfo2.setDeviceId(valueText.getText().toString());
                DeviceInfo2.saveCode(modeSpinner.getSelectedItemPosition());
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

        ((TextView) findViewById(R.id.sh2)).setText(DeviceInfo2.getStoredIdentifier());
        ((TextView) findViewById(R.id.ds9)).setText(DeviceInfo2.getDeviceHashId());
        ((TextView) findViewById(R.id.dns)).setText(DeviceInfo2.getCachedId());
        ((TextView) findViewById(R.id.san)).setText(DeviceInfo2.getCachedAccountId());
        ((TextView) findViewById(R.id.uvu)).setText(DeviceInfo2.getHardwareInfo());
        ((TextView) findViewById(R.id.gk8)).setText(DeviceInfo2.getPackageNameOfContext());
        ((TextView) findViewById(R.id.wr9)).setText(DeviceInfo2.getDeviceId2());
        ((TextView) findViewById(R.id.ks)).setText(DeviceInfo2.getDeviceId());
        ((TextView) findViewById(R.id.aer)).setText(DeviceInfo2.getVersionName() + DecryptionKt.decryptWithKey(new byte[]{}, 109) + DeviceInfo2.getVersionCode());
        ((TextView) findViewById(R.id.dnw)).setText(DeviceInfo2.decodeWithKeys(DecryptionKt.decryptWithKey(new byte[]{}, 217), DecryptionKt.decryptWithKey(new byte[]{}, 7)));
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
