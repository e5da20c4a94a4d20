package com.ixrato.getvideo.ui;

import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.chooser.ChooserDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class PptvFragment extends Fragment {
    public ArrayList<HashMap<String, String>> results = new ArrayList<>();
    public ChooserDialog progressDialog;
    public EditText inputField;
    public Button parseButton;
    public Button secondButton;

    public static void startSearch(PptvFragment fragment, String keyword, String jsonData, int type, int page) {
        // TODO
    }
}
