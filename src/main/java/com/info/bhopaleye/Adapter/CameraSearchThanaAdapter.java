/*
 * Shows camera search results in the camera_history_list layout, with extra fields on top of the
 * history rows: the owner's name and mobile number, the location type, and a strip coloured from
 * the record's colour value. Each row has a checkbox that adds or removes the entry's share text
 * in the static list MapViewSearchRadiusActivity.arrayListCheckbox. After each change it rebuilds
 * the joined string MapViewSearchRadiusActivity.arrayData. The share text is built from the name,
 * the mobile number, the location and a Google Maps query URL with the latitude and longitude. The
 * same string is rebuilt when setting the checkbox state, when adding and when removing, so its
 * format must match exactly in all three places, or the contains and remove checks will not find
 * it.
 */
package com.info.bhopaleye.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.info.bhopaleye.Activity.ImageViewActivity;
import com.info.bhopaleye.Activity.MapViewSearchRadiusActivity;
import com.info.bhopaleye.Commanfunction.CommonFunctions;
import com.info.bhopaleye.Commanfunction.UrlUtil;
import com.info.bhopaleye.Dto.CameraSearhThanaDTO;
import com.info.bhopaleye.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CameraSearchThanaAdapter extends RecyclerView.Adapter<CameraSearchThanaAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's list, stored without a copy. getItemCount and every listener read it directly.
     */
    List<CameraSearhThanaDTO> cameraSearchList;

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_lat,txt_date_time,txt_no_camera,txt_camera_url,txt_location,txt_background,txt_camera_available,
                text_name,txt_mobileno,txt_cameraType,
                txt_camera_company_name;
        ImageView iv_qr_code;
        LinearLayout ll_camera_type;
        CheckBox checkbox;



        /**
         * The layout must contain every id looked up here. findViewById returns null for an id it
         * cannot find, and the later setText or setChecked calls on that view would then throw.
         */
        public ViewHolder(View view) {
            super(view);

            txt_mobileno=view.findViewById(R.id.txt_mobileno);
            text_name=view.findViewById(R.id.text_name);
            txt_date_time=view.findViewById(R.id.txt_date_time);
            txt_no_camera=view.findViewById(R.id.txt_no_camera);
            txt_camera_url=view.findViewById(R.id.txt_camera_url);
            txt_location=view.findViewById(R.id.txt_location);
            txt_cameraType=view.findViewById(R.id.txt_camera_type);
            txt_background=view.findViewById(R.id.txt_background);
            txt_camera_available=view.findViewById(R.id.txt_camera_available);
            txt_camera_company_name=view.findViewById(R.id.txt_camera_company_name);
            iv_qr_code=view.findViewById(R.id.iv_qr_code);
            ll_camera_type=view.findViewById(R.id.ll_camera_type);
            checkbox=view.findViewById(R.id.checkbox);
        }
    }

    public CameraSearchThanaAdapter(Context con, List<CameraSearhThanaDTO> list) {

        this.context = con;

        this.cameraSearchList = list;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflates the same layout as the history adapter, so that layout must also hold the extra
        // views this holder looks up.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.camera_history_list, parent,
                        false);



        return new CameraSearchThanaAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.e("WO ID" ,""+cameraSearchList.get(position).getCameraurl());
        if(!CommonFunctions.checkString(cameraSearchList.get(position).getCameraurl(),"").equals("")){
            holder.txt_camera_url.setText(cameraSearchList.get(position).getCameraurl());
        }else{
            holder.txt_camera_url.setText("Not Available");
        }


        if(!CommonFunctions.checkString(cameraSearchList.get(position).getCameraname(),"").equals("")){
            holder.txt_camera_company_name.setText(cameraSearchList.get(position).getCameraname());
        }else{
            holder.txt_camera_company_name.setText("Not Available");
        }

        if(cameraSearchList.get(position).isIsinternet()==true){
            holder.txt_camera_available.setText("Yes");
        }else if(cameraSearchList.get(position).isIsinternet()==false){
            holder.txt_camera_available.setText("No");
        }
        holder.txt_no_camera.setText(cameraSearchList.get(position).getNoofcamera());
        holder.txt_location.setText(cameraSearchList.get(position).getLocation());
        holder.txt_cameraType.setText(cameraSearchList.get(position).getLocationtype());
        holder.text_name.setText(cameraSearchList.get(position).getName());

        // An empty mobile number shows "NA". The share text still uses the raw value from
        // getMobilenumber.
        if(!CommonFunctions.checkString(cameraSearchList.get(position).getMobilenumber(),"").equals("")){
            holder.txt_mobileno.setText(cameraSearchList.get(position).getMobilenumber());
        }else{
            holder.txt_mobileno.setText("NA");
        }

        holder.txt_date_time.setText(CommonFunctions.getDateInTextFormat(cameraSearchList.get(position).getCreateddate()));


        // Only the values "green", "red", "blue" and "orange" are matched, ignoring case. Any
        // other value sets no colour here, and the strip keeps whatever background it already had.
        if(cameraSearchList.get(position).getColor().equalsIgnoreCase("green")){
            holder.ll_camera_type.setBackgroundColor(Color.parseColor("#32CD32"));
        }
        else  if(cameraSearchList.get(position).getColor().equalsIgnoreCase("red")){
            holder.ll_camera_type.setBackgroundColor(Color.parseColor("#ff0000"));
        }
       else  if(cameraSearchList.get(position).getColor().equalsIgnoreCase("blue")){
            holder.ll_camera_type.setBackgroundColor(Color.parseColor("#0040ff"));
        }
        else  if(cameraSearchList.get(position).getColor().equalsIgnoreCase("orange")){
            holder.ll_camera_type.setBackgroundColor(Color.parseColor("#ff9900"));
        }

        // A new listener is attached on every bind, replacing the one from any earlier entry. The
        // checkbox shows whether this entry's share text is in the selection, so a recycled row
        // does not keep another entry's state.
        holder.checkbox.setChecked(MapViewSearchRadiusActivity.arrayListCheckbox.contains(cameraSearchList.get(position).getName()+ " ("+cameraSearchList.get(position).getMobilenumber()+") "+cameraSearchList.get(position).getLocation()+"(" + "https://maps.google.com/maps?f=q&t=m&q=" + cameraSearchList.get(position).getLatitude() + "+" +  cameraSearchList.get(position).getLongitude() + ")"));
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the state after the click has already toggled the checkbox, so true means
                // the user has just checked it.
                boolean checked = holder.checkbox.isChecked();

                // Adds or removes this entry's share text in the map screen's selection
                for(int i=0;i<cameraSearchList.size();i++){

                    // The loop body never reads anything that depends on i except the insert
                    // index. On the first pass an absent entry is inserted at index 0, and every
                    // later pass finds it already present. New selections therefore go to the
                    // front: with ["A"] selected, checking B gives ["B", "A"].
                    if (checked == true) {

                        Log.e("arrayListCheckbox--------------if condition",""+MapViewSearchRadiusActivity.arrayListCheckbox.size());
                        if(!MapViewSearchRadiusActivity.arrayListCheckbox.contains(cameraSearchList.get(position).getName()+ " ("+cameraSearchList.get(position).getMobilenumber()+") "+cameraSearchList.get(position).getLocation()+"(" + "https://maps.google.com/maps?f=q&t=m&q=" + cameraSearchList.get(position).getLatitude() + "+" +  cameraSearchList.get(position).getLongitude() + ")")){

                            MapViewSearchRadiusActivity.arrayListCheckbox.add(i, cameraSearchList.get(position).getName()+ " ("+cameraSearchList.get(position).getMobilenumber()+") "+cameraSearchList.get(position).getLocation()+"(" + "https://maps.google.com/maps?f=q&t=m&q=" + cameraSearchList.get(position).getLatitude() + "+" +  cameraSearchList.get(position).getLongitude() + ")");

                        }

                        // ArrayList.toString gives "[B, A]". Stripping the brackets and trimming
                        // leaves "B, A", the comma-separated text stored in arrayData.
                        MapViewSearchRadiusActivity.arrayData=MapViewSearchRadiusActivity.arrayListCheckbox.toString().replace("[", "").replace("]", "").trim();

                    } else {

                        Log.e("arrayListCheckbox--------------else condition",""+MapViewSearchRadiusActivity.arrayListCheckbox.size());
                        // remove(Object) takes out one matching entry per pass, so the loop can
                        // remove up to as many copies as the list has rows.
                        MapViewSearchRadiusActivity.arrayListCheckbox.remove(cameraSearchList.get(position).getName()+ " ("+cameraSearchList.get(position).getMobilenumber()+") "+cameraSearchList.get(position).getLocation()+"(" + "https://maps.google.com/maps?f=q&t=m&q=" + cameraSearchList.get(position).getLatitude() + "+" +  cameraSearchList.get(position).getLongitude() + ")");
                        MapViewSearchRadiusActivity.arrayData=MapViewSearchRadiusActivity.arrayListCheckbox.toString().replace("[", "").replace("]", "").trim();

                    }
                }
            }
        });

        // Alternates by position, as in the history list, but odd rows here use "#ff33cc" and even
        // rows use "#a154ff".
        if (position % 2 == 1) {


            holder.txt_background.setBackgroundColor(Color.parseColor("#ff33cc"));



        } else {


            holder.txt_background.setBackgroundColor(Color.parseColor("#a154ff"));


        }

        try{



            // A null or empty image name hides the view, so a recycled row cannot keep showing
            // another entry's QR image.
            if(cameraSearchList.get(position).getQrcodeimage()==null || cameraSearchList.get(position).getQrcodeimage().equalsIgnoreCase("")){

                holder.iv_qr_code.setVisibility(View.GONE);
            }else{
                holder.iv_qr_code.setVisibility(View.VISIBLE);

                Picasso.with(context)
                        .load(UrlUtil.QR_CODE_IMAGE_URL + cameraSearchList.get(position).getQrcodeimage())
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

        // The tap opens ImageViewActivity with the base URL joined to the image name taken at the
        // captured position. When that name is empty the view is GONE, so it cannot be tapped.
        holder.iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent=new Intent(context, ImageViewActivity.class);
                intent.putExtra("imageName",UrlUtil.QR_CODE_IMAGE_URL+cameraSearchList.get(position).getQrcodeimage());
                context.startActivity(intent);
            }
        });



    }








    @Override
    public int getItemCount() {
        // Reads the size of the shared list, so changes made to the caller's list appear only
        // after the RecyclerView is notified.
        return cameraSearchList.size();
    }
}
