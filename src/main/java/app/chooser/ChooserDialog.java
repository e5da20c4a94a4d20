package app.chooser;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AlertDialog;

import com.ixrato.getvideo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List dialog that shows rows by their "title". Tapping a row closes the dialog and hands the row
 * to the listener; the next-page button asks the listener for the following page and keeps the
 * dialog open; the back button closes it and calls onConfirm. Page and back requests carry the
 * last shown row, where the tasks keep their original_* keys.
 */
public class ChooserDialog {
    public interface ChooserListener {
        void onItemSelected(int position, HashMap<String, String> item);

        void onPageRequested(int page, HashMap<String, String> extra);

        void onConfirm(HashMap<String, String> extra);
    }

    public final Context context;
    public ChooserListener callback;
    public AlertDialog dialog;
    public final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
    public int page = 1;
    private int titleRes, backRes, nextRes, cancelRes;
    private SimpleAdapter adapter;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    /** Title and the texts of the back, next-page and cancel buttons; 0 keeps a button's default. */
    public void setResources(int titleRes, int backRes, int nextRes, int cancelRes) {
        this.titleRes = titleRes;
        this.backRes = backRes == 0 ? R.string.back : backRes;
        this.nextRes = nextRes == 0 ? R.string.next_page : nextRes;
        this.cancelRes = cancelRes == 0 ? android.R.string.cancel : cancelRes;
    }

    public void build() {
        adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_1,
                new String[]{"title"}, new int[]{android.R.id.text1});
        ListView list = (ListView) LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                callback.onItemSelected(position, rows.get(position));
            }
        });
        dialog = new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setView(list)
                .setPositiveButton(backRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm(lastRow());
                    }
                })
                .setNeutralButton(nextRes, null)
                .setNegativeButton(cancelRes, null)
                .create();
    }

    public void show() {
        dialog.show();
        // Set after show() so that the next-page button leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page++;
                callback.onPageRequested(page, lastRow());
            }
        });
    }

    /**
     * Shows the list. Without append the rows are replaced and paging starts again at 1; with
     * append the rows not yet shown are added below, since most tasks pass their whole
     * accumulated list.
     */
    public void setItems(ArrayList<HashMap<String, String>> items, boolean append) {
        if (!append) {
            rows.clear();
            page = 1;
        }
        for (HashMap<String, String> item : items) {
            boolean shown = false;
            for (HashMap<String, String> row : rows) shown |= row == item;
            if (!shown) rows.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    private HashMap<String, String> lastRow() {
        return rows.isEmpty() ? new HashMap<String, String>() : rows.get(rows.size() - 1);
    }
}
