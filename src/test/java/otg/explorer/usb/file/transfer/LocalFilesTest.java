/*
 * Drives the file manager's screens on the device's own storage through Robolectric, starting from
 * the storage list and opening its first volume, whose folder is root. Each test writes a small
 * file tree under root, builds the list and a DirectoryListActivity, acts through clicks, menu
 * items and dialogs, and checks both the names on screen and the real files. Copy and move tests
 * start a transfer from a source screen, which returns a storage list, then open a destination
 * from it and paste. Work that finishes off the main thread is waited for with settle, idle or
 * bounded sleep loops.
 */
package otg.explorer.usb.file.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import otg.explorer.usb.file.transfer.Activity.AvailableStorageActivity;
import otg.explorer.usb.file.transfer.Activity.DirectoryListActivity;

/** What the file manager does on the phone's own storage, from the storage list on. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest extends FileScreens {

    /**
     * Index 0 of the storage list is the internal volume, which storageListOpensInternalVolume
     * checks opens at root.
     */
    private DirectoryListActivity openInternal() {
        return openVolume(openStorageList(new Intent()), 0);
    }

    @Test
    public void storageListOpensInternalVolume() {
        // With all-files access refused, the folder screen sends the user to the system settings
        // page for that permission and starts it for a result.
        grantAllFilesAccess(false);
        ActivityController<DirectoryListActivity> denied = Robolectric.buildActivity(DirectoryListActivity.class,
                new Intent().putExtra("path", root.getPath())).setup();
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(denied.get()).getNextStartedActivityForResult().intent.getAction());
        // asked once: neither the first resume nor a return after a denial asks again
        denied.pause().resume();
        assertNull(shadowOf(denied.get()).getNextStartedActivityForResult());

        // Once access is granted, the volume opens normally and its path bar shows the volume
        // root.
        grantAllFilesAccess(true);
        AvailableStorageActivity list = openStorageList(new Intent());
        DirectoryListActivity folder = openVolume(list, 0);
        assertEquals(root.getPath(), ((TextView) folder.findViewById(R.id.tv_path)).getText().toString());
    }

    @Test
    public void browseHidesSystemEntriesOpensFolderAndGoesBack() throws Exception {
        // The tree mixes two ordinary entries with a dot folder, a folder named cache and a .tmp
        // file. Only Music and notes.txt are expected, so the listing drops those three kinds of
        // entry.
        write(new File(root, "Music/song.mp3"), "la");
        write(new File(root, "notes.txt"), "n");
        new File(root, ".hidden").mkdirs();
        new File(root, "cache").mkdirs();
        write(new File(root, "file.tmp"), "t");
        DirectoryListActivity folder = openInternal();
        assertEquals(Arrays.asList("Music", "notes.txt"), names(folder));

        row(folder, "Music").performClick();
        assertEquals(Arrays.asList("song.mp3"), names(folder));
        // The size line starts with a type label followed by " |"; splitting on that sequence
        // keeps the label, here Audio for an mp3.
        assertEquals("Audio", ((TextView) row(folder, "song.mp3").findViewById(R.id.tv_size)).getText().toString().split(" \\|")[0]);
        // The first back press goes up one folder inside the same activity; only at the volume
        // root does back finish the screen.
        folder.findViewById(R.id.iv_back).performClick();
        assertEquals(Arrays.asList("Music", "notes.txt"), names(folder));
        folder.findViewById(R.id.iv_back).performClick();
        assertTrue(folder.isFinishing());
    }

    @Test
    public void openFileUsesFileProvider() throws Exception {
        write(new File(root, "notes.txt"), "n");
        DirectoryListActivity folder = openInternal();
        row(folder, "notes.txt").performClick();
        // The started intent is a wrapper holding the real view intent as EXTRA_INTENT. Its data
        // is a content URI from the app's provider under the external path, not a file URI.
        Intent view = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://otg.explorer.usb.file.transfer.provider/external/notes.txt", view.getData().toString());
    }

    @Test
    public void searchFiltersAndClearResets() throws Exception {
        write(new File(root, "alpha.txt"), "a");
        write(new File(root, "beta.txt"), "b");
        DirectoryListActivity folder = openInternal();
        ((EditText) folder.findViewById(R.id.et_search)).setText("ALP");
        assertEquals(Arrays.asList("alpha.txt"), names(folder));
        folder.findViewById(R.id.iv_clear).performClick();
        assertEquals(Arrays.asList("alpha.txt", "beta.txt"), names(folder));
        assertEquals(View.GONE, folder.findViewById(R.id.iv_clear).getVisibility());
    }

    @Test
    public void filteredRowDropsEarlierThumbnailRequest() throws Exception {
        // Before filtering, a.png is listed first and may start a Glide thumbnail load. After
        // filtering to b.txt, the row showing it must hold no Glide request and must show the
        // plain txt icon, so a late thumbnail cannot land on it.
        write(new File(root, "a.png"), "p");
        write(new File(root, "b.txt"), "b");
        DirectoryListActivity folder = openInternal();
        ((EditText) folder.findViewById(R.id.et_search)).setText("b.txt");
        ImageView icon = row(folder, "b.txt").findViewById(R.id.iv_file);
        assertNull(new DrawableImageViewTarget(icon).getRequest());
        assertEquals(R.drawable.ic_txt, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sortByNameSizeAndTime() throws Exception {
        // Sizes of 5, 9 and 1 bytes and modified times of 3, 1 and 2 million ms make each sort key
        // produce a different order.
        write(new File(root, "b.txt"), "12345").setLastModified(3_000_000L);
        write(new File(root, "a.txt"), "123456789").setLastModified(1_000_000L);
        write(new File(root, "c.txt"), "1").setLastModified(2_000_000L);
        DirectoryListActivity folder = openInternal();
        // The chosen direction stays in force when the key changes. Reverse by size gives 9, 5, 1
        // bytes as a, b, c; forward then gives c, b, a; forward by time gives 1, 2, 3 million ms
        // as a, c, b.
        menu(folder, R.id.order_reverse);
        assertEquals(Arrays.asList("c.txt", "b.txt", "a.txt"), names(folder));
        menu(folder, R.id.filter_size);
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), names(folder));
        menu(folder, R.id.order_forward);
        assertEquals(Arrays.asList("c.txt", "b.txt", "a.txt"), names(folder));
        menu(folder, R.id.filter_time);
        assertEquals(Arrays.asList("a.txt", "c.txt", "b.txt"), names(folder));
        menu(folder, R.id.filter_name);
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), names(folder));
    }

    @Test
    public void newFolderRefusesEmptyName() {
        DirectoryListActivity folder = openInternal();
        menu(folder, R.id.new_folder);
        // A name of only spaces is refused with an error on the field while the dialog stays open,
        // so the second answer goes into the same dialog.
        answer(R.id.edt_new_name, "  ", R.id.txt_create);
        assertEquals("Folder name cannot be empty", ((EditText) dialog().findViewById(R.id.edt_new_name)).getError().toString());
        answer(R.id.edt_new_name, "Photos", R.id.txt_create);
        assertTrue(new File(root, "Photos").isDirectory());
        // The new folder appears in the list without the screen being reopened.
        assertEquals(Arrays.asList("Photos"), names(folder));
    }

    @Test
    public void selectionShowsBarsAndButtonsForTheSelection() throws Exception {
        new File(root, "Docs").mkdirs();
        write(new File(root, "a.txt"), "a");
        DirectoryListActivity folder = openInternal();
        View bottom = folder.findViewById(R.id.llayout_bottom);
        // The bottom action bar is shown only while something is selected.
        assertEquals(View.GONE, bottom.getVisibility());

        select(folder, "a.txt");
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.chk_selct_all).getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.VISIBLE, folder.findViewById(R.id.iv_share).getVisibility());

        // Adding the Docs folder to the selection hides rename and share, so both need every
        // selected item to be a file.
        row(folder, "Docs").findViewById(R.id.chk_Select).performClick();
        assertEquals(View.GONE, folder.findViewById(R.id.iv_edit).getVisibility());
        assertEquals(View.GONE, folder.findViewById(R.id.iv_share).getVisibility());
        // Unchecking a.txt leaves Docs selected on its own. Info shows for that single item, while
        // share stays hidden because it is a folder.
        row(folder, "a.txt").findViewById(R.id.chk_Select).performClick();
        assertEquals(View.VISIBLE, folder.findViewById(R.id.iv_info).getVisibility());
        assertEquals(View.GONE, folder.findViewById(R.id.iv_share).getVisibility());

        CheckBox all = folder.findViewById(R.id.chk_selct_all);
        // Select-all checks every row, and with two items selected info hides again. idle runs the
        // posted work before the row checkboxes are read.
        all.performClick();
        idle();
        assertTrue(((CheckBox) row(folder, "a.txt").findViewById(R.id.chk_Select)).isChecked());
        assertEquals(View.GONE, folder.findViewById(R.id.iv_info).getVisibility());
        // Clicking select-all a second time clears the selection, which hides the bottom bar.
        all.performClick();
        assertEquals(View.GONE, bottom.getVisibility());

        // Back leaves selection mode and hides select-all; the edit menu item then enters
        // selection mode again.
        folder.onBackPressed();
        assertEquals(View.GONE, folder.findViewById(R.id.chk_selct_all).getVisibility());
        menu(folder, R.id.edit);
        row(folder, "a.txt").findViewById(R.id.chk_Select).performClick();
        assertEquals(View.VISIBLE, folder.findViewById(R.id.iv_share).getVisibility());
        // Select-all now takes in Docs as well, so share hides again.
        all.performClick();
        assertEquals(View.GONE, folder.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void deleteFilesAndWholeFolderAfterConfirm() throws Exception {
        write(new File(root, "Docs/deep/x.txt"), "x");
        write(new File(root, "a.txt"), "a");
        write(new File(root, "keep.txt"), "k");
        DirectoryListActivity folder = openInternal();
        // Docs holds a nested folder with a file, so deleting it must remove the whole subtree.
        // The first attempt answers No and must leave a.txt in place.
        select(folder, "Docs", "a.txt");
        folder.findViewById(R.id.iv_delet).performClick();
        dialog().findViewById(R.id.lin_no).performClick();
        assertTrue(new File(root, "a.txt").exists());

        folder.findViewById(R.id.iv_delet).performClick();
        // Only the confirm button deletes, and the list then refreshes to the one entry left.
        dialog().findViewById(R.id.lin_Delet).performClick();
        assertFalse(new File(root, "Docs").exists());
        assertFalse(new File(root, "a.txt").exists());
        assertEquals(Arrays.asList("keep.txt"), names(folder));
    }

    @Test
    public void renameKeepsExtensionAndRefusesBadNames() throws Exception {
        write(new File(root, "report.pdf"), "p");
        DirectoryListActivity folder = openInternal();
        select(folder, "report.pdf");
        folder.findViewById(R.id.iv_edit).performClick();
        // The rename field takes a base name. A slash is refused as invalid and an empty name as
        // empty, each with a toast. summary then becomes summary.pdf, keeping the old extension.
        answer(R.id.edt_rename_txt, "a/b", R.id.lin_rename);
        assertEquals("Invalid filename", ShadowToast.getTextOfLatestToast());
        answer(R.id.edt_rename_txt, "", R.id.lin_rename);
        assertEquals("Filename cannot be empty", ShadowToast.getTextOfLatestToast());
        answer(R.id.edt_rename_txt, "summary", R.id.lin_rename);
        assertTrue(new File(root, "summary.pdf").exists());
        assertEquals(Arrays.asList("summary.pdf"), names(folder));
    }

    @Test
    public void infoOfFolder() throws Exception {
        write(new File(root, "Docs/a.txt"), "a");
        write(new File(root, "Docs/b.txt"), "b");
        DirectoryListActivity folder = openInternal();
        select(folder, "Docs");
        folder.findViewById(R.id.iv_info).performClick();
        // For a folder, the info dialog shows its name, its absolute path and a count of the files
        // inside, here 2 for a.txt and b.txt.
        assertEquals("File Name: Docs", ((TextView) dialog().findViewById(R.id.txt_file_name)).getText().toString());
        assertEquals("Path: " + new File(root, "Docs").getAbsolutePath(),
                ((TextView) dialog().findViewById(R.id.txt_file_path)).getText().toString());
        assertEquals("Total Files Inside: 2", ((TextView) dialog().findViewById(R.id.tv_total_files)).getText().toString());
    }

    @Test
    public void shareSendsContentUris() throws Exception {
        write(new File(root, "a.txt"), "a");
        write(new File(root, "b.txt"), "b");
        DirectoryListActivity folder = openInternal();
        select(folder, "a.txt", "b.txt");
        folder.findViewById(R.id.iv_share).performClick();
        // Two selected files are shared as one ACTION_SEND_MULTIPLE intent wrapped in the started
        // intent. Its content URIs have b.txt, the second one selected, at index 1.
        Intent send = shadowOf(folder).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.parse("content://otg.explorer.usb.file.transfer.provider/external/b.txt"), uris.get(1));
    }

    @Test
    public void copyToAnotherFolderWithReplaceOnClash() throws Exception {
        // The source a.txt clashes with Dest/a.txt, while Album has no clash and is copied as a
        // folder together with its content.
        write(new File(root, "a.txt"), "new");
        write(new File(root, "Dest/a.txt"), "old");
        write(new File(root, "Album/p.jpg"), "p");
        DirectoryListActivity source = openInternal();
        select(source, "a.txt", "Album");
        // Starting the copy opens a storage list to pick the destination from. Browsing into Dest
        // there brings up the paste bar.
        AvailableStorageActivity list = startTransfer(source, R.id.iv_copy);
        DirectoryListActivity destination = openVolume(list, 0);
        row(destination, "Dest").performClick();
        assertEquals(View.VISIBLE, destination.findViewById(R.id.rLayout_paste).getVisibility());

        paste(destination);
        // Replace overwrites the old file, and settle waits for the copy before the files are
        // read. The source a.txt must remain, because this is a copy.
        dialog().findViewById(R.id.lin_Replace).performClick();
        settle(destination);
        assertEquals("new", read(new File(root, "Dest/a.txt")));
        assertEquals("p", read(new File(root, "Dest/Album/p.jpg")));
        assertEquals("new", read(new File(root, "a.txt")));
        assertEquals(Arrays.asList("Album", "a.txt"), names(destination));

        // About two seconds after the paste, the destination finishes with RESULT_OK. Passing that
        // result to the storage list makes the list finish too.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(destination.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(destination).getResultCode());
        shadowOf(list).receiveResult(destination.getIntent(), Activity.RESULT_OK, null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void pasteCopiesWhileTheScreenStaysFree() throws Exception {
        // a named pipe gives its bytes only when written, as a large file or slow drive gives them late
        File pipe = new File(root, "stream.bin");
        // mkfifo must exit with 0, so this test depends on the mkfifo command being present on the
        // host.
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        new File(root, "Dest").mkdirs();
        DirectoryListActivity source = openInternal();
        select(source, "stream.bin");
        DirectoryListActivity destination = openVolume(startTransfer(source, R.id.iv_copy), 0);
        row(destination, "Dest").performClick();

        // The writer sends the first half, then waits up to 3 seconds for the latch, which the
        // main thread counts down only after the polling loop ends. If the copy ran on the main
        // thread, the paste click would block reading the pipe and the wait would time out.
        // freeWhileCopying would then stay false.
        CountDownLatch screenFree = new CountDownLatch(1);
        boolean[] freeWhileCopying = new boolean[1];
        Thread writer = new Thread(() -> {
            try (FileOutputStream out = new FileOutputStream(pipe)) {
                out.write("da".getBytes());
                freeWhileCopying[0] = screenFree.await(3, TimeUnit.SECONDS);
                out.write("ta".getBytes());
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        writer.start();
        View pasteBar = destination.findViewById(R.id.rLayout_paste);
        pasteBar.performClick();
        // Polls at most 250 times at 20 ms each, about 5 seconds, and idles the main looper each
        // time so posted UI updates, such as hiding the paste bar, can run.
        for (int i = 0; i < 250 && pasteBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            idle();
        }
        screenFree.countDown();
        writer.join();
        settle(destination);
        assertTrue(freeWhileCopying[0]);
        assertEquals("data", read(new File(root, "Dest/stream.bin")));
    }

    @Test
    public void copyRenamesOnClash() throws Exception {
        write(new File(root, "a.txt"), "new");
        DirectoryListActivity source = openInternal();
        select(source, "a.txt");
        // Pasting back into root makes a.txt clash with itself. Choosing rename asks for a new
        // name and writes the copy as b.txt beside the original.
        DirectoryListActivity destination = openVolume(startTransfer(source, R.id.iv_copy), 0);
        paste(destination);
        dialog().findViewById(R.id.lin_rename).performClick();
        answer(R.id.edt_rename_txt, "b.txt", R.id.lin_rename);
        assertEquals("new", read(new File(root, "b.txt")));
        assertEquals(Arrays.asList("a.txt", "b.txt"), names(destination));

        // back on the source screen, its own buttons still serve it
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(source);
        // After the manual resume, the source screen lists b.txt, which was created while another
        // screen was in front.
        select(source, "b.txt");
        source.findViewById(R.id.iv_info).performClick();
        assertEquals("File Name: b.txt", ((TextView) dialog().findViewById(R.id.txt_file_name)).getText().toString());

        // replacing a file with itself leaves it whole
        paste(openVolume(startTransfer(source, R.id.iv_copy), 0));
        // Copying a file onto itself must not empty it: if the target were opened for writing
        // before the source was read, b.txt would lose its bytes.
        dialog().findViewById(R.id.lin_Replace).performClick();
        idle();
        assertEquals("new", read(new File(root, "b.txt")));
    }

    @Test
    public void moveRemovesSourcesAndRefusesSameFolder() throws Exception {
        write(new File(root, "a.txt"), "a");
        write(new File(root, "Album/p.jpg"), "p");
        new File(root, "Dest").mkdirs();
        DirectoryListActivity source = openInternal();
        select(source, "a.txt", "Album");
        // The move's destination first opens at the volume root, which is the folder the items
        // came from, so paste is refused with a toast and nothing moves.
        DirectoryListActivity same = openVolume(startTransfer(source, R.id.iv_move), 0);
        paste(same);
        assertEquals("Cannot move to the same location", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "a.txt").exists());

        row(same, "Dest").performClick();
        // Into Dest the move goes ahead, but removing the sources can end after paste returns. The
        // loop therefore waits up to 100 polls of 20 ms for Album to disappear.
        paste(same);
        for (int i = 0; i < 100 && new File(root, "Album").exists(); i++) {
            Thread.sleep(20);
        }
        assertEquals("a", read(new File(root, "Dest/a.txt")));
        assertEquals("p", read(new File(root, "Dest/Album/p.jpg")));
        assertFalse(new File(root, "a.txt").exists());
        assertFalse(new File(root, "Album").exists());
    }
}
