package com.ixrato.getvideo.ui;

import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.chooser.ChooserDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WasuFragment extends Fragment {
    public ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    public ChooserDialog progressDialog;
    public EditText inputView;
    public Button parseButton;

    public static void fetchVideo(WasuFragment fragment, String cid, String a, String b, String c, int page) {
        // TODO
    }
}
