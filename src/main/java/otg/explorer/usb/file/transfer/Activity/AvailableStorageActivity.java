/*
 * Builds a list of the storage volumes that have a directory, with their total and used bytes, and
 * hands it to StorageListAdapter along with any copy_time extra. requestOtgAccessIfNeeded reuses a
 * persisted writable tree grant that matches the volume's UUID, or launches the system tree picker
 * and persists the grant it returns. Either way openTree starts DirectoryListActivity on the tree
 * URI through pasteResultLauncher, and a RESULT_OK from that screen closes this list.
 * pendingCopyTime carries the copy time across the picker round trip.
 */
package otg.explorer.usb.file.transfer.Activity;

import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import otg.explorer.usb.file.transfer.Adpter.StorageListAdapter;
import otg.explorer.usb.file.transfer.Model.StorageDeviceModel;
import otg.explorer.usb.file.transfer.Other.BaseActivity;
import otg.explorer.usb.file.transfer.R;

/**
 * Lists every storage volume. Opened with copy_time it is the way to a paste destination, and it
 * closes once that destination answers RESULT_OK.
 */
public class AvailableStorageActivity extends BaseActivity {

    /**
     * Set just before the tree picker launches and read in treeLauncher's callback, because that
     * callback receives only the picker's result.
     */
    private long pendingCopyTime;

    /**
     * A screen launched through this that returns RESULT_OK also finishes this list; a cancel or
     * any other result keeps it open for another choice.
     */
    public final ActivityResultLauncher<Intent> pasteResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    finish();
                }
            });

    private final ActivityResultLauncher<Intent> treeLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                // A cancelled picker or missing data yields a null URI, so nothing is persisted
                // and no folder screen opens.
                Uri treeUri = result.getData() != null ? result.getData().getData() : null;
                if (result.getResultCode() == RESULT_OK && treeUri != null) {
                    // Persisting both read and write lets later calls find this tree in
                    // getPersistedUriPermissions and skip the picker.
                    getContentResolver().takePersistableUriPermission(treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    openTree(treeUri, pendingCopyTime);
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storgelist);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        List<StorageDeviceModel> volumes = new ArrayList<>();
        for (StorageVolume volume : getSystemService(StorageManager.class).getStorageVolumes()) {
            // getDirectory is null for a volume that is not mounted, and such volumes are left out
            // of the list.
            File directory = volume.getDirectory();
            if (directory != null) {
                // Used bytes are total minus free; for example 64,000,000,000 total and
                // 20,000,000,000 free gives 44,000,000,000 used.
                long total = directory.getTotalSpace();
                volumes.add(new StorageDeviceModel(volume.getDescription(this), directory.getPath(),
                        volume.isRemovable(), total, total - directory.getFreeSpace()));
            }
        }

        RecyclerView rv_avlible_storge = findViewById(R.id.rv_avlible_storge);
        rv_avlible_storge.setLayoutManager(new LinearLayoutManager(this));
        // copy_time defaults to 0 when the extra is absent, and openTree treats 0 as no copy in
        // progress.
        rv_avlible_storge.setAdapter(new StorageListAdapter(volumes, this, getIntent().getLongExtra("copy_time", 0)));
    }

    /**
     * Opens the volume's tree when a persisted grant for it is held; otherwise asks the system
     * picker for the tree first.
     */
    public void requestOtgAccessIfNeeded(String path, long copyTime) {
        // getStorageVolume returns null for a path on no known volume; then the UUID stays null,
        // any writable grant matches, and the picker opens without a starting volume.
        StorageVolume volume = getSystemService(StorageManager.class).getStorageVolume(new File(path));
        String uuid = volume != null ? volume.getUuid() : null;
        for (UriPermission permission : getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && (uuid == null
                    || DocumentsContract.getTreeDocumentId(permission.getUri()).startsWith(uuid + ":"))) {
                openTree(permission.getUri(), copyTime);
                return;
            }
        }
        // Stored before launching because the picker answers later through treeLauncher, which has
        // no other way to get the copy time.
        pendingCopyTime = copyTime;
        treeLauncher.launch(volume != null ? volume.createOpenDocumentTreeIntent()
                : new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
    }

    /**
     * Launches through pasteResultLauncher so that a RESULT_OK from the folder screen also closes
     * this list; copy_time is attached only when it is positive, matching the 0 default for plain
     * browsing.
     */
    private void openTree(Uri treeUri, long copyTime) {
        Intent intent = new Intent(this, DirectoryListActivity.class);
        intent.setData(treeUri);
        if (copyTime > 0) {
            intent.putExtra("copy_time", copyTime);
        }
        pasteResultLauncher.launch(intent);
    }
}
