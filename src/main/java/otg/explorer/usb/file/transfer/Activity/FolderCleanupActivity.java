/*
 * Scans the external storage root recursively for empty folders, shows them through
 * DirectoryCleanAdpter, and deletes the selected ones after a confirmation dialog. The delete bar
 * is shown only while the adapter reports a selection, and the select-all box drives the adapter's
 * selection. The empty-state view is updated from list_empty_folder after the scan and again after
 * each delete.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import otg.explorer.usb.file.transfer.Adpter.DirectoryCleanAdpter;
import otg.explorer.usb.file.transfer.Model.DirectoryCleanModel;
import otg.explorer.usb.file.transfer.Other.BaseActivity;
import otg.explorer.usb.file.transfer.R;

/**
 * Finds the empty folders on the phone's storage and deletes the ones the user selects.
 */
public class FolderCleanupActivity extends BaseActivity {

    /**
     * Filled by findEmptyFolders before the adapter is built and then passed to it; its emptiness
     * decides whether the empty-state view shows.
     */
    private final ArrayList<DirectoryCleanModel> list_empty_folder = new ArrayList<>();
    private DirectoryCleanAdpter adpter_clean;
    private View rLayout_Empty_folder, rLayout_selcted_delet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_cleanup);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        rLayout_Empty_folder = findViewById(R.id.rLayout_Empty_folder);
        rLayout_selcted_delet = findViewById(R.id.rLayout_selcted_delet);
        CheckBox chk_selct_all = findViewById(R.id.chk_selct_all);
        RecyclerView rv_empty_folder = findViewById(R.id.rv_empty_folder);

        // The scan runs on the main thread in onCreate and finishes before the adapter exists, so
        // the adapter starts with the full result.
        findEmptyFolders(Environment.getExternalStorageDirectory());
        adpter_clean = new DirectoryCleanAdpter(list_empty_folder);
        adpter_clean.setOnSelectionChangedListener(hasSelection ->
                rLayout_selcted_delet.setVisibility(hasSelection ? View.VISIBLE : View.GONE));
        rv_empty_folder.setLayoutManager(new LinearLayoutManager(this));
        rv_empty_folder.setAdapter(adpter_clean);
        showEmptyState();

        // Checking the box selects every row and unchecking it clears them, both through the
        // adapter.
        chk_selct_all.setOnCheckedChangeListener((buttonView, isChecked) -> adpter_clean.selectAll(isChecked));
        rLayout_selcted_delet.setOnClickListener(v -> displayDeleteDialog());
    }

    /**
     * Walks the folder tree; folders that cannot be read are skipped.
     */
    private void findEmptyFolders(File folder) {
        // listFiles returns null for a folder that cannot be read, which ends this branch.
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                File[] grandChildren = child.listFiles();
                // A folder with zero entries is recorded and not entered; any other folder is
                // searched deeper, so a folder holding only empty subfolders is not listed itself.
                // For example, Music holding song.mp3 and an empty Old yields only Old.
                if (grandChildren != null && grandChildren.length == 0) {
                    list_empty_folder.add(new DirectoryCleanModel(child));
                } else {
                    findEmptyFolders(child);
                }
            }
        }
    }

    /**
     * The Delete button removes the selected folders from disk and from the list, and No only
     * closes the dialog.
     */
    private void displayDeleteDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.diloge_delet, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.lin_no).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.lin_Delet).setOnClickListener(v -> {
            for (DirectoryCleanModel item : adpter_clean.getSelectedFolders()) {
                // File.delete removes a directory only if it is empty; the return value is
                // ignored, and deleteSelected drops the rows either way.
                item.getFolder().delete();
            }
            // Runs after the loop, because getSelectedFolders has to see the selection before the
            // adapter removes it.
            adpter_clean.deleteSelected();
            // Updated after the removal, so the empty-state view appears once the last folder is
            // gone.
            showEmptyState();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showEmptyState() {
        rLayout_Empty_folder.setVisibility(list_empty_folder.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
