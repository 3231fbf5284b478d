/*
 * Runs the file-manager flows on a USB volume whose documents UsbDriveProvider serves from a local
 * folder named otg-explorer-usb beside root, with the two shadows in Config installed. Each test
 * clears that folder, writes the files it needs, and opens the drive as the second entry of the
 * storage list, answering the tree picker when the app asks for one. It then checks listing,
 * sorting, file actions, and copy or move between the drive and internal storage in both
 * directions. Results are read straight from the folder's files.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import otg.explorer.usb.file.transfer.Activity.AvailableStorageActivity;
import otg.explorer.usb.file.transfer.Activity.DirectoryListActivity;
import otg.explorer.usb.file.transfer.stubs.ShadowDocumentsProviderQuery;
import otg.explorer.usb.file.transfer.stubs.ShadowMediaScan;
import otg.explorer.usb.file.transfer.stubs.UsbDriveProvider;

/** What the file manager does on a USB drive (the stand-in drive), from the storage list on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDocumentsProviderQuery.class, ShadowMediaScan.class})
public class UsbFilesTest extends FileScreens {

    // Folder whose contents the provider exposes as the drive. Tests write and read it directly to
    // set up and check documents.
    private File drive;
    // Tree URI returned by install; the test hands it back as the picker's result and expects the
    // app to persist it.
    private Uri tree;

    @Before
    public void setUpDrive() {
        // Sits next to root rather than inside it, so it is not part of the internal volume's
        // tree. deleteTree first clears whatever an earlier test left there.
        drive = new File(root.getParentFile(), "otg-explorer-usb");
        deleteTree(drive);
        tree = UsbDriveProvider.install(context, drive);
    }

    private static void tapDrive(AvailableStorageActivity list) {
        RecyclerView volumes = list.findViewById(R.id.rv_avlible_storge);
        // Position 1 is the USB volume, after the internal volume at 0. The holder must already be
        // laid out for this lookup to return non-null.
        volumes.findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /** Taps the USB volume; the first time the test, as the system picker, hands back the drive's tree. */
    private DirectoryListActivity openDrive(AvailableStorageActivity list) {
        tapDrive(list);
        Intent next = shadowOf(list).getNextStartedActivity();
        // A started intent that does not name the folder screen is taken as the tree request and
        // answered with the drive's tree, after which the folder screen's intent comes next. An
        // intent with a null component, such as a tree request, counts as not naming the folder
        // screen.
        if (!DirectoryListActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
            shadowOf(list).receiveResult(next, Activity.RESULT_OK, new Intent().setData(tree));
            next = shadowOf(list).getNextStartedActivity();
        }
        return Robolectric.buildActivity(DirectoryListActivity.class, next).setup().get();
    }

    private DirectoryListActivity openDrive() {
        return openDrive(openStorageList(new Intent()));
    }

    @Test
    public void treeIsAskedOnceThenOpensDirectly() {
        AvailableStorageActivity list = openStorageList(new Intent());
        tapDrive(list);
        // With no grant yet, tapping the drive asks for a document tree. The returned tree opens
        // directly as the folder screen's data and is kept as a persisted permission.
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.getAction());
        shadowOf(list).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals(tree, shadowOf(list).getNextStartedActivity().getData());
        assertEquals(tree, context.getContentResolver().getPersistedUriPermissions().get(0).getUri());

        // The second tap finds the persisted grant and opens the folder without asking again.
        tapDrive(list);
        assertEquals(tree, shadowOf(list).getNextStartedActivity().getData());
    }

    @Test
    public void browseOpensFolderAndFileAndGoesBack() throws Exception {
        write(new File(drive, "Music/song.mp3"), "la");
        write(new File(drive, "notes.txt"), "n");
        new File(drive, ".hidden").mkdirs();
        DirectoryListActivity folder = openDrive();
        assertEquals(Arrays.asList("Music", "notes.txt"), names(folder));

        row(folder, "Music").performClick();
        assertEquals(Arrays.asList("song.mp3"), names(folder));
        // On the drive, the path bar shows the folder by its name inside the tree, Music, rather
        // than a filesystem path.
        assertEquals("Music", ((TextView) folder.findViewById(R.id.tv_path)).getText().toString());
        row(folder, "song.mp3").performClick();
        Intent view = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The view intent carries the mp3's MIME type, audio/mpeg.
        assertEquals("audio/mpeg", view.getType());

        folder.findViewById(R.id.iv_back).performClick();
        assertEquals(Arrays.asList("Music", "notes.txt"), names(folder));
        folder.findViewById(R.id.iv_back).performClick();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void sortAndNewFolder() throws Exception {
        write(new File(drive, "b.txt"), "12345");
        write(new File(drive, "a.txt"), "123456789");
        DirectoryListActivity folder = openDrive();
        // Size sorts ascending by default, putting 5 bytes before 9. Reverse swaps that, and the
        // reverse direction carries over to name, giving b before a.
        menu(folder, R.id.filter_size);
        assertEquals(Arrays.asList("b.txt", "a.txt"), names(folder));
        menu(folder, R.id.order_reverse);
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(folder));
        menu(folder, R.id.filter_name);
        assertEquals(Arrays.asList("b.txt", "a.txt"), names(folder));

        menu(folder, R.id.new_folder);
        // An empty name creates nothing, so the drive still holds only its two files.
        answer(R.id.edt_new_name, "", R.id.txt_create);
        assertEquals(2, drive.list().length);
        answer(R.id.edt_new_name, "Photos", R.id.txt_create);
        assertTrue(new File(drive, "Photos").isDirectory());
        assertTrue(names(folder).contains("Photos"));
    }

    @Test
    public void deleteRenameInfoAndShare() throws Exception {
        write(new File(drive, "Docs/deep/x.txt"), "x");
        write(new File(drive, "a.txt"), "a");
        write(new File(drive, "report.pdf"), "p");
        DirectoryListActivity folder = openDrive();
        select(folder, "Docs", "a.txt");
        folder.findViewById(R.id.iv_delet).performClick();
        dialog().findViewById(R.id.lin_Delet).performClick();
        // Docs goes together with its nested folder, through the provider, leaving only
        // report.pdf.
        assertFalse(new File(drive, "Docs").exists());
        assertFalse(new File(drive, "a.txt").exists());
        assertEquals(Arrays.asList("report.pdf"), names(folder));

        select(folder, "report.pdf");
        folder.findViewById(R.id.iv_info).performClick();
        // Info for a drive document shows the label External: followed by its name instead of a
        // filesystem path.
        assertEquals("Path: External: report.pdf", ((TextView) dialog().findViewById(R.id.txt_file_path)).getText().toString());
        folder.findViewById(R.id.iv_share).performClick();
        List<Uri> shared = shadowOf(folder).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Shared URIs carry the drive provider's own authority, not the app's provider authority
        // that local shares use.
        assertEquals(UsbDriveProvider.AUTHORITY, shared.get(0).getAuthority());
        folder.findViewById(R.id.iv_edit).performClick();
        // Renaming keeps the .pdf extension, as it does on local storage.
        answer(R.id.edt_rename_txt, "summary", R.id.lin_rename);
        assertTrue(new File(drive, "summary.pdf").exists());
        assertEquals(Arrays.asList("summary.pdf"), names(folder));
    }

    @Test
    public void copyUsbToUsbWithRenameAndFolders() throws Exception {
        write(new File(drive, "a.txt"), "new");
        write(new File(drive, "Album/p.jpg"), "p");
        write(new File(drive, "Dest/a.txt"), "old");
        DirectoryListActivity source = openDrive();
        select(source, "a.txt", "Album");
        AvailableStorageActivity list = startTransfer(source, R.id.iv_copy);
        DirectoryListActivity destination = openDrive(list);
        row(destination, "Dest").performClick();
        paste(destination);
        dialog().findViewById(R.id.lin_Replace).performClick();
        settle(destination);
        assertEquals("new", read(new File(drive, "Dest/a.txt")));
        assertEquals("p", read(new File(drive, "Dest/Album/p.jpg")));
        // Replace overwrote Dest/a.txt and Album landed inside Dest. Exactly two entries in Dest
        // shows that no extra copy, such as a renamed duplicate, was made.
        assertEquals(2, new File(drive, "Dest").list().length);
        // As on local storage, the destination finishes about two seconds after the paste.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(destination.isFinishing());

        // The source screen is reused for a second copy into the drive's root, where a.txt clashes
        // with itself and is renamed to b.txt.
        select(source, "a.txt");
        DirectoryListActivity same = openDrive(startTransfer(source, R.id.iv_copy));
        paste(same);
        dialog().findViewById(R.id.lin_rename).performClick();
        answer(R.id.edt_rename_txt, "b.txt", R.id.lin_rename);
        assertEquals("new", read(new File(drive, "b.txt")));
    }

    @Test
    public void copyLocalToUsbWithReplace() throws Exception {
        write(new File(root, "a.txt"), "new");
        write(new File(root, "Album/p.jpg"), "p");
        write(new File(drive, "a.txt"), "old");
        DirectoryListActivity source = openVolume(openStorageList(new Intent()), 0);
        select(source, "a.txt", "Album");
        DirectoryListActivity destination = openDrive(startTransfer(source, R.id.iv_copy));
        paste(destination);
        dialog().findViewById(R.id.lin_Replace).performClick();
        // Advances the main looper by 300 ms before settle, so work posted with a delay gets to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle(destination);
        assertEquals("new", read(new File(drive, "a.txt")));
        assertEquals("p", read(new File(drive, "Album/p.jpg")));
        // The destination lists Album and a.txt once each after the replace.
        assertEquals(Arrays.asList("Album", "a.txt"), names(destination));
    }

    @Test
    public void copyUsbToLocalRenamesOnClash() throws Exception {
        write(new File(drive, "a.txt"), "new");
        write(new File(root, "a.txt"), "old");
        DirectoryListActivity source = openDrive();
        select(source, "a.txt");
        DirectoryListActivity destination = openVolume(startTransfer(source, R.id.iv_copy), 0);
        paste(destination);
        dialog().findViewById(R.id.lin_rename).performClick();
        answer(R.id.edt_rename_txt, "b.txt", R.id.lin_rename);
        assertEquals("new", read(new File(root, "b.txt")));
        // The renamed copy leaves the clashing local a.txt untouched.
        assertEquals("old", read(new File(root, "a.txt")));
        // the drive's tree holds the only grant; a document in it has none of its own to take
        assertEquals(Arrays.asList(tree), persistedUris());
    }

    // Collects the URIs of all persisted grants, in the order the resolver returns them.
    private List<Uri> persistedUris() {
        List<Uri> uris = new ArrayList<>();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            uris.add(permission.getUri());
        }
        return uris;
    }

    @Test
    public void moveUsbToLocalWithReplaceThenSourcesAreGone() throws Exception {
        write(new File(drive, "a.txt"), "new");
        write(new File(drive, "Album/p.jpg"), "p");
        write(new File(root, "a.txt"), "old");
        DirectoryListActivity source = openDrive();
        select(source, "Album", "a.txt");
        // Opening the drive again lands on the source folder itself, so the move is refused with a
        // toast.
        DirectoryListActivity same = openDrive(startTransfer(source, R.id.iv_move));
        paste(same);
        assertEquals("Cannot move to the same location", ShadowToast.getTextOfLatestToast());

        // A storage list opened fresh, not the one the transfer returned, still accepts the paste.
        // The pending move is therefore not held by the list the transfer opened.
        DirectoryListActivity destination = openVolume(openStorageList(new Intent()), 0);
        paste(destination);
        dialog().findViewById(R.id.lin_Replace).performClick();
        settle(destination);
        assertEquals("new", read(new File(root, "a.txt")));
        assertEquals("p", read(new File(root, "Album/p.jpg")));
        // Removing the drive sources can end after settle returns, so this waits up to 100 polls
        // of 20 ms for Album to disappear.
        for (int i = 0; i < 100 && new File(drive, "Album").exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(new File(drive, "a.txt").exists());
        assertFalse(new File(drive, "Album").exists());
    }
}
