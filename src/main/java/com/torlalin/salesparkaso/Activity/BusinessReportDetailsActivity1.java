/*
 * Lists business report rows, lets the user tick them, and passes the ticked ids to a confirmation
 * bottom sheet. allocateMemory builds ten rows in code with ids "1" to "10" and otherwise
 * identical values, then gives them to the adapter together with a callback. That callback keeps
 * submitBusinessReportIdList and the submit button's visibility in step with the adapter's two
 * selection flags. setEvents wires the back arrow and the submit button, which opens
 * BottomSheetForConfirmBusinessReports only while CheckInternetConnection reports a connection.
 */
package com.torlalin.salesparkaso.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Adapter.BusinessReportDetailsAdapter;
import com.torlalin.salesparkaso.Fragment.BottomSheetForConfirmBusinessReports;
import com.torlalin.salesparkaso.Model.BusinessReportDetailsModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.CheckInternetConnection;

import java.util.ArrayList;
import java.util.List;

public class BusinessReportDetailsActivity1 extends AppCompatActivity {
    Context ctx=BusinessReportDetailsActivity1.this;
    ImageView backEdit;
    CheckInternetConnection chkconnection;
    RecyclerView recBusinessReportDetails;
    BusinessReportDetailsAdapter businessReportDetailsAdapter;
     Button btnSubmitBusinessReportDetails;
     ArrayList<BusinessReportDetailsModel>businessReportDetailsModels;
    /**
     * Holds the ids of ticked rows in the order they were ticked; final fixes only the reference,
     * so the callback changes its contents. An ArrayList accepts duplicates.
     */
    final List<String>submitBusinessReportIdList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_report_details1);
        allocateMemory();
        setEvents();
    }

    private void setEvents() {
        backEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    btnSubmitBusinessReportDetails.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Without a connection the tap does nothing, and no message is shown.
            if(chkconnection.CheckInternetConnection()) {
                BottomSheetForConfirmBusinessReports bottomSheetForConfirmBusinessReports = new BottomSheetForConfirmBusinessReports(ctx);
                Bundle bundle = new Bundle();
                // The ids go over as one string from List.toString, e.g. ticking rows 2 and 5
                // gives "[2, 5]", so the sheet receives text, not a list.
                bundle.putString("business_report_id_list",submitBusinessReportIdList.toString());
                bottomSheetForConfirmBusinessReports.setArguments(bundle);
                bottomSheetForConfirmBusinessReports.show(getSupportFragmentManager(), "BottomSheet for Delete journey Plan");

            }
        }
    });
    }

    void allocateMemory() {

        backEdit = findViewById(R.id.backedit_business_report_details);
        recBusinessReportDetails = findViewById(R.id.rec_business_report_details);
        btnSubmitBusinessReportDetails = findViewById(R.id.btn_submit_business_report_details);
        chkconnection = new CheckInternetConnection(ctx);
        businessReportDetailsModels = new ArrayList<>();
        recBusinessReportDetails.setLayoutManager(new LinearLayoutManager(BusinessReportDetailsActivity1.this));

        // Only the first argument, the id, differs between rows; the last argument is false for
        // every row.
        businessReportDetailsModels.add(new BusinessReportDetailsModel("1","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("2","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("3","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("4","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("5","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("6","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("7","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("8","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("9","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsModels.add(new BusinessReportDetailsModel("10","15","250","100","10%","22 Dec, 2024",false));
        businessReportDetailsAdapter = new BusinessReportDetailsAdapter(ctx, businessReportDetailsModels, new BusinessReportDetailsAdapter.OnItemClicked() {
            @Override
            public void OnItemClickForSubmit(BusinessReportDetailsModel businessReportDetails, Boolean selected, Boolean isSelected) {
                // isSelected decides whether this row's id is added or removed; remove(Object)
                // drops only the first matching entry, so an id added twice stays listed once.
                if (isSelected){
                    String businessReportDetailsId = businessReportDetails.getBusinessReportDetailsId();
                    submitBusinessReportIdList.add(businessReportDetailsId);
                }else{
                    String businessReportDetailsId = businessReportDetails.getBusinessReportDetailsId();
                    submitBusinessReportIdList.remove(businessReportDetailsId);

                }

                // selected is checked after the list update and sets the button's visibility; when
                // it is false the list is also cleared, so ["3"] with an unticked row and selected
                // false ends as [].
                if (selected){
                    btnSubmitBusinessReportDetails.setVisibility(View.VISIBLE);
                }else if (!selected) {
                    btnSubmitBusinessReportDetails.setVisibility(View.INVISIBLE);
                    submitBusinessReportIdList.clear();
                }

            }
        });
        // The adapter is attached last, so the list and callback exist before any row can be
        // tapped.
        recBusinessReportDetails.setAdapter(businessReportDetailsAdapter);

    }
}
