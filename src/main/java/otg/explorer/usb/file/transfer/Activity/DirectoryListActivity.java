/*
 * Browses one folder at a time, either on local storage through File paths or inside an OTG tree
 * through DocumentFile, and lets the user select, delete, rename, share, inspect, sort and search
 * its entries. Copy and move only record the selection in CopyPasteModel's static lists and open
 * AvailableStorageActivity. A later screen started with a copy_time extra shows the paste bar.
 * Paste sorts the sources into four queues by source and destination kind, and each queue then
 * drains one entry at a time: a handler polls it, asks rename or replace on a name clash, copies
 * through copyInBackground and is called again on the main thread. When a queue runs dry, the
 * listing reloads, a move's sources are deleted and the screen closes after PASTE_DONE.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import otg.explorer.usb.file.transfer.Adpter.DirectoryListAdpter;
import otg.explorer.usb.file.transfer.Model.CopyPasteModel;
import otg.explorer.usb.file.transfer.Model.FileFormatMode;
import otg.explorer.usb.file.transfer.Other.BaseActivity;
import otg.explorer.usb.file.transfer.R;

/**
 * Serves as the adapter's click listener. Folder taps navigate, file taps open a viewer, and the
 * long press and selection callbacks show or hide the bottom action bar and the select-all box.
 */
public class DirectoryListActivity extends BaseActivity implements DirectoryListAdpter.OnFileClickListener {
    /**
     * Request code passed with the all-files-access settings screen; onActivityResult matches on
     * it to load the local listing once the user returns.
     */
    private static final int REQUEST_MANAGE_ALL_FILES = 101;
    /**
     * Set the first time the settings screen is opened. onResume runs again after returning from
     * settings, and this flag keeps it from reopening the screen after a denial.
     */
    private boolean isAllFilesAccessAsked = false;
    private RecyclerView rcv_file_explore;
    /**
     * Folder shown in local mode. fetchlocalfiles sets it from str_current_path, and the paste
     * step, the local sorters and back navigation all read it.
     */
    private File currentDirectory;
    /**
     * Folder the local screen opened on; back navigation finishes the screen once
     * currentDirectory's path equals this one's.
     */
    private File rootDirectory;
    private DirectoryListAdpter adpter_directory_list;
    private TextView tv_path;
    /**
     * Path of the local folder to list. fetchlocalfiles always reads from this field, so every
     * navigation step updates it before relisting.
     */
    private String str_current_path;
    private LinearLayout llayout_bottom;
    private AppCompatCheckBox chk_selct_all;
    private ImageView iv_menu;
    /**
     * Tree URI from the launching intent's data. A non-null value selects OTG mode, and onResume
     * relists from the root of this tree.
     */
    private Uri otgUri;
    /**
     * URI of the OTG folder on screen, set by fetchOtgFiles. During paste a non-null value marks
     * the destination as OTG when the local folder test fails.
     */
    private Uri currentOtgUri;
    /**
     * DocumentFile of the OTG folder on screen; it is the destination for OTG pastes, new folders
     * and reloads after deletes and renames.
     */
    private DocumentFile currentOtgDirectory;
    /**
     * Chooses between the File and DocumentFile paths for delete, rename, share, sort, new folder,
     * and for which copy list a selection goes into.
     */
    private boolean isOtgMode = false;
    /**
     * Key used by sortFileList. The chosen key and direction stay in the fields below until the
     * popup menu changes them.
     */
    private enum SortType {
        NAME,
        SIZE,
        TIME
    }
    private SortType currentSort = SortType.NAME;
    /**
     * Read by every comparator at each comparison, so flipping it changes the order on the next
     * sort without rebuilding the comparators.
     */
    private boolean isAscending = true;
    public ImageView iv_share,iv_info,iv_edit,iv_back;
    private ImageView iv_delet,iv_move,iv_copy;
    private RelativeLayout rLayout_paste;
    /**
     * The sources of a move under way, deleted when its paste is done.
     */
    private List<File> movedFiles;
    /**
     * OTG counterpart of movedFiles. Both are set together when a move's paste starts and cleared
     * together in deleteMovedSources.
     */
    private List<DocumentFile> movedOtgFiles;
    /**
     * Milliseconds the screen stays open, showing the refreshed listing, after a paste queue runs
     * dry and before finish is called.
     */
    private static final long PASTE_DONE = 2000;
    EditText et_search;
    ImageView iv_clear;
    RelativeLayout rLayout_Directory_empty;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_exploring);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        rcv_file_explore = findViewById(R.id.rcv_file_explore);
        tv_path = findViewById(R.id.tv_path);
        rLayout_Directory_empty = findViewById(R.id.rLayout_Directory_empty);

        llayout_bottom = findViewById(R.id.llayout_bottom);
        chk_selct_all = findViewById(R.id.chk_selct_all);
        iv_menu = findViewById(R.id.iv_menu);
        iv_share = findViewById(R.id.iv_share);
        iv_info = findViewById(R.id.iv_info);
        iv_clear = findViewById(R.id.iv_clear);
        iv_edit = findViewById(R.id.iv_edit);
        iv_delet = findViewById(R.id.iv_delet);
        iv_move = findViewById(R.id.iv_move);
        iv_copy = findViewById(R.id.iv_copy);
        iv_back =findViewById(R.id.iv_back);
        rLayout_paste = findViewById(R.id.rLayout_paste);
        et_search = findViewById(R.id.et_search);

        // Views are looked up first because the mode setup below lists files at once and the
        // listing writes into tv_path and the recycler.
        rcv_file_explore.setLayoutManager(new LinearLayoutManager(this));
        rLayout_paste.setVisibility(View.GONE);
        // Three extras set the mode: path gives a local folder, the data URI gives an OTG tree,
        // and copy_time, when it is not -1, may show the paste bar.
        str_current_path = getIntent().getStringExtra("path");
        otgUri = getIntent().getData();
        long timeStamp = getIntent().getLongExtra("copy_time", -1L);

        if (timeStamp != -1L) {
            // Both lists are static and outlive the screen that filled them. A paste bar is shown
            // only if one of them still holds sources, so a copy_time with nothing left to paste
            // keeps it hidden.
            boolean hasLocal = CopyPasteModel.list_copyFiles != null && !CopyPasteModel.list_copyFiles.isEmpty();
            boolean hasOtg = CopyPasteModel.list_otgFileCopyList != null && !CopyPasteModel.list_otgFileCopyList.isEmpty();

            if (hasLocal || hasOtg) {
                rLayout_paste.setVisibility(View.VISIBLE);
            } else {
                rLayout_paste.setVisibility(View.GONE);
            }
        } else {
            rLayout_paste.setVisibility(View.GONE);
        }

        //  Setup mode (OTG or local)
        if (otgUri != null) {
            isOtgMode = true;
            fetchOtgFiles(DocumentFile.fromTreeUri(this, otgUri));
        } else {
            // With no path extra, local mode starts at the top of external storage.
            if (str_current_path == null) {
                str_current_path = Environment.getExternalStorageDirectory().getPath();
            }

            //  Check permission before file fetch
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                requestAllFileAccessPermission(); // Will call fetchlocalfiles() in onActivityResult
            } else {
                rootDirectory = new File(str_current_path);
                fetchlocalfiles();
            }
        }

        // Copy replaces any earlier selection in CopyPasteModel with the current one, then opens
        // AvailableStorageActivity so a destination can be picked.
        iv_copy.setOnClickListener(v -> {
            List<FileFormatMode> selectedFiles = adpter_directory_list.getSelectedFiles();
            if (selectedFiles.isEmpty()) {
                Toast.makeText(this, "No file selected.", Toast.LENGTH_SHORT).show();
                return;
            }

            CopyPasteModel.list_copyFiles.clear();
            CopyPasteModel.list_otgFileCopyList.clear();

            for (FileFormatMode file : selectedFiles) {
                // isOtgMode is fixed for the screen, so all items go into one list and isOtgDevice
                // ends up describing the whole selection.
                if (isOtgMode) {
                    CopyPasteModel.list_otgFileCopyList.add(file.getDocumentFile());
                    CopyPasteModel.isOtgDevice = true;
                } else {
                    CopyPasteModel.list_copyFiles.add(file.getFile());
                    CopyPasteModel.isOtgDevice = false;
                }
            }

            Toast.makeText(this, "Files copied. Choose destination.", Toast.LENGTH_SHORT).show();

            // Only the -1 test is made on copy_time in this screen, so any fresh timestamp serves
            // as the signal that a copy or move is under way.
            long timestamp = System.currentTimeMillis();
            Intent intent = new Intent(this, AvailableStorageActivity.class);
            intent.putExtra("copy_time", timestamp);
            startActivity(intent);

            // Selection mode ends after the next screen is started; the copied items stay recorded
            // in CopyPasteModel.
            adpter_directory_list.exitSelectionModeIfActive();
        });


        // The bar is disabled until the background step posts back, so a second tap cannot queue
        // the same sources twice.
        rLayout_paste.setOnClickListener(v -> {
            rLayout_paste.setEnabled(false);

            // A one-off executor for this tap; the task shuts it down after posting back, which
            // ends the thread once its single task is done.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(() -> {
                // Set when a move would put an item back into the folder it already sits in; the
                // main thread then refuses the whole paste.
                boolean sameLocation = false;

                //  1. Prepare queues for local source files
                if (CopyPasteModel.list_copyFiles != null && !CopyPasteModel.list_copyFiles.isEmpty()) {
                    // Only this queue is cleared before filling. The other three are left empty by
                    // their handlers when they drain, or by copyInBackground when the screen is
                    // destroyed.
                    CopyPasteModel.list_filesPending.clear();

                    for (File file : CopyPasteModel.list_copyFiles) {
                        // isDirectoryLocal needs an existing, writable folder. On a screen opened
                        // on an OTG tree, currentDirectory stays null, so the OTG branch is taken.
                        if (isDirectoryLocal(currentDirectory)) {
                            File sourceParent = file.getParentFile();
                            // A move into the item's own folder is flagged instead of queued. A
                            // copy into the same folder is queued and meets the rename or replace
                            // dialog, since the name is already taken.
                            if (sourceParent.equals(currentDirectory) && CopyPasteModel.isMoveCommand) {
                                sameLocation = true;
                            } else {
                                CopyPasteModel.list_filesPending.add(new Pair<>(file, currentDirectory));
                            }
                        } else if (currentOtgUri != null) {
                            CopyPasteModel.list_otgFilesPending.add(new Pair<>(file, currentOtgDirectory));
                        }
                    }
                }

                //  2. Prepare OTG queue
                if (CopyPasteModel.list_otgFileCopyList != null && !CopyPasteModel.list_otgFileCopyList.isEmpty()) {
                    for (DocumentFile file : CopyPasteModel.list_otgFileCopyList) {
                        if (isDirectoryLocal(currentDirectory)) {
                            CopyPasteModel.list_pendingOtgToLocalTransfers.add(new Pair<>(file, currentDirectory));
                        } else if (currentOtgUri != null) {
                            DocumentFile parent = file.getParentFile();
                            // Parents are compared by URI, so two DocumentFile objects for one
                            // folder match. A source with no parent is always queued.
                            if (parent != null && parent.getUri().equals(currentOtgDirectory.getUri()) && CopyPasteModel.isMoveCommand) {
                                sameLocation = true;
                            } else {
                                CopyPasteModel.list_otgToOtgPendingFiles.add(new Pair<>(file, currentOtgDirectory));
                            }
                        }
                    }
                }

                //  Back on the UI thread
                final boolean finalSameLocation = sameLocation;

                handler.post(() -> {
                    rLayout_paste.setEnabled(true);

                    // Returning here skips the reset below, so the copy lists, isMoveCommand and
                    // the visible paste bar stay as they were.
                    if (CopyPasteModel.isMoveCommand && finalSameLocation) {
                        Toast.makeText(getApplicationContext(), "Cannot move to the same location", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //  Move: the sources are deleted once the paste is done (deleteMovedSources).
                    // Copies, because the lists are cleared below.
                    if (CopyPasteModel.isMoveCommand) {
                        // The copies are taken before the clear below. deleteMovedSources deletes
                        // these sources once a queue runs dry.
                        movedFiles = new ArrayList<>(CopyPasteModel.list_copyFiles);
                        movedOtgFiles = new ArrayList<>(CopyPasteModel.list_otgFileCopyList);
                    }

                    //  Start file process
                    if (!CopyPasteModel.list_filesPending.isEmpty()) {
                        handleNextFileToProcess();
                    } else if (!CopyPasteModel.list_otgFilesPending.isEmpty()) {
                        handleNextPendingOtgFile();
                    }

                    if (!CopyPasteModel.list_pendingOtgToLocalTransfers.isEmpty()) {
                        handleNextPendingOtgToLocal();
                    } else if (!CopyPasteModel.list_otgToOtgPendingFiles.isEmpty()) {
                        handleNextPendingOtgToOtg();
                    }
                    //  Reset all copy/move command
                    CopyPasteModel.list_copyFiles.clear();
                    CopyPasteModel.list_otgFileCopyList.clear();
                    CopyPasteModel.isMoveCommand = false;
                    rLayout_paste.setVisibility(View.GONE);
                });
                executor.shutdown();
            });
        });

        //  move
        iv_move.setOnClickListener(v -> {
            // Move mirrors copy but sets isMoveCommand. The paste step reads it to refuse
            // same-folder targets and to delete the sources once done.
            List<FileFormatMode> selectedFiles = adpter_directory_list.getSelectedFiles();
            if (selectedFiles.isEmpty()) {
                Toast.makeText(this, "No file selected.", Toast.LENGTH_SHORT).show();
                return;
            }

            //  Save the files in the global copy model
            CopyPasteModel.list_copyFiles.clear();
            CopyPasteModel.list_otgFileCopyList.clear();
            CopyPasteModel.isMoveCommand = true; // Move mode

            for (FileFormatMode file : selectedFiles) {
                if (isOtgMode) {
                    CopyPasteModel.list_otgFileCopyList.add(file.getDocumentFile());
                    CopyPasteModel.isOtgDevice = true;
                } else {
                    CopyPasteModel.list_copyFiles.add(file.getFile());
                    CopyPasteModel.isOtgDevice = false;
                }
            }

            Toast.makeText(this, "Files ready to move. Choose destination.", Toast.LENGTH_SHORT).show();

            //  Open AvailableStorageActivity with flag
            long timestamp = System.currentTimeMillis();
            Intent intent = new Intent(this, AvailableStorageActivity.class);
            intent.putExtra("copy_time", timestamp);
            // With CLEAR_TOP, if an AvailableStorageActivity is already in the task, it is brought
            // forward and the screens above it, this one included, are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            adpter_directory_list.exitSelectionModeIfActive();
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayPopupMenu(v);
            }
        });

        // Checking the box selects all entries of the adapter; unchecking it clears the selection.
        chk_selct_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                adpter_directory_list.selectAll();
            }else {
                adpter_directory_list.deselectAll();
            }
        });

        //  Delete Button
        iv_delet.setOnClickListener(v ->{
            // The confirmation dialog receives the selection as it stands now; later selection
            // changes do not reach it.
            List<FileFormatMode> selectedFiles = adpter_directory_list.getSelectedFiles();
            if (selectedFiles!= null && !selectedFiles.isEmpty()) {
                displayDeleteDialog(selectedFiles);
            } else {
                Toast.makeText(this, "Please select a file or folder to delete", Toast.LENGTH_SHORT).show();
            }
        });

        iv_share.setOnClickListener(v ->{
            List<FileFormatMode> selectedFiles = adpter_directory_list.getSelectedFiles();

            if (selectedFiles == null || selectedFiles.isEmpty()) {
                Toast.makeText(this, "No file selected for sharing.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Local files are turned into content URIs through the app's FileProvider, since newer
            // Android refuses raw file URIs passed to other apps; OTG entries already carry
            // content URIs.
            ArrayList<Uri> uriList = new ArrayList<>();

            for (FileFormatMode file : selectedFiles) {
                Uri uri = null;

                if (isOtgMode) {
                    uri = file.getDocumentFile().getUri(); // OTG files
                } else {
                    uri = FileProvider.getUriForFile(
                            this,
                            getPackageName() + ".provider",
                            file.getFile()
                    );
                }

                if (uri != null) {
                    uriList.add(uri);
                }
            }

            if (uriList.isEmpty()) {
                Toast.makeText(this, "No shareable files found.", Toast.LENGTH_SHORT).show();
                return;
            }


            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("application/*");

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            startActivity(Intent.createChooser(shareIntent, "Share Files"));
        });

        // Back Button
        iv_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });

        //Search
        et_search.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s,int start,int count,int after){}
            @Override
            public void onTextChanged(CharSequence s,int start,int before,int count){
                // refreshAdapter builds a new adapter on each reload, and that new adapter starts
                // unfiltered, so the null test covers the time before the first listing.
                if (adpter_directory_list!= null){
                    adpter_directory_list.filter(s.toString());
                }
                iv_clear.setVisibility(s.length()>0 ? View.VISIBLE : View.GONE);
            }
            @Override
            public void afterTextChanged(Editable s){}
        });

        // Setting empty text fires onTextChanged, which resets the filter and hides this button.
        iv_clear.setOnClickListener(clear -> {
            et_search.setText("");
        });
    }


    //    Dialge delete
    private void displayDeleteDialog(List<FileFormatMode> ListToDelet) {
        // Not cancelable, so only the two buttons close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.diloge_delet, null);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        LinearLayout lin_Delet = view.findViewById(R.id.lin_Delet);
        LinearLayout lin_no = view.findViewById(R.id.lin_no);

        lin_Delet.setOnClickListener(v -> {

            // Each removal reloads the listing itself when it succeeds, so deleting several items
            // reloads it once per item.
            for (FileFormatMode file : ListToDelet) {
                removeFile(file);
            }
            dialog.dismiss();
        });

        lin_no.setOnClickListener(v -> dialog.dismiss());

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    //OTG → OTG
    private void handleNextPendingOtgToOtg() {
        // Drains the OTG-to-OTG queue one entry at a time. Every path below ends by calling this
        // method again, through copyInBackground or a dialog, until the queue is empty.
        if (CopyPasteModel.list_otgToOtgPendingFiles.isEmpty()) {
            // Empty queue: reload the OTG folder, delete a move's sources, report RESULT_OK to the
            // caller and close after PASTE_DONE.
            fetchOtgFiles(currentOtgDirectory);
            deleteMovedSources();
            setResult(RESULT_OK);
            new Handler().postDelayed(this::finish, PASTE_DONE);
            return;
        }

        // poll removes the head, so each entry is handled once; syncOtgToOtg appends a folder's
        // children to the tail, so a tree is copied breadth first.
        Pair<DocumentFile, DocumentFile> pair = CopyPasteModel.list_otgToOtgPendingFiles.poll();
        DocumentFile sourceFile = pair.first;
        DocumentFile destDir = pair.second;

        // Only a clashing file asks the user. A same-named folder goes straight to syncOtgToOtg,
        // which reuses it and merges into it.
        DocumentFile existsFile = destDir.findFile(sourceFile.getName());

        // Check conflict (rename/replace)
        if (existsFile != null && existsFile.isFile()) {
            displayRenameOrReplaceDialogOtgToOtg(sourceFile, destDir, this::handleNextPendingOtgToOtg);
        } else {
            copyInBackground(done -> syncOtgToOtg(sourceFile, destDir, done), this::handleNextPendingOtgToOtg);
        }
    }

    /**
     * Replace deletes the existing file, unless it is the source itself, then copies into destDir
     * through createFile. Rename forwards onComplete to the name prompt.
     */
    private void displayRenameOrReplaceDialogOtgToOtg(DocumentFile sourceFile, DocumentFile destDir, Runnable onComplete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View dialogView = layoutInflater.inflate(R.layout.diloge_rename_replace, null);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.create();
        LinearLayout lin_Replace = dialogView.findViewById(R.id.lin_Replace);
        LinearLayout lin_rename = dialogView.findViewById(R.id.lin_rename);

        lin_Replace.setOnClickListener(v -> {
            // The existing entry is looked up again at click time instead of reusing the one found
            // by the caller.
            DocumentFile existing = destDir.findFile(sourceFile.getName());
            if (existing != null && existing.isFile()) {
                // Without the delete, createFile would add a second file under a suffixed name.
                if (!existing.getUri().equals(sourceFile.getUri())) {
                    existing.delete();
                }
                alertDialog.dismiss();
            }

            // Replace continues with handleNextPendingOtgToOtg directly; only the rename path goes
            // through onComplete.
            copyInBackground(done -> syncOtgToOtg(sourceFile, destDir, done), this::handleNextPendingOtgToOtg);
        });

        lin_rename.setOnClickListener(v -> {
            alertDialog.dismiss();
            showOtgRenameDialog(sourceFile, destDir, onComplete);
        });

        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }
    //OTG → Local
    private void handleNextPendingOtgToLocal() {
        // Same drain pattern for OTG sources bound for a local folder. When the queue is empty,
        // fetchlocalfiles relists str_current_path.
        if (CopyPasteModel.list_pendingOtgToLocalTransfers.isEmpty()) {
            fetchlocalfiles();
            deleteMovedSources();
            setResult(RESULT_OK);
            new Handler().postDelayed(this::finish, PASTE_DONE);
            return;
        }

        Pair<DocumentFile, File> pair = CopyPasteModel.list_pendingOtgToLocalTransfers.poll();
        DocumentFile sourceFile = pair.first;
        File destDir = pair.second;

        // exists is true for folders as well, so a same-named local folder also opens the rename
        // or replace dialog.
        File targetFile = new File(destDir, sourceFile.getName());

        if (targetFile.exists()) {
            showOtgQueueRenameReplaceDialog(sourceFile, destDir);
        } else {
            copyInBackground(done -> syncOtgToLocal(sourceFile, destDir, done), this::handleNextPendingOtgToLocal);
        }
    }

    //LOCAL → OTG
    private void handleNextPendingOtgFile() {
        // Drains the local-to-OTG queue. Unlike the OTG-to-OTG queue, syncLocalToOtg copies a
        // folder's whole tree inside one background task instead of requeuing its children.
        if (CopyPasteModel.list_otgFilesPending.isEmpty()) {
            fetchOtgFiles(currentOtgDirectory);
            deleteMovedSources();
            setResult(RESULT_OK);
            new Handler().postDelayed(this::finish, PASTE_DONE);
            return;
        }

        Pair<File, DocumentFile> pair = CopyPasteModel.list_otgFilesPending.poll();
        File sourceFile = pair.first;
        DocumentFile destDir = pair.second;

        DocumentFile destFile = destDir.findFile(sourceFile.getName());

        if (destFile != null && destFile.isFile()) {
            displayRenameOrOverwriteDialogOtg(sourceFile, destDir);
        } else {
            copyInBackground(done -> syncLocalToOtg(sourceFile, destDir, done), this::handleNextPendingOtgFile);
        }
    }

    /**
     * Not cancelable. Replace deletes the clashing OTG entry before copying, so the copy can take
     * the original name; rename hands over to showRenameDialogLocalQueue, which continues the
     * queue itself.
     */
    private void displayRenameOrOverwriteDialogOtg(File localFile, DocumentFile otgDirectory) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.diloge_rename_replace, null);
        builder.setView(view);

        LinearLayout lin_Replace = view.findViewById(R.id.lin_Replace);
        LinearLayout lin_rename = view.findViewById(R.id.lin_rename);
        AlertDialog dialog = builder.setCancelable(false).create();

        lin_Replace.setOnClickListener(v -> {
            DocumentFile existingFile = otgDirectory.findFile(localFile.getName());
            if (existingFile != null && existingFile.exists()) {
                existingFile.delete();
            }

            dialog.dismiss();
            // The copy is posted 300 ms later on the main looper, and only then does the
            // background copy begin.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                copyInBackground(done -> syncLocalToOtg(localFile, otgDirectory, done), this::handleNextPendingOtgFile);
            }, 300);
        });

        lin_rename.setOnClickListener(v -> {
            dialog.dismiss();
            showRenameDialogLocalQueue(localFile, otgDirectory);
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    //Local → Local
    private void handleNextFileToProcess() {
        // Drains the local-to-local queue. The entry in hand is kept in
        // CopyPasteModel.activeCopyFile and activeDestDir, and the copy lambda below reads those
        // static fields when it runs.
        if (CopyPasteModel.list_filesPending.isEmpty()) {
            fetchlocalfiles();
            deleteMovedSources();
            setResult(RESULT_OK);
            // Close this activity after a delay
            new Handler().postDelayed(() -> finish(), PASTE_DONE);
            return;
        }

        Pair<File, File> pair = CopyPasteModel.list_filesPending.poll();
        CopyPasteModel.activeCopyFile = pair.first;
        CopyPasteModel.activeDestDir = pair.second;

        // A same-named file or folder in the destination opens the rename or replace dialog; a
        // copy into the item's own folder always lands there.
        File existsFile = new File(CopyPasteModel.activeDestDir, CopyPasteModel.activeCopyFile.getName());

        if (existsFile.exists()) {
            showRenameOrReplaceDialogLocaLtolocal(CopyPasteModel.activeCopyFile, CopyPasteModel.activeDestDir);
        } else {
            copyInBackground(done -> localToLocalCopy(CopyPasteModel.activeCopyFile, CopyPasteModel.activeDestDir, done), this::handleNextFileToProcess);
        }
    }


    //OTG Info in path

    private String makeReadableOtgPath(DocumentFile doc) {
        // Builds a display path by walking from doc up through getDocumentParent and reversing the
        // names collected. For a document named c whose parents resolve to b and then a, the
        // result is "External: a / b / c". Any exception yields the fixed fallback text.
        List<String> pathParts = new ArrayList<>();

        try {
            DocumentFile current = doc;
            // The walk ends when no parent is found or a parent has no name.
            while (current != null && current.getName() != null) {
                pathParts.add(current.getName());
                current = getDocumentParent(current);
            }

            Collections.reverse(pathParts);
            return "External: " + String.join(" / ", pathParts);
        } catch (Exception e) {
            return "External: Unknown Path";
        }
    }

    /**
     * Takes the URI path up to its last slash and rebuilds the URI with that as the encoded path.
     * A path without /document/ gives null, which ends the walk in makeReadableOtgPath.
     */
    private DocumentFile getDocumentParent(DocumentFile doc) {
        Uri uri = doc.getUri();
        String path = uri.getPath();

        if (path != null && path.contains("/document/")) {
            String parentPath = path.substring(0, path.lastIndexOf("/"));
            Uri parentUri = uri.buildUpon().encodedPath(parentPath).build();
            return DocumentFile.fromSingleUri(this, parentUri);
        }
        return null;
    }

    /**
     * Only fills in and shows the dialog; the caller gathers name, path, date, size and count. The
     * count line appears for folders only.
     */
    private void displayFileInfoDialog(FileFormatMode fileInfo,
                                       String fileName,
                                       String path,
                                       String lastModified,
                                       long totalSize,
                                       int fileCount) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View infoView = layoutInflater.inflate(R.layout.diloge_info, null);
        builder.setView(infoView);

        TextView txt_file_name = infoView.findViewById(R.id.txt_file_name);
        TextView txt_file_path = infoView.findViewById(R.id.txt_file_path);
        TextView txt_last_modified = infoView.findViewById(R.id.txt_last_modified);
        TextView txt_file_size = infoView.findViewById(R.id.txt_file_size);
        TextView tv_total_files = infoView.findViewById(R.id.tv_total_files);
        LinearLayout lin_okay = infoView.findViewById(R.id.lin_okay);

        //  Set values
        txt_file_name.setText("File Name: " + fileName);
        txt_file_path.setText("Path: " + path);
        txt_last_modified.setText("Last Modified: " + lastModified);
        txt_file_size.setText("Size: " + formatByteSize(totalSize));

        //  If folder
        if (fileInfo.isDirectory()) {
            tv_total_files.setVisibility(View.VISIBLE);
            tv_total_files.setText("Total Files Inside: " + fileCount);
        } else {
            tv_total_files.setVisibility(View.GONE);
        }

        AlertDialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        dialog.show();

        // The button listener is attached after show; it only dismisses the dialog.
        lin_okay.setOnClickListener(v -> dialog.dismiss());
    }
    /**
     * Counts direct children only, files and folders alike; a null folder or a non-folder gives 0.
     */
    private int countFilesInOtgFolder(DocumentFile folder) {
        int count = 0;
        if (folder != null && folder.isDirectory()) {
            for (DocumentFile child : folder.listFiles()) {
                count++; // Count files and folders
            }
        }
        return count;
    }

    /**
     * Counts direct children only. listFiles gives null for an unreadable folder, which counts as
     * 0.
     */
    private int countFilesInLocalFolder(File folder) {
        if (folder != null && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null) {
                return files.length;
            }
        }
        return 0;
    }

    // File Total Size
    private String formatByteSize(long bytes) {
        // Zero and negative sizes return here, since log10 of them is undefined or negative.
        if (bytes <= 0) return "0 B";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the power of 1024 just below bytes. For 1536 bytes,
        // log10(1536)/log10(1024) is about 1.06, so the group is 1 and 1536/1024 = 1.5 is shown as
        // "1.5 KB".
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal, so 1 MB exactly prints as "1
        // MB", not "1.0 MB".
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        return decimalFormat.format(bytes / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    // Remove Selecting  File
    private void removeFile(FileFormatMode fileInfo) {
        // Dispatches by screen mode, not by the item, since all items on one screen share the same
        // storage kind.
        if (isOtgMode) {
            removeOtgFile(fileInfo);
        } else {
            removeLocalFile(fileInfo);
        }
    }

    /**
     * Reports a missing file with a toast; deletion of a file reloads the listing only on success.
     */
    private void removeLocalFile(FileFormatMode fileInfo) {
        File file = fileInfo.getFile();
        if (!file.exists()) {
            Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        // Folders are emptied depth first by destroyDirectory, since File.delete removes only
        // empty folders.
        if (file.isDirectory()) {
            destroyDirectory(file);
        } else {
            if (file.delete()) {
                Toast.makeText(this, "File deleted", Toast.LENGTH_SHORT).show();
                fetchlocalfiles();
            } else {
                Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Each recursive call ends in the same dir.delete branch, so the toast and reload run for
     * every folder level, nested ones included.
     */
    private void destroyDirectory(File dir) {
        // listFiles gives null for an unreadable folder; the folder itself is then still tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    destroyDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        if (dir.delete()) {
            Toast.makeText(this, "Directory deleted", Toast.LENGTH_SHORT).show();
            fetchlocalfiles();
        } else {
            Toast.makeText(this, "Delete directory failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null DocumentFile is reported as missing; no existence check is made beyond that.
     */
    private void removeOtgFile(FileFormatMode fileInfo) {
        DocumentFile documentFile = fileInfo.getDocumentFile();
        if (documentFile == null) {
            Toast.makeText(this, "File does not exist", Toast.LENGTH_SHORT).show();
            return;
        }

        if (documentFile.isDirectory()) {
            deleteOtgDirectory(documentFile);
        } else {
            if (documentFile.delete()) {
                Toast.makeText(this, "File deleted", Toast.LENGTH_SHORT).show();
                fetchOtgFiles(currentOtgDirectory);
            } else {
                Toast.makeText(this, "Delete failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same depth-first pattern as destroyDirectory, through the provider. Each folder level shows
     * its own toast and reloads the OTG listing.
     */
    private void deleteOtgDirectory(DocumentFile dir) {
        DocumentFile[] files = dir.listFiles();
        if (files != null) {
            for (DocumentFile f : files) {
                if (f.isDirectory()) {
                    deleteOtgDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        if (dir.delete()) {
            Toast.makeText(this, "Directory deleted", Toast.LENGTH_SHORT).show();
            fetchOtgFiles(currentOtgDirectory);
        } else {
            Toast.makeText(this, "Delete directory failed", Toast.LENGTH_SHORT).show();
        }
    }


    // Show popup menu
    private void displayPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        // The menu items drive the actions below; an unknown item returns false so the menu
        // handles it further.
        menuInflater.inflate(R.menu.popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.new_folder) {
                    generateNewFolder();
                    return true;
                } else if (id == R.id.edit) {
                    // Enters selection mode without a long press and shows the select-all box; the
                    // bottom bar then follows onSelectionChanged.
                    adpter_directory_list.enterSelectionMode();
                    chk_selct_all.setVisibility(View.VISIBLE);
                    return true;
                } else if (id == R.id.filter_name) {
                    // Key and direction items only set the fields and then rebuild the list
                    // through sortFileList.
                    currentSort = SortType.NAME;
                    sortFileList();
                    return true;
                } else if (id == R.id.filter_size) {
                    currentSort = SortType.SIZE;
                    sortFileList();
                    return true;
                } else if (id == R.id.filter_time) {
                    currentSort = SortType.TIME;
                    sortFileList();
                    return true;
                } else if (id == R.id.order_forward) {
                    isAscending = true;
                    sortFileList();
                    return true;
                } else if (id == R.id.order_reverse) {
                    isAscending = false;
                    sortFileList();
                    return true;
                }
                return false;
            }
        });

        popupMenu.show();
    }

    // Start Sorting file
    private void sortFileList(){
        if (isOtgMode) {
            if (currentSort == SortType.NAME) {
                sortOtgFilesByName();
            } else if (currentSort == SortType.SIZE) {
                sortOtgFilesByFileSize();
            } else if (currentSort == SortType.TIME) {
                sortFilesByTimeOtg();
            }
        } else {
            if (currentSort == SortType.NAME) {
                sortFilesName();
            } else if (currentSort == SortType.SIZE) {
                sortFilesBySizeLocal();
            } else if (currentSort == SortType.TIME) {
                sortFilesLocalByTime();
            }
        }
    }

    // List Order.....

    private void orderOtgFiles(List<DocumentFile> list) {
        if (isAscending) {
            Collections.sort(list, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile u, DocumentFile v) {
                    return u.getName().compareTo(v.getName());
                }
            });
        } else {
            Collections.sort(list, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile u, DocumentFile v) {
                    return v.getName().compareTo(u.getName());
                }
            });
        }
    }

    /**
     * Same name comparison for local files; the array is sorted in place and the caller reads it
     * afterwards.
     */
    private void orderLocalFiles(File[] files) {
        if (isAscending) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File u, File v) {
                    return u.getName().compareTo(v.getName());
                }
            });
        } else {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File u, File v) {
                    return v.getName().compareTo(u.getName());
                }
            });
        }
    }

    // Time Sorting in OTG
    private void sortFilesByTimeOtg() {
        // Filters with checkValidDocumentFile before sorting, then sorts by lastModified, oldest
        // first when ascending.
        try {
            if (currentOtgDirectory == null) return;

            List<DocumentFile> files = new ArrayList<>();

            for (DocumentFile file : currentOtgDirectory.listFiles()) {
                if (checkValidDocumentFile(file)) files.add(file);
            }

            Collections.sort(files, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile u, DocumentFile v) {
                    long time1 = u.lastModified();
                    long time2 = v.lastModified();

                    if (isAscending) {
                        return Long.compare(time1, time2);
                    } else {
                        return Long.compare(time2, time1);
                    }
                }
            });

            List<FileFormatMode> sorted_list = new ArrayList<>();
            for (DocumentFile file : files) {
                sorted_list.add(new FileFormatMode(file));
            }
            // The OTG flag and currentOtgUri are passed on so the new adapter builds OTG rows.
            refreshAdapter(sorted_list, true, currentOtgUri);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error sorting OTG files by time");
        }
    }
    //TIme sorting in LOCAL

    private void sortFilesLocalByTime() {
        // Sorts the whole listing first and filters with checkValidFile afterwards; the kept
        // entries end up in the same order either way.
        try {
            if (currentDirectory == null) return;

            // listFiles gives null for a missing or unreadable folder, and then nothing is
            // refreshed.
            File[] files = currentDirectory.listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File u, File v) {
                        long time1 = u.lastModified();
                        long time2 = v.lastModified();

                        if (isAscending) {
                            return Long.compare(time1, time2);
                        } else {
                            return Long.compare(time2, time1);
                        }
                    }
                });

                List<FileFormatMode> sorted_list = new ArrayList<>();
                for (File file : files) {
                    if (checkValidFile(file)) {
                        sorted_list.add(new FileFormatMode(file));
                    }
                }
                refreshAdapter(sorted_list, false, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error sorting local files by time");
        }
    }

    // File Size sort in LOCAL
    private void sortFilesBySizeLocal() {
        // File.length is unspecified for folders, so folders sort among files by whatever value it
        // gives them.
        try {
            if (currentDirectory == null) return;

            File[] files = currentDirectory.listFiles();
            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File u, File v) {
                        long size1 = u.length();
                        long size2 = v.length();

                        if (isAscending) {
                            return Long.compare(size1, size2);
                        } else {
                            return Long.compare(size2, size1);
                        }
                    }
                });

                List<FileFormatMode> sorted_list = new ArrayList<>();
                for (File file : files) {
                    if (checkValidFile(file)) {
                        sorted_list.add(new FileFormatMode(file));
                    }
                }
                refreshAdapter(sorted_list, false, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error sorting local files by size");
        }
    }

    //File Size Sort in OTG
    private void sortOtgFilesByFileSize() {
        // Filters with checkValidDocumentFile first, then orders by the provider's reported
        // length, smallest first when ascending.
        try {
            if (currentOtgDirectory == null) return;

            List<DocumentFile> files = new ArrayList<>();
            for (DocumentFile file : currentOtgDirectory.listFiles()) {
                if (checkValidDocumentFile(file)) files.add(file);
            }

            Collections.sort(files, new Comparator<DocumentFile>() {
                @Override
                public int compare(DocumentFile u, DocumentFile v) {
                    long size1 = u.length();
                    long size2 = v.length();

                    if (isAscending) {
                        return Long.compare(size1, size2);
                    } else {
                        return Long.compare(size2, size1);
                    }
                }
            });

            List<FileFormatMode> sorted_list = new ArrayList<>();
            for (DocumentFile file : files) {
                sorted_list.add(new FileFormatMode(file));
            }
            refreshAdapter(sorted_list, true, currentOtgUri);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error sorting OTG files by size");
        }
    }

    // Name sort in OTG
    private void sortOtgFilesByName() {
        // Builds the filtered list first, then orders it by name through orderOtgFiles.
        try {
            if (currentOtgDirectory == null) return;

            List<DocumentFile> files = new ArrayList<>();

            for (DocumentFile file : currentOtgDirectory.listFiles()) {
                if (checkValidDocumentFile(file)) files.add(file);
            }

            orderOtgFiles(files);

            List<FileFormatMode> sorted_list = new ArrayList<>();
            for (DocumentFile file : files) {
                sorted_list.add(new FileFormatMode(file));
            }

            refreshAdapter(sorted_list, true, currentOtgUri);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error sorting OTG files by name");
        }
    }

    // Name Sorting in LOCAL
    private void sortFilesName() {
        // Sorts the raw array by name through orderLocalFiles, then drops entries that fail
        // checkValidFile.
        try {
            if (currentDirectory == null) return;

            File[] files = currentDirectory.listFiles();
            if (files != null) {
                orderLocalFiles(files);

                List<FileFormatMode> sorted_list = new ArrayList<>();
                for (File file : files) {
                    if (checkValidFile(file)) {
                        sorted_list.add(new FileFormatMode(file));
                    }
                }

                refreshAdapter(sorted_list, false, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error sorting local files by name");
        }
    }

    //Generate new folder........

    private void generateNewFolder() {
        // Not cancelable. The name is trimmed and must not be empty; any other characters are left
        // to the file system or the provider to accept or refuse.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.diloge_create_folder, null);
        builder.setView(view);

        EditText edt_new_name = view.findViewById(R.id.edt_new_name);
        TextView txt_Cancel = view.findViewById(R.id.txt_Cancel);
        TextView txt_create = view.findViewById(R.id.txt_create);

        AlertDialog dialog = builder.create();

        txt_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txt_create.setOnClickListener(v -> {
            String folderName = edt_new_name.getText().toString().trim();

            // An empty name keeps the dialog open with an error on the field.
            if (folderName.isEmpty()) {
                edt_new_name.setError("Folder name cannot be empty");
                edt_new_name.requestFocus();
                return;
            }

            if (isOtgMode) {
                generateOtgFolder(folderName);
            } else {
                generateLocalFolder(folderName);
            }

            dialog.dismiss();
        });
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //Method - OTG

    private void generateOtgFolder(String folderName) {
        // createDirectory returns null on failure. The listing is reloaded only on success, and
        // failure is only logged, with no toast.
        try {
            DocumentFile newFolder = currentOtgDirectory.createDirectory(folderName);
            if (newFolder != null) {
                Log.d("test", "Folder created: " + folderName);
                fetchOtgFiles(currentOtgDirectory);
            } else {
                Log.d("test", "Failed to create folder ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error creating folder");
        }
    }

    //Method - LOCAL

    private void generateLocalFolder(String folderName) {
        // mkdir makes a single level and fails if the folder exists or its parent is missing, so
        // "a/b" succeeds only when a already exists.
        try {
            // Uses str_current_path, which matches currentDirectory after each fetchlocalfiles.
            File newLocalFolder = new File(str_current_path, folderName);
            if (newLocalFolder.mkdir()) {
                Log.d("test", "Folder created: " + folderName);
                fetchlocalfiles();
            } else {
                Log.d("test", "Failed to create folder" + folderName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Error creating folder" + folderName);
        }
    }

    //   LOCAL TO LOCAL COPY
    private void localToLocalCopy(File sourceFile, File destDir, Runnable onComplete) {
        try {
            File destination = new File(destDir, sourceFile.getName());

            if (sourceFile.isDirectory()) {
                File newDir = new File(destDir, sourceFile.getName());
                // mkdirs also creates missing parents. An existing folder is merged into, and
                // same-named files inside it are overwritten without asking.
                if (!newDir.exists()) newDir.mkdirs();

                for (File child : sourceFile.listFiles()) {
                    localToLocalCopy(child, newDir, null);
                }

                if (onComplete != null) onComplete.run(); //  recursion complete
                return;
            }

            // FileOutputStream truncates an existing target, which is how Replace overwrites a
            // local file.
            try (InputStream is = new FileInputStream(sourceFile);
                 OutputStream os = new FileOutputStream(destination)) {

                // 1 KB buffer; read returns -1 at the end of the file, which ends the loop's > 0
                // test.
                byte[] buffer = new byte[1024];
                int length;

                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }

                os.flush();
                Log.d("test", "Copied" + sourceFile.getName());

                if (onComplete != null) onComplete.run(); //  final call only for single file
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("test", "Failed to copy: " + sourceFile.getName());
            // onComplete also runs on failure, so one bad item does not stall the queue. A failure
            // in a nested call is caught there with no callback, so the remaining children are
            // still copied.
            if (onComplete != null) onComplete.run(); // still continue
        }
    }

    //DIloge locl to local

    private void showRenameOrReplaceDialogLocaLtolocal(File sourceFile, File destDir) {
        // Not cancelable, and each way out continues the queue: Replace copies or skips, and the
        // rename dialog continues on both of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.diloge_rename_replace, null);
        builder.setView(view);

        LinearLayout lin_Replace = view.findViewById(R.id.lin_Replace);
        LinearLayout lin_rename = view.findViewById(R.id.lin_rename);
        AlertDialog dialog = builder.setCancelable(false).create();

        lin_Replace.setOnClickListener(v -> {
            File existingLocalFile = new File(destDir, sourceFile.getName());
            // The dialog is dismissed only when the clash still exists at click time.
            if (existingLocalFile.exists()) {
                dialog.dismiss();
            }

            // A file or folder replacing itself stays as it is: copying it onto itself empties it.
            if (existingLocalFile.equals(sourceFile)) {
                handleNextFileToProcess();
                return;
            }
            // localToLocalCopy overwrites the existing file through FileOutputStream; for a
            // folder, the children are merged into the existing one.
            copyInBackground(done -> localToLocalCopy(sourceFile, destDir, done), this::handleNextFileToProcess);
        });

        lin_rename.setOnClickListener(v -> {
            dialog.dismiss();
            showRenamedilogelocaltolocal(sourceFile, destDir);
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //   Rename Diloge for local to local
    private void showRenamedilogelocaltolocal(File sourceFile, File destDir) {
        // Copies sourceFile under the typed name on the main thread and then moves on to the next
        // entry, even when the copy fails. A name already present in destDir is overwritten
        // without asking.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText edittext = viewDialog.findViewById(R.id.edt_rename_txt);
        edittext.setText(sourceFile.getName());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(viewDialog)
                .setCancelable(false)
                .create();

        LinearLayout btnRename = viewDialog.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = viewDialog.findViewById(R.id.lin_cancel);

        btnRename.setOnClickListener(v -> {
            String name = edittext.getText().toString().trim();

            // An empty name keeps the dialog open with a toast; the queue waits until a name is
            // given or the user cancels.
            if (!name.isEmpty()) {
                File destFile = new File(destDir, name);

                try (InputStream is = new FileInputStream(sourceFile);
                     OutputStream os = new FileOutputStream(destFile)) {

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                    os.flush();

                    Log.d("ltest", "Copied as" + name);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Rename failed", Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
                handleNextFileToProcess();
            } else {
                Toast.makeText(this, "Filename cannot be empty", Toast.LENGTH_SHORT).show();
            }
        });

        //  Cancel click
        btnCancel.setOnClickListener(v -> {
            // Cancel skips this entry and continues with the rest of the queue.
            dialog.dismiss();
            handleNextFileToProcess();
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    //OTG TO OTG
    private void syncOtgToOtg(DocumentFile sourceFile, DocumentFile destDir, Runnable onComplete) {
        try {
            if (sourceFile.isDirectory()) {
                // A same-named folder already there is reused, so its content is merged into.
                DocumentFile newDir = destDir.findFile(sourceFile.getName());
                if (newDir == null || !newDir.isDirectory()) {
                    newDir = destDir.createDirectory(sourceFile.getName());
                }

                if (newDir != null) {
                    for (DocumentFile child : sourceFile.listFiles()) {
                        CopyPasteModel.list_otgToOtgPendingFiles.add(new Pair<>(child, newDir));
                    }
                    onComplete.run();
                } else {
                    Log.d("test", "Failed to create destination directory ");
                    onComplete.run();
                }
                return;
            }

            // The source's MIME type, or the generic octet-stream type when the resolver reports
            // none, is passed to createFile along with the name.
            String mimeType = getContentResolver().getType(sourceFile.getUri());
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }

            // A null from createFile skips the file but still advances the queue.
            DocumentFile newFile = destDir.createFile(mimeType, sourceFile.getName());
            if (newFile != null) {
                try (InputStream is = getContentResolver().openInputStream(sourceFile.getUri());
                     OutputStream os = getContentResolver().openOutputStream(newFile.getUri())) {

                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = is.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }

                    os.flush();
                }
                onComplete.run();

            } else {
                onComplete.run();
            }

        } catch (Exception e) {
            Log.e("test", "OTG to OTG Copy Failed" + e.getMessage());
            // Any failure is logged and the queue still advances.
            onComplete.run();
        }
    }

    // RENAME Dialge

    private void showOtgRenameDialog(DocumentFile sourceFile, DocumentFile destDir, Runnable onComplete) {
        // Copies the source under the typed name on the main thread, then runs onComplete. Cancel
        // also runs it, so the queue continues either way; an empty name leaves the dialog open.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText edittext = viewDialog.findViewById(R.id.edt_rename_txt);
        edittext.setText(sourceFile.getName());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(viewDialog)
                .setCancelable(false)
                .create();

        LinearLayout btnRename = viewDialog.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = viewDialog.findViewById(R.id.lin_cancel);

        btnRename.setOnClickListener(v -> {
            String newname = edittext.getText().toString().trim();

            if (!newname.isEmpty()) {
                String mimeType = getContentResolver().getType(sourceFile.getUri());
                if (mimeType == null) {
                    mimeType = "application/octet-stream";
                }

                // The typed name goes straight to createFile; a copy failure is only logged and
                // the queue still continues.
                DocumentFile newFile = destDir.createFile(mimeType, newname);
                if (newFile != null) {
                    try (InputStream is = getContentResolver().openInputStream(sourceFile.getUri());
                         OutputStream os = getContentResolver().openOutputStream(newFile.getUri())) {

                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = is.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                        os.flush();
                    } catch (Exception e) {
                        Log.d("test", "Failed to copy renamed file ");
                    }
                } else {
                    Log.d("test", "Failed to create renamed file");
                }

                dialog.dismiss();
                onComplete.run();
            } else {
                Log.d("test", "Filename can't be empty");
            }
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            onComplete.run();
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // LOCAL TO OTG
    private void syncLocalToOtg(File sourceFile, DocumentFile destDir, Runnable onComplete) {
        // Recurses through a local folder within this call, creating each OTG subfolder with
        // createDirectory. Only the top call holds onComplete, so the queue advances once the
        // whole tree is written.
        try {
            if (sourceFile.isDirectory()) {
                // A null from createDirectory skips that folder's children, and the callback still
                // runs.
                DocumentFile newDir = destDir.createDirectory(sourceFile.getName());
                if (newDir != null) {
                    for (File file : sourceFile.listFiles()) {
                        syncLocalToOtg(file, newDir, null);
                    }
                }
                if (onComplete != null) onComplete.run();
                return;
            }

            // Local files always get the generic octet-stream type, whatever their extension.
            DocumentFile newFile = destDir.createFile("application/octet-stream", sourceFile.getName());
            if (newFile != null) {
                try (InputStream is = new FileInputStream(sourceFile);
                     OutputStream os = getContentResolver().openOutputStream(newFile.getUri())) {

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }

                    Log.d("test", "Copied to OTG:" + sourceFile.getName());
                }
            }

            if (onComplete != null) onComplete.run();

        } catch (IOException e) {
            e.printStackTrace();
            Log.d("test", "Failed to copy: " + sourceFile.getName());
            // Only IOException is caught here; on it the queue advances as on success.
            if (onComplete != null) onComplete.run();
        }
    }

    //   Dialoge LOCAL to OTG

    private void showRenameDialogLocalQueue(File sourceFile, DocumentFile otgDirectory) {
        // Copies the local source under the typed name on the main thread, then continues the
        // local-to-OTG queue. Cancel continues it too; an empty name keeps the dialog open.
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText edittext = viewDialog.findViewById(R.id.edt_rename_txt);
        edittext.setText(sourceFile.getName());

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(viewDialog)
                .setCancelable(false)
                .create();

        LinearLayout btnRename = viewDialog.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = viewDialog.findViewById(R.id.lin_cancel);

        btnRename.setOnClickListener(v -> {
            String name = edittext.getText().toString().trim();

            if (!name.isEmpty()) {
                // The typed name goes to createFile as is; a null result is logged and the queue
                // moves on.
                DocumentFile newFile = otgDirectory.createFile("application/octet-stream", name);
                if (newFile != null) {
                    try (InputStream is = new FileInputStream(sourceFile);
                         OutputStream os = getContentResolver().openOutputStream(newFile.getUri())) {

                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer)) > 0) {
                            os.write(buffer, 0, length);
                        }

                        Log.d("test", "Renamed & copied: " + name);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.d("test", "Renamed & copied failed " + name);
                    }
                } else {
                    Log.d("test", "Failed to create renamed file" + name);
                }

                dialog.dismiss();
                handleNextPendingOtgFile();
            } else {
                Log.d("test", "Name cannot be empty" + name);
            }
        });

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            handleNextPendingOtgFile();
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    // ---------------- OTG → LOCAL ----------------

    private void syncOtgToLocal(DocumentFile sourceFile, File destDir, Runnable onComplete) {
        try {
            if (sourceFile.isDirectory()) {
                File newDir = new File(destDir, sourceFile.getName());
                if (!newDir.exists()) newDir.mkdirs();

                for (DocumentFile file : sourceFile.listFiles()) {
                    CopyPasteModel.list_pendingOtgToLocalTransfers.add(new Pair<>(file, newDir));
                }

                onComplete.run();
            } else {
                File destFile = new File(destDir, sourceFile.getName());

                try (InputStream is = getContentResolver().openInputStream(sourceFile.getUri());
                     OutputStream os = new FileOutputStream(destFile)) {

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) > 0) {
                        os.write(buffer, 0, length);
                    }
                    os.flush();
                    Log.d("test", "OTG file copied to Local Storage");
                    // Every caller passes the callback from copyInBackground, which only posts to
                    // the main thread, so the delete below still runs on this copy thread after
                    // onComplete returns.
                    onComplete.run();
                }
            }

            // Move: remove a file's source after a successful copy. A folder goes when the paste
            // is done (deleteMovedSources), since its children may still wait in the queue.
            if (CopyPasteModel.isMoveCommand && !sourceFile.isDirectory()) {
                sourceFile.delete();
            }

        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> Toast.makeText(this, "Paste failed", Toast.LENGTH_SHORT).show());
            onComplete.run();
        }
    }
   // Diloge OTG to LOCAL
    private void showOtgQueueRenameReplaceDialog(DocumentFile sourceFile, File destDir) {
        // Replace deletes the local entry first, then syncOtgToLocal writes the file afresh;
        // rename hands over to showOtgQueueRenameDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.diloge_rename_replace, null);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        LinearLayout btnReplace = dialogView.findViewById(R.id.lin_Replace);
        LinearLayout btnRename = dialogView.findViewById(R.id.lin_rename);

        btnReplace.setOnClickListener(v -> {
            File localFile = new File(destDir, sourceFile.getName());
            if (localFile.exists()) {
                localFile.delete();
            }

            dialog.dismiss();
            copyInBackground(done -> syncOtgToLocal(sourceFile, destDir, done), this::handleNextPendingOtgToLocal);
        });

        btnRename.setOnClickListener(v -> {
            dialog.dismiss();
            showOtgQueueRenameDialog(sourceFile, destDir);
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    //RENAME diloge

    private void showOtgQueueRenameDialog(DocumentFile sourceFile, File destDir) {

        // Copies on the main thread with an 8 KB buffer. Every failure path and cancel dismiss the
        // dialog and continue the queue; only an empty name keeps it open.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.diloge_rename, null);
        EditText edittext = dialogView.findViewById(R.id.edt_rename_txt);
        edittext.setText(sourceFile.getName());
        Log.d("test", "showOtgQueueRenameDialog: "+sourceFile.getName());
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .create();

        LinearLayout btnRename = dialogView.findViewById(R.id.lin_rename);
        LinearLayout btnCancel = dialogView.findViewById(R.id.lin_cancel);

        btnRename.setOnClickListener(v -> {
            String name = edittext.getText().toString().trim();

            if (!name.isEmpty()) {
                File localFile = new File(destDir, name);

                try {
                    Uri sourceUri = sourceFile.getUri();
                    // A document inside the picked tree has no grant of its own, so the permission
                    // is taken on its tree. This throws SecurityException if that tree was never
                    // granted persistably. That is caught below, and the file is skipped.
                    getContentResolver().takePersistableUriPermission(DocumentsContract.buildTreeDocumentUri(
                            sourceUri.getAuthority(), DocumentsContract.getTreeDocumentId(sourceUri)), Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try (InputStream is = getContentResolver().openInputStream(sourceUri);
                         OutputStream os = new FileOutputStream(localFile)) {
                        // openInputStream may return null; treating that as FileNotFoundException
                        // sends it down the same skip path as a missing file.
                        if (is == null) {
                            throw new FileNotFoundException("InputStream is null");
                        }

                        byte[] buffer = new byte[8192];
                        int length;
                        // != -1 is the end-of-stream test, so a read of zero bytes does not end
                        // the copy.
                        while ((length = is.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }
                        os.flush();

                        Log.d("test", "Renamed and copied successfully"+sourceFile.getName());
                        dialog.dismiss();
                        handleNextPendingOtgToLocal();
                    }

                } catch (FileNotFoundException e) {
                    Log.e("OTG_RENAME", "File not found: " + e.getMessage());
                    dialog.dismiss();
                    handleNextPendingOtgToLocal(); // Skip file

                } catch (SecurityException e) {
                    Log.e("OTG_RENAME", "No permission to access file: " + e.getMessage());
                    dialog.dismiss();
                    handleNextPendingOtgToLocal(); // Skip file

                } catch (IOException e) {
                    Log.e("OTG_RENAME", "IO Error: " + e.getMessage());
                    dialog.dismiss();
                    handleNextPendingOtgToLocal(); // Skip file
                }

            } else {
                Log.e("OTG_RENAME", "Filename can't be empty");
            }
        });

        // ---------------- CANCEL BUTTON ----------------

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
            handleNextPendingOtgToLocal(); // Skip and continue
        });

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Runs one copy of a paste queue off the main thread, so large or many files do not freeze
     * the screen. When the copy is done, next runs on the main thread, where the queue's dialogs
     * and listing live. A screen closed meanwhile drops the rest of the paste, so that no later
     * paste takes it up.
     */
    private void copyInBackground(Consumer<Runnable> copy, Runnable next) {
        ExecutorService copyExecutor = Executors.newSingleThreadExecutor();
        copyExecutor.execute(() -> {
            // The copy calls its Runnable when done. That Runnable posts the isDestroyed check and
            // next to the main thread, so the queue's next step never runs on the copy thread.
            copy.accept(() -> runOnUiThread(() -> {
                if (isDestroyed()) {
                    CopyPasteModel.list_filesPending.clear();
                    CopyPasteModel.list_otgFilesPending.clear();
                    CopyPasteModel.list_pendingOtgToLocalTransfers.clear();
                    CopyPasteModel.list_otgToOtgPendingFiles.clear();
                } else {
                    next.run();
                }
            }));
            // Reached after copy returns; shutdown ends the thread once its single task is done.
            copyExecutor.shutdown();
        });
    }

    /**
     * After a move's paste is done, deletes its sources off the main thread.
     */
    private void deleteMovedSources() {
        if (movedFiles == null) {
            return;
        }
        // The lists are taken and the fields nulled before the work starts, so any later call,
        // such as from another queue running dry, returns at the null check.
        List<File> files = movedFiles;
        List<DocumentFile> otgFiles = movedOtgFiles;
        movedFiles = null;
        movedOtgFiles = null;
        ExecutorService deleteExecutor = Executors.newSingleThreadExecutor();
        deleteExecutor.execute(() -> {
            for (File localFile : files) {
                deleteLocalTree(localFile);
            }
            // One delete call per OTG source, file or folder alike, with no recursion here.
            for (DocumentFile otgFile : otgFiles) {
                otgFile.delete();
            }
            deleteExecutor.shutdown();
        });
    }

    /**
     * Deletes a file, or a folder with everything in it. Runs off the main thread, so it shows
     * nothing.
     */
    private static void deleteLocalTree(File file) {
        // listFiles gives null for a plain file, so a file skips the loop and is deleted directly;
        // children go first because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteLocalTree(child);
            }
        }
        file.delete();
    }

    //check Local storage for copy
    private boolean isDirectoryLocal(File file) {
        // Decides whether the paste destination is local: a null, missing or unwritable folder
        // counts as not local.
        return file != null && file.exists() && file.canWrite();
    }

    /**
     * Rebuilds the whole adapter from str_current_path; currentDirectory and the path label follow
     * it. A missing or unreadable folder shows the empty view.
     */
    private void fetchlocalfiles() {
        File directory = new File(str_current_path);
        currentDirectory = directory;
        tv_path.setText(str_current_path);

        List<FileFormatMode> files = new ArrayList<>();
        if (directory.exists() && directory.isDirectory()) {
            File[] allFiles = directory.listFiles();
            if (allFiles != null) {
                // Arrays.sort uses File's natural order, which compares path strings, so this
                // listing ignores the chosen sort key.
                Arrays.sort(allFiles);
                for (File file : allFiles) {
                    if (checkValidFile(file)) {
                        files.add(new FileFormatMode(file));
                    }
                }
            }
        }
        refreshAdapter(files, false, null);
    }

    /**
     * Null is ignored, so a failed fromTreeUri leaves the screen unchanged. Entries keep the
     * provider's listing order and pass through checkValidDocumentFile.
     */
    private void fetchOtgFiles(DocumentFile directory) {
        if (directory == null) return;
        currentOtgUri = directory.getUri();
        currentOtgDirectory = directory;
        tv_path.setText(directory.getName());

        List<FileFormatMode> files = new ArrayList<>();
        for (DocumentFile file : directory.listFiles()) {
            if (checkValidDocumentFile(file)) {
                files.add(new FileFormatMode(file));
            }
        }
        refreshAdapter(files, true, directory.getUri());
    }

    /**
     * Creates a new adapter each time, so state kept by the old adapter goes with it. The empty
     * view replaces the list when there is nothing to show.
     */
    private void refreshAdapter(List<FileFormatMode> files, boolean isOtg, Uri otgUri) {

        if (files.isEmpty())
        {
            rLayout_Directory_empty.setVisibility(View.VISIBLE);
            rcv_file_explore.setVisibility(View.GONE);
        }
        else
        {
            rLayout_Directory_empty.setVisibility(View.GONE);
            rcv_file_explore.setVisibility(View.VISIBLE);
        }
        adpter_directory_list = new DirectoryListAdpter(files, this, isOtg, otgUri, this);
        rcv_file_explore.setAdapter(adpter_directory_list);
        adpter_directory_list.notifyDataSetChanged();
    }

    /**
     * Hides dot-files, anything with /Android/ in its absolute path, names containing cache, temp
     * or thumbnail, and .tmp names, all compared in lower case. "Template.docx" is hidden, since
     * its lower-cased name contains "temp".
     */
    private boolean checkValidFile(File file) {
        String name = file.getName().toLowerCase();
        return !name.startsWith(".") &&
                !file.getAbsolutePath().contains("/Android/") &&
                !name.contains("cache") &&
                !name.contains("temp") &&
                !name.contains("thumbnail") &&
                !name.endsWith(".tmp");
    }
    /**
     * Same name rules without the /Android/ and .tmp tests, plus virtual and unreadable documents
     * are dropped. A document with no name is judged by the other tests only.
     */
    private boolean checkValidDocumentFile(DocumentFile file) {
        String name = file.getName() != null ? file.getName().toLowerCase() : "";

        return !file.isVirtual() &&
                !name.startsWith(".") &&
                !name.contains("cache") &&
                !name.contains("temp") &&
                !name.contains("thumbnail") &&
                file.canRead();
    }

    /**
     * Opens the system all-files-access screen for this package, once per screen, so that a
     * denial does not bring it back on every resume. That action exists only from API 30, which
     * is why both callers check SDK_INT first.
     */
    private void requestAllFileAccessPermission() {
        if (isAllFilesAccessAsked) {
            return;
        }
        isAllFilesAccessAsked = true;
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, REQUEST_MANAGE_ALL_FILES);
    }

    @Override
    public void onFileClicked(File file) {
        if (file.isDirectory()) {
            str_current_path = file.getPath();
            fetchlocalfiles();
        } else {
            launchFileChooser(file);
        }
    }
    @Override
    public void onOtgFileClicked(DocumentFile file) {
        if (file != null && file.isDirectory()) {
            currentOtgDirectory = file;
            fetchOtgFiles(currentOtgDirectory);  // Open the folder
        } else if (file != null && file.isFile()) {
            launchOtgFileChooser(file); //  Open the file from OTG
        }
    }
    @Override
    public void onLongPress() {
        llayout_bottom.setVisibility(View.VISIBLE);
        chk_selct_all.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectionChanged(int selectedCount) {

        if (selectedCount == 0) {
            llayout_bottom.setVisibility(View.GONE);
        } else {
            llayout_bottom.setVisibility(View.VISIBLE);
        }

        if (selectedCount == 1) {
            iv_edit.setVisibility(View.VISIBLE);
            iv_info.setVisibility(View.VISIBLE);

            List<FileFormatMode> selectedFiles = adpter_directory_list.getSelectedFiles();

            //  Edit file
            iv_edit.setOnClickListener(v -> {
                if (selectedFiles != null && !selectedFiles.isEmpty()) {
                    FileFormatMode fileFormatMode = selectedFiles.get(0);
                    openRenameDialog(fileFormatMode);
                } else {
                    Toast.makeText(this, "Please select a file to rename", Toast.LENGTH_SHORT).show();
                }
            });

            iv_info.setOnClickListener(v -> {
                if (selectedFiles != null && !selectedFiles.isEmpty()) {
                    FileFormatMode fileFormatMode = selectedFiles.get(0);

                    String fileName = fileFormatMode.getName();
                    String filePath;
                    String lastModified;
                    long fileSize;
                    int fileCount = 0; //  default zero

                    // OTG items get a path rebuilt from URIs and a size from the provider; local
                    // items use the absolute path and File.length. For folders both counts cover
                    // direct children only.
                    if (fileFormatMode.isFromOtg()) {
                        DocumentFile doc = fileFormatMode.getDocumentFile();
                        filePath = makeReadableOtgPath(doc);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        lastModified = simpleDateFormat.format(new Date(doc.lastModified()));
                        fileSize = doc.length();

                        if (fileFormatMode.isDirectory()) {
                            fileCount = countFilesInOtgFolder(doc); //  count files
                        }

                    } else {
                        File file = fileFormatMode.getFile();
                        filePath = file.getAbsolutePath();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        lastModified = simpleDateFormat.format(new Date(file.lastModified()));
                        fileSize = file.length();
                        if (fileFormatMode.isDirectory()) {
                            fileCount = countFilesInLocalFolder(file); // count files
                        }
                    }

                    //  call with fileCount
                    displayFileInfoDialog(fileFormatMode, fileName, filePath, lastModified, fileSize, fileCount);
                } else {
                    Toast.makeText(this, "No file selected for details.", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            iv_edit.setVisibility(View.GONE);
            iv_info.setVisibility(View.GONE);
        }

    }

    @Override
    public void onShareVisibilityChanged(boolean isVisible) {
        iv_share.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the name, keeps the old extension when none is typed, then renames in place through
     * the local or OTG path. The dialog stays open on an empty or invalid name.
     */
    private void openRenameDialog(FileFormatMode file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.diloge_rename, null);
        builder.setView(view);

        EditText edt_rename_txt = view.findViewById(R.id.edt_rename_txt);
        LinearLayout lin_rename = view.findViewById(R.id.lin_rename);
        LinearLayout lin_cancel = view.findViewById(R.id.lin_cancel);

        // One line only, so the name cannot take line breaks.
        edt_rename_txt.setMaxLines(1);

        // Set old name in EditText
        edt_rename_txt.setText(file.getName());
        // The cursor is placed at the end of the old name.
        edt_rename_txt.setSelection(edt_rename_txt.getText().length());

        AlertDialog dialog = builder.create();

        // Rename button
        lin_rename.setOnClickListener(v -> {
            String newName = edt_rename_txt.getText().toString().trim();

            if (!newName.isEmpty()) {
                if (containsInvalidChars(newName)) {
                    Toast.makeText(this, "Invalid filename", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Maintain extension if not provided
                String originalName = file.getName();
                newName = keepFileExtension(originalName, newName);

                if (isOtgMode) {
                    editOtgFileName(file, newName);
                } else {
                    editLocalFileName(file, newName);
                }

                dialog.dismiss();
            } else {
                Toast.makeText(this, "Filename cannot be empty", Toast.LENGTH_SHORT).show();
            }
        });

        // Cancel button
        lin_cancel.setOnClickListener(v -> dialog.dismiss());

        // Show dialog
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    // Extension Check
    private String keepFileExtension(String originalName, String newName) {
        int dotIndex = originalName.lastIndexOf(".");
        if (!newName.contains(".") && dotIndex != -1) {
            String extension = originalName.substring(dotIndex);
            return newName + extension;
        }
        return newName;
    }
    // Check for Invalid Characters
    private boolean containsInvalidChars(String filename) {
        return filename.matches(".*[\\\\/:*?\"<>|].*");
    }
    // Local Rename
    private void editLocalFileName(FileFormatMode file, String newName) {
        // Renames within the same parent folder; renameTo reports failure only through its return
        // value, which is shown as a toast.
        File originalFile = file.getFile();
        File renamedFile = new File(originalFile.getParent(), newName);

        if (originalFile.renameTo(renamedFile)) {
            Log.d("test", "File renamed");
            fetchlocalfiles();
        } else {
            Toast.makeText(this, "Rename failed", Toast.LENGTH_SHORT).show();
        }
    }

    // OTG Rename
    private void editOtgFileName(FileFormatMode file, String newName) {
        // A null document or a refused rename both show the same toast; on success the listing
        // reloads from currentOtgDirectory.
        DocumentFile originalFile = file.getDocumentFile();

        if (originalFile != null && originalFile.renameTo(newName)) {
            Log.d("Test", "File renamed");
            fetchOtgFiles(currentOtgDirectory);
        } else {
            Toast.makeText(this, "Rename failed", Toast.LENGTH_SHORT).show();
        }
    }

    // OTG File Opener
    private void launchOtgFileChooser(DocumentFile fileToOpen) {
        // Passes the document's own content URI with a read grant, wrapped in a chooser; getType
        // may give null, and the intent then carries no type.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileToOpen.getUri(), fileToOpen.getType());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Open with"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Log.d("test", "Failed to open OTG file ");
            ex.printStackTrace();
        }
    }

    private void launchFileChooser(File fileToOpen) {
        // getUriForFile throws when the authority or path is not set up for the app's
        // FileProvider, and the generic catch only logs that.
        try {
            final String AUTHORITY = "otg.explorer.usb.file.transfer.provider";
            Uri fileUri = FileProvider.getUriForFile(this, AUTHORITY, fileToOpen);

            String mimeType = getContentResolver().getType(fileUri);
            if (mimeType == null) {
                mimeType = "*/*";
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(fileUri, mimeType);
            // setFlags replaces all flags with the read grant alone.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Open with"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No app found to open this file.", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Log.d("test", "launchFileChooser: " + ex.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (otgUri != null) {
            isOtgMode = true;
            fetchOtgFiles(DocumentFile.fromTreeUri(this, otgUri));
        } else {
            if (str_current_path == null) {
                str_current_path = Environment.getExternalStorageDirectory().getPath();
            }

            // isAllFilesAccessAsked stops this from reopening settings after the first time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                requestAllFileAccessPermission();
            } else {
                rootDirectory = new File(str_current_path);
                fetchlocalfiles();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leave long press selection mode first
        if (adpter_directory_list != null && adpter_directory_list.exitSelectionModeIfActive()) {
            llayout_bottom.setVisibility(View.GONE);
            chk_selct_all.setVisibility(View.GONE);
            return;
        }
        if (isOtgMode) {
            if (currentOtgDirectory != null) {
                // A DocumentFile built with fromTreeUri has no parent, so at the root of the tree
                // the screen finishes.
                DocumentFile parent = currentOtgDirectory.getParentFile();
                if (parent != null) {
                    currentOtgDirectory = parent;
                    fetchOtgFiles(parent);
                } else {
                    finish();
                }
            }
        } else {
            // Compares path strings with rootDirectory, so climbing stops there even when the
            // folder has a parent.
            if (currentDirectory == null || currentDirectory.getPath().equals(rootDirectory.getPath())) {
                finish();
            } else {
                // currentDirectory is updated here as well as by fetchlocalfiles, and the label is
                // set before relisting.
                currentDirectory = currentDirectory.getParentFile();
                str_current_path = currentDirectory.getPath();
                tv_path.setText(str_current_path);
                fetchlocalfiles();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_MANAGE_ALL_FILES) {
            // From API 30, with access now granted, the local listing loads; otherwise a toast
            // reports the denial.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                fetchlocalfiles();
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }

        // A result carrying a data URI gets persistable read and write permission, and the URI is
        // recorded as currentOtgUri.
        if (requestCode == REQUEST_MANAGE_ALL_FILES && resultCode == RESULT_OK && data != null) {
            Uri otgUri = data.getData();
            if (otgUri != null) {
                getContentResolver().takePersistableUriPermission(otgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                currentOtgUri = otgUri;
            }
        }
    }
}
