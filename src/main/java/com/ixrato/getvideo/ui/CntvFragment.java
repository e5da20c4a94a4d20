package com.ixrato.getvideo.ui;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chooser.ChooserDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CntvFragment extends Fragment {
    public ArrayList<HashMap<String, String>> videoItems = new ArrayList<>();
    public ChooserDialog loadingDialog;
    public TextView resultView;
    // TODO
}
