/*
 * Shows the agreement text in an alert dialog with two buttons. The positive button only closes
 * it. The negative button stores false under the key showAgreement in the default shared
 * preferences, so that choice outlasts the dialog and an app restart.
 */
package com.ixrato.getvideo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixrato.getvideo.R;

public class AgreementDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.declaration);
        builder.setMessage(R.string.agreement);

        DialogInterface.OnClickListener neverRemindListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor edit = sp.edit();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the click handler returns without waiting for storage.
                edit.putBoolean("showAgreement", false);
                edit.apply();
            }
        };
        builder.setNegativeButton(R.string.never_remind, neverRemindListener);
        builder.setPositiveButton(R.string.ok, null);
        return builder.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
