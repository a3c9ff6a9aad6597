/*
 * Shows a list of camera history records as rows of the camera_history_list layout in a
 * RecyclerView. The constructor stores the caller's list as it is, without copying it, and
 * getItemCount reads that list's size, so the row count follows whatever the caller's list holds.
 * Each bind fills the text fields, putting "Not Available" in place of empty values. It sets the
 * strip colour from whether the row position is odd or even. It loads the QR image through Picasso
 * only when an image name is present, and a tap on that image opens ImageViewActivity with the
 * full image URL.
 */
package com.info.bhopaleye.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.info.bhopaleye.Activity.ImageViewActivity;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.UrlUtil;
import com.info.bhopaleye.Dto.CameraHistoryDto;
import com.info.bhopaleye.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CameraHistoryAdapter extends RecyclerView.Adapter<CameraHistoryAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, held by reference. The adapter does not call any notify method itself, so
     * whoever changes this list must tell the RecyclerView.
     */
    List<CameraHistoryDto.DTList> cameraHistoryList;
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_lat,txt_date_time,txt_no_camera,txt_camera_url,txt_location,txt_background,txt_camera_available,
                txt_camera_company_name;
        ImageView iv_qr_code;



        /**
         * Looks up each child view once per inflated row, so later binds reuse these references
         * instead of searching the view tree again.
         */
        public ViewHolder(View view) {
            super(view);
            txt_date_time=view.findViewById(R.id.txt_date_time);
            txt_no_camera=view.findViewById(R.id.txt_no_camera);
            txt_camera_url=view.findViewById(R.id.txt_camera_url);
            txt_location=view.findViewById(R.id.txt_location);
            txt_background=view.findViewById(R.id.txt_background);
            txt_camera_available=view.findViewById(R.id.txt_camera_available);
            txt_camera_company_name=view.findViewById(R.id.txt_camera_company_name);
            iv_qr_code=view.findViewById(R.id.iv_qr_code);
        }
    }

    public CameraHistoryAdapter(Context con, List<CameraHistoryDto.DTList> list) {

        this.context = con;

        this.cameraHistoryList = list;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camera_history_list, parent,
                        false);



        return new CameraHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Log.e("WO ID" ,""+cameraHistoryList.get(position).getCameraurl());
        // A URL is shown only when checkString returns something other than an empty string; in
        // every other case the row reads "Not Available".
        if(!CommonFunctions.checkString(cameraHistoryList.get(position).getCameraurl(),"").equals("")){
            holder.txt_camera_url.setText(cameraHistoryList.get(position).getCameraurl());
        }else{
            holder.txt_camera_url.setText("Not Available");
        }

        if(!CommonFunctions.checkString(cameraHistoryList.get(position).getCameraname(),"").equals("")){
            holder.txt_camera_company_name.setText(cameraHistoryList.get(position).getCameraname());
        }else{
            holder.txt_camera_company_name.setText("Not Available");
        }
        // isIsinternet returns a plain boolean, so every row ends up with either "Yes" or "No".
        if(cameraHistoryList.get(position).isIsinternet()==true){
            holder.txt_camera_available.setText("Yes");
        }else if(cameraHistoryList.get(position).isIsinternet()==false){
            holder.txt_camera_available.setText("No");
        }
        holder.txt_no_camera.setText(cameraHistoryList.get(position).getNoofcamera());
        holder.txt_location.setText(cameraHistoryList.get(position).getLocation());
        // CommonFunctions formats the stored creation date into display text before it is shown.
        holder.txt_date_time.setText(CommonFunctions.getDateInTextFormat(cameraHistoryList.get(position).getCreateddate()));

        // Rows alternate colours by position: position 0 gets "#a154ff", position 1 gets
        // "#4CAF50", position 2 gets "#a154ff" again, and so on. Both branches set a colour, so a
        // recycled row never keeps its old one.
        if (position % 2 == 1) {


                holder.txt_background.setBackgroundColor(Color.parseColor("#4CAF50"));



        } else {


                holder.txt_background.setBackgroundColor(Color.parseColor("#a154ff"));


        }

        try{



            // Hiding the view for a null or empty name also clears a recycled row that last showed
            // another entry's QR image.
            if(cameraHistoryList.get(position).getQrcodeimage()==null || cameraHistoryList.get(position).getQrcodeimage().equalsIgnoreCase("")){

                holder.iv_qr_code.setVisibility(View.GONE);
            }else{
                holder.iv_qr_code.setVisibility(View.VISIBLE);

                // The "noimage" drawable is shown while the image loads and again if loading
                // fails, so the row never shows a blank area in either case.
                Picasso.with(context)
                        .load(UrlUtil.QR_CODE_IMAGE_URL + cameraHistoryList.get(position).getQrcodeimage())
                        .placeholder(R.drawable.noimage)   // optional
                        .error(R.drawable.noimage)      // optional
                        .into(holder.iv_qr_code, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError() {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener uses the position captured at bind time and sends ImageViewActivity the
        // base URL joined to the image name under the key "imageName".
        holder.iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent=new Intent(context, ImageViewActivity.class);
                intent.putExtra("imageName",UrlUtil.QR_CODE_IMAGE_URL+cameraHistoryList.get(position).getQrcodeimage());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return cameraHistoryList.size();
    }
}
