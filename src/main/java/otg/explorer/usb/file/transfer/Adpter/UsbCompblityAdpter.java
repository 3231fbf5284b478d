/*
 * Lists USB devices with their name, status text and a checkbox whose state lives on each
 * UsbDeviceModel. Ticks therefore survive scrolling and can be read back from the same list the
 * caller passed in.
 */
package otg.explorer.usb.file.transfer.Adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import otg.explorer.usb.file.transfer.Model.UsbDeviceModel;
import otg.explorer.usb.file.transfer.R;

public class UsbCompblityAdpter extends RecyclerView.Adapter<UsbCompblityAdpter.ViewHolder> {

    private List<UsbDeviceModel> deviceList;

    public UsbCompblityAdpter(List<UsbDeviceModel> deviceList) {
        this.deviceList = deviceList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_usb_device, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UsbDeviceModel device = deviceList.get(position);
        holder.tv_device_name.setText(device.getName());

        // Remove old listener to avoid recycled view bugs
        holder.chk_select.setOnCheckedChangeListener(null);
        // This holder may still carry the listener of the device it showed before; without
        // clearing it, setChecked would write this device's state into that other model.
        holder.chk_select.setChecked(device.isChecked());

        holder.tv_status.setText(device.getStatus());

        // Writes straight into the model, the only place where the tick is stored.
        holder.chk_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
            device.setChecked(isChecked);
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_device_name;
        AppCompatCheckBox chk_select;
        TextView tv_status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_device_name = itemView.findViewById(R.id.tv_device_name);
            chk_select = itemView.findViewById(R.id.chk_select);
            tv_status = itemView.findViewById(R.id.tv_status);
        }
    }
}
