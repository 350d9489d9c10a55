/*
 * Turns each networkmodel into a list row built from the supplied layout id, writing username,
 * first name, child member value and user id into four text views. Recycled rows keep a ViewHolder
 * in their tag, so view lookups happen only when a row is inflated fresh.
 */
package com.garnorio.shooter.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garnorio.shooter.R;
import com.garnorio.shooter.model.networkmodel;

import java.util.ArrayList;

public class NetworkAdapter1 extends ArrayAdapter<networkmodel> {

    LayoutInflater vi;
    int Resource;
    /**
     * A single holder field is reassigned on every getView call and refers to the row currently
     * being bound.
     */
    ViewHolder holder;
    ArrayList<networkmodel> networklist;
    public NetworkAdapter1(Context context, int resource, ArrayList<networkmodel> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        networklist = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root element's layout params are ignored.
            v = vi.inflate(Resource, null);
            holder.textview = (TextView) v.findViewById(R.id.textview);
            holder.firtsname = (TextView) v.findViewById(R.id.firtsname);
            holder.txtcount = (TextView) v.findViewById(R.id.txtcount);
            holder.txtuid = (TextView) v.findViewById(R.id.txtuid);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Looks up the item by position in the same list handed to super, so the row count and the
        // data stay in step.
        holder.textview.setText(networklist.get(position).getUsername());
        holder.firtsname.setText(networklist.get(position).getFirstname());
        holder.txtcount.setText(networklist.get(position).getChildmember());
        holder.txtuid.setText(networklist.get(position).getUserid());

        return v;
    }

    class ViewHolder {
        public TextView textview,firtsname,txtcount,txtuid;

    }
}
