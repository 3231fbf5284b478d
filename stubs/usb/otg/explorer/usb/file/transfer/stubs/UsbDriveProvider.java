/*
 * Stand-in for a USB (OTG) drive as a phone reaches it: the system's documents provider for a USB
 * volume, serving a local folder under the external-storage documents authority. Robolectric has
 * no such provider; install() registers this one and adds a removable volume for the folder, so
 * the app's own DocumentFile code runs on it unchanged. Test-only.
 */
package otg.explorer.usb.file.transfer.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import com.android.internal.content.FileSystemProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;

public class UsbDriveProvider extends FileSystemProvider {
    public static final String AUTHORITY = "com.android.externalstorage.documents";
    public static final String UUID = "1A2B-3C4D";

    private static File drive;

    /** Registers the provider over folder and adds the removable volume; returns the drive's tree Uri. */
    public static Uri install(Context context, File folder) {
        drive = folder;
        folder.mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = AUTHORITY;
        info.name = UsbDriveProvider.class.getName();
        info.packageName = context.getPackageName();
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(UsbDriveProvider.class).create(info);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.providerInfo = info;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), resolveInfo);
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("usb", folder, "USB drive", Process.myUserHandle(), "mounted")
                        .setIsRemovable(true).setFsUuid(UUID).build());
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, UUID + ":");
    }

    @Override
    public boolean onCreate() {
        super.onCreate(new String[]{Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE,
                Document.COLUMN_DISPLAY_NAME, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS,
                Document.COLUMN_SIZE});
        return true;
    }

    @Override
    public Cursor queryRoots(String[] projection) {
        MatrixCursor roots = new MatrixCursor(projection != null ? projection
                : new String[]{Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_TITLE, Root.COLUMN_FLAGS});
        roots.newRow().add(Root.COLUMN_ROOT_ID, UUID).add(Root.COLUMN_DOCUMENT_ID, UUID + ":")
                .add(Root.COLUMN_TITLE, "USB drive")
                .add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
        return roots;
    }

    /** The drive's files have no visible path of their own, so the visible form is null. */
    @Override
    protected File getFileForDocId(String docId, boolean visible) throws FileNotFoundException {
        if (visible) {
            return null;
        }
        File file = new File(drive, docId.substring(docId.indexOf(':') + 1));
        if (!file.exists()) {
            throw new FileNotFoundException(docId);
        }
        return file;
    }

    @Override
    protected String getDocIdForFile(File file) {
        String relative = drive.toURI().relativize(file.toURI()).getPath();
        return UUID + ":" + (relative.endsWith("/") ? relative.substring(0, relative.length() - 1) : relative);
    }

    @Override
    protected Uri buildNotificationUri(String docId) {
        return DocumentsContract.buildChildDocumentsUri(AUTHORITY, docId);
    }
}
