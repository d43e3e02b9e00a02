package com.ixranix;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One offer of CreateManageOfferFragment's list ("from" = "fromEdit"): its picture, description,
 * start date and status, from the arguments offerid, description, start_date, offerimage and
 * status. Nothing here sends to the list's handler the caller passes.
 */
public class CreateOfferFragment extends RootFragment {
    View v;

    public CreateOfferFragment() {
    }

    public CreateOfferFragment(Handler hManageOffer) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.create_offer, container, false);
        init();
        return v;
    }

    public void init() {
        Bundle extras = getArguments();
        if (extras == null)
            return;
        logI("CreateOfferFragment offer==>" + extras.getString("offerid") + " from==>" + extras.getString("from"));
        ((TextView) v.findViewById(R.id.lblOfferDesc)).setText(extras.getString("description"));
        ((TextView) v.findViewById(R.id.lblStartDate)).setText(extras.getString("start_date"));
        ((TextView) v.findViewById(R.id.lblStatus)).setText("Y".equalsIgnoreCase(extras.getString("status")) ? "Active" : "InActive");
        ImageLoader.getInstance().displayImage(extras.getString("offerimage"), (ImageView) v.findViewById(R.id.imgOffer));
    }
}
