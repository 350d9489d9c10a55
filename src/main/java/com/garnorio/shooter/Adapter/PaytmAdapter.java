/*
 * Shows a list of withdrawal records, one inflated row per PaytmModel. Each row shows the amount
 * with an "Rs " prefix, a status label coloured by state, the mobile number, the time and the
 * payment method name. Rows are recycled through convertView, with their text views cached in a
 * ViewHolder kept in the view's tag.
 */
package com.garnorio.shooter.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.shooter.R;
import com.garnorio.shooter.model.PaytmModel;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class PaytmAdapter extends ArrayAdapter<PaytmModel> {

    LayoutInflater vi;
    int Resource;
    /**
     * A single holder field is reassigned on every getView call. It holds the views of the row
     * being bound at that moment.
     */
    ViewHolder holder;
    ArrayList<PaytmModel> paytmlist;

    public PaytmAdapter(Context context, int resource, ArrayList<PaytmModel> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        paytmlist = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            // The row is inflated without a parent, so root layout params from the XML are not
            // applied.
            v = vi.inflate(Resource, null);
            holder.txtamount = (TextView) v.findViewById(R.id.txtamount);
            holder.txstatus = (TextView) v.findViewById(R.id.txtstatus);
            holder.mobileno = (TextView) v.findViewById(R.id.txtmob);
            holder.txttime = (TextView) v.findViewById(R.id.txttime);
            holder.txtmethodname = (TextView) v.findViewById(R.id.txtmethodname);
            v.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) v.getTag();
        }
        // The amount is concatenated after "Rs ". For example, a withdraw amount of "500" is shown
        // as "Rs 500".
        holder.txtamount.setText("Rs "+paytmlist.get(position).getWithdrawamount());
        // The status is compared as text. "true" shows Success on green and "false" shows Pending
        // on orange, while any other string changes neither the label nor its background.
        if (paytmlist.get(position).getStatus().equals("true"))
        {
            holder.txstatus.setText("Success");
            holder.txstatus.setBackgroundResource(R.color.green);
        }
        if (paytmlist.get(position).getStatus().equals("false"))
        {
            holder.txstatus.setText("Pending");
            holder.txstatus.setBackgroundResource(R.color.orange);
        }
        // The mobile number, time and method name are shown as returned by the model, with no
        // formatting.
        holder.mobileno.setText(paytmlist.get(position).getMobileno());
        holder.txttime.setText(paytmlist.get(position).getTime());
        holder.txtmethodname.setText(paytmlist.get(position).getPaymentMethod());


        return v;
    }

    private class DownloadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    static class ViewHolder {
        public ImageView imageview;
        public TextView txtamount,txttime,txstatus,txtmethodname,mobileno,tvtime,tvdn,tvmonth,tvday;


    }

}
