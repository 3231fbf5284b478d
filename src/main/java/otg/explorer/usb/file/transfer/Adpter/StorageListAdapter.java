/*
 * Shows one card per storage volume, with its description, path, internal or removable type, used
 * and remaining space, and a usage percentage. A tap on a removable volume passes its path to the
 * hosting activity to request access. A tap on an internal volume opens a directory listing for
 * that path through the activity's result launcher. copyTime, when set, is passed along either
 * way.
 */
package otg.explorer.usb.file.transfer.Adpter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import otg.explorer.usb.file.transfer.Activity.AvailableStorageActivity;
import otg.explorer.usb.file.transfer.Activity.DirectoryListActivity;
import otg.explorer.usb.file.transfer.Model.StorageDeviceModel;
import otg.explorer.usb.file.transfer.R;

public class StorageListAdapter extends RecyclerView.Adapter<StorageListAdapter.VolumeViewHolder> {

    List<StorageDeviceModel> list_storge_volume;
    Context context;
    /**
     * Stays 0 when the two-argument constructor is used; only a positive value is put into the
     * directory screen's intent.
     */
    private long copyTime;

    public StorageListAdapter(List<StorageDeviceModel> list_storge_volume, Context context) {
        this.list_storge_volume = list_storge_volume;
        this.context = context;
    }

    public StorageListAdapter(List<StorageDeviceModel> list_storge_volume, AvailableStorageActivity context, long copyTime) {
        this.list_storge_volume = list_storge_volume;
        this.context = context;
        this.copyTime = copyTime;
    }

    @NonNull
    @Override
    public VolumeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_storage_volume, parent, false);
        return new VolumeViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull VolumeViewHolder holder, int position) {
        StorageDeviceModel volume = list_storge_volume.get(position);

        // Title
        holder.tv_titile.setText(volume.getDescription());

        // Path
        String path = volume.getPath();
        holder.tv_path.setText(volume.getPath());

        // Type
        holder.tv_type.setText(volume.isRemovable() ? "Removable (OTG/SD)" : "Internal");

        // Set icon based on type
        if (volume.isRemovable()) {
            holder.iv_device.setImageResource(R.drawable.ic_removeble);
        } else {
            holder.iv_device.setImageResource(R.drawable.ic_phone);
        }

        // Sizes in bytes
        long totalBytes = volume.getTotalSize();
        long usedBytes = volume.getUsedSize();
        // Free space is derived as total minus used rather than read from the model. The
        // percentage falls back to 0 when the total is zero, avoiding a division by zero; e.g. 48
        // GB used of 64 GB gives 75.0.
        long freeBytes = totalBytes - usedBytes;

        // Calculate percentage
        double usedPercentage = (totalBytes > 0) ? ((double) usedBytes / totalBytes) * 100 : 0;

        // Format sizes for display
        holder.tv_used.setText(Formatter.formatFileSize(context, usedBytes) + " Used");
        // Formatter.formatFileSize chooses the unit for the context.
        holder.tv_remine_space.setText(Formatter.formatFileSize(context, freeBytes) + " Remaining");
        // The text keeps one decimal while the bar gets the value cast to int, so 74.96 shows as
        // 75.0% beside a bar set to 74.
        holder.tv_percent.setText(String.format(Locale.getDefault(), "%.1f%%", usedPercentage));

        // ProgressBar
        holder.pgBar_storge.setProgress((int) usedPercentage);

        holder.itemView.setOnClickListener(v -> {
            // The cast is unchecked, so for removable rows the context must be an
            // AvailableStorageActivity.
            if (volume.isRemovable()) {
                ((AvailableStorageActivity) context).requestOtgAccessIfNeeded(path, copyTime);
            } else {
                // The path travels in the "path" extra, and launching through pasteResultLauncher
                // sends the result back to that activity.
                if (context instanceof AvailableStorageActivity) {
                    Intent intent = new Intent(context, DirectoryListActivity.class);
                    intent.putExtra("path", path);
                    if (copyTime > 0) {
                        intent.putExtra("copy_time", copyTime);
                    }
                    ((AvailableStorageActivity) context).pasteResultLauncher.launch(intent);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return list_storge_volume.size();
    }

    private double bytesToGb(long bytes) {
        return bytes / (1024.0 * 1024 * 1024);
    }

    public class VolumeViewHolder extends RecyclerView.ViewHolder {
        TextView tv_titile, tv_path, tv_type, tv_remine_space, tv_percent, tv_used;

        ProgressBar pgBar_storge;

        ImageView iv_device;

        public VolumeViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_titile = itemView.findViewById(R.id.tv_titile);
            tv_path = itemView.findViewById(R.id.tv_path);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_remine_space = itemView.findViewById(R.id.tv_remine_space);
            tv_percent = itemView.findViewById(R.id.tv_percent);
            pgBar_storge = itemView.findViewById(R.id.pgBar_storge);
            iv_device = itemView.findViewById(R.id.iv_device);
            tv_used = itemView.findViewById(R.id.tv_used);
        }
    }
}
