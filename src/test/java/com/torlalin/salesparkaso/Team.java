package com.torlalin.salesparkaso;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torlalin.salesparkaso.Model.UserDetailsModel;

import org.robolectric.RuntimeEnvironment;

/** What the tests of the ASO's team screens share: the login's token, list rows. */
public final class Team {

    private Team() {
    }

    /** The logged-in user's api token, as the login stored it. */
    public static String token() {
        return new Gson().fromJson(RuntimeEnvironment.getApplication().getSharedPreferences("SaleSparkApp", Context.MODE_PRIVATE)
                .getString("MyObject", ""), UserDetailsModel.class).getApitoken();
    }

    /** Lays the list out on a phone-sized screen and returns its row at this position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
