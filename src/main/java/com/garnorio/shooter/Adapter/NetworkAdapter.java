/*
 * Binds each networkmodel in the list to one row of the given layout, filling four text views with
 * its username, first name, child member value and user id. A ViewHolder stored as the row's tag
 * is reused when convertView is recycled, so findViewById runs only when a row is first inflated.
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

public class NetworkAdapter extends ArrayAdapter<networkmodel> {

    LayoutInflater vi;
    int Resource;
    /**
     * This holder is shared by all getView calls and points to whichever row was bound last. It is
     * only used inside a single call.
     */
    ViewHolder holder;
    ArrayList<networkmodel> networklist;
    public NetworkAdapter(Context context, int resource, ArrayList<networkmodel> objects) {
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
            // The row is inflated with no parent, so the root view's layout params from the XML
            // are not applied.
            v = vi.inflate(Resource, null);
            holder.textview = (TextView) v.findViewById(R.id.textview);
            holder.firtsname = (TextView) v.findViewById(R.id.firtsname);
            holder.txtcount = (TextView) v.findViewById(R.id.txtcount);
            holder.txtuid = (TextView) v.findViewById(R.id.txtuid);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Rows read networklist by position. This is the same list passed to the superclass, so
        // getCount and getView agree on its size.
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
