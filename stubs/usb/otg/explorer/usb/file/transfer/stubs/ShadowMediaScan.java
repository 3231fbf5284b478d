/*
 * Part of the USB drive stand-in: the documents provider asks the media store to scan what it
 * writes; there is no media store here, so the scan does nothing.
 */
package otg.explorer.usb.file.transfer.stubs;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

@Implements(MediaStore.class)
public class ShadowMediaScan extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return null;
    }
}
