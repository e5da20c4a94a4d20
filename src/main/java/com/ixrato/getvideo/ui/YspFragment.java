package com.ixrato.getvideo.ui;

import androidx.fragment.app.Fragment;

import app.chooser.ChooserDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class YspFragment extends Fragment {
    public ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    public int selectedDay;
    public ChooserDialog dialog;
    // TODO
}
