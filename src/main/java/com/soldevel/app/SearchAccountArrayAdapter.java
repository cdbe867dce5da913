/*
 * List adapter that renders each Account as one search-result row showing name, IC numbers, joined
 * address, ids, distance and a remark marker. getView reuses a recycled row when one is given and
 * otherwise inflates the layout through the context, which must be an Activity. The latitude
 * passed to the constructor decides whether distances are shown. Rows alternate between two
 * background colours by position.
 */
package com.soldevel.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldevel.app.Objects.Account;

import java.util.List;

public class SearchAccountArrayAdapter extends ArrayAdapter<Account> {

    Context mContext;
    int layoutResourceId;
    List<Account> data = null;
    LayoutInflater inflater;

    /**
     * Location passed in by the caller. Only curlat is read, to decide whether the distance text
     * is shown.
     */
    double curlat;
    double curlng;

    public SearchAccountArrayAdapter(Context context, int layoutResourceId,
                                     List<Account> mdata, double lat, double lng) {

        super(context, layoutResourceId, mdata);
        this.inflater = LayoutInflater.from(context);
        this.data = mdata;
        this.layoutResourceId = layoutResourceId;
        this.mContext = context;
        this.curlat = lat;
        this.curlng = lng;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {

            // The context is cast to Activity here, so a non-Activity context fails with
            // ClassCastException on the first inflation.
            LayoutInflater inflater = ((Activity) mContext)
                    .getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
        }
        Account account = data.get(position);
        // A failure while setting the name, such as a null name, is only logged, and the rest of
        // the row is still filled.
        try {
            TextView name = (TextView) row.findViewById(R.id.txtCustomerNameShow);
            name.setText(account.getName().trim());


        } catch (Exception ex) {
            Log.d("test", ex.getMessage());
        }

        TextView newic = (TextView) row.findViewById(R.id.txtNewICShow);
        newic.setText(account.getNewIC());
        TextView oldic = (TextView) row.findViewById(R.id.txtOldICShow);
        oldic.setText(account.getOldIC());
        // An empty old IC hides its whole line. The else branch makes it visible again because a
        // recycled row may have been hidden for an earlier account.
        if (oldic.getText().equals("")) {
            LinearLayout ll = (LinearLayout) row.findViewById(R.id.llOldIC);
            ll.setVisibility(View.GONE);
        } else {
            row.findViewById(R.id.llOldIC).setVisibility(View.VISIBLE);
        }
        TextView address = (TextView) row.findViewById(R.id.txtAddress);
        String Address = account.getAddress();
        // Non-empty parts are appended with commas. For example, address "1 Main St", an empty
        // city, postcode "12345" and state "North" give "1 Main St,12345,North".
        if (!account.getCity().equals("")) {
            Address += "," + account.getCity();
        }
        if (!account.getPostcode().equals("")) {
            Address += "," + account.getPostcode();
        }
        if (!account.getState().equals("")) {
            Address += "," + account.getState();
        }
        address.setText(Address);

        TextView debtorid = (TextView) row.findViewById(R.id.txtdebtoridShow);
        debtorid.setText(String.valueOf(account.getId()));

        TextView debtorContactID = (TextView) row.findViewById(R.id.txtDebtorContactIDShow);
        debtorContactID.setText(String.valueOf(account.getDebtorContactID()));

        String value;
        // A latitude above zero shows the distance, so 3.5 displays as "~ 3.5KM". A latitude of
        // zero or below leaves the distance text empty.
        if (this.curlat > 0) {
            value = "~ " + String.valueOf(account.getDistance()) + "KM";
        } else {
            if (this.curlat <= 0) {
                value = "";
            } else {
                value = "Unknown";
            }
        }
        TextView distance = (TextView) row.findViewById(R.id.txtdistanceShow);
        distance.setText(value);
        ImageView iv = (ImageView) row.findViewById(R.id.imageviewdone);
        // view icon if there is any status
        if (account.getRemarkcount() > 0) {
            // INVISIBLE rather than GONE keeps the icon's space in the row whether or not the
            // account has remarks.
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
        // alternate row colours
        if (position % 2 == 1) {
            // odd
            row.setBackgroundColor(Color.rgb(215, 222, 224));
        } else {
            // even
            row.setBackgroundColor(Color.WHITE);
        }

        return row;
    }

}
