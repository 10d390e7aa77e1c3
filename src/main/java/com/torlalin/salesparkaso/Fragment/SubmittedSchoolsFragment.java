package com.torlalin.salesparkaso.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlalin.salesparkaso.Adapter.SchoolSubmittedAdapter;
import com.torlalin.salesparkaso.Model.SchoolModel;
import com.torlalin.salesparkaso.R;
import com.torlalin.salesparkaso.util.ParsingData;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the submitted schools, or a message when there are none. It follows the same pattern as
 * the not-submitted screen, but builds its adapter with true instead of false.
 */
public class SubmittedSchoolsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * These are static, so all instances share the lists and seId. Each constructor call refills
     * submittedSchools in place.
     */
    static List<SchoolModel> submittedSchools;
    static List<SchoolModel> displayedSubmittedSchools;
    RecyclerView recyclerView;
    ParsingData parsingData;
    SchoolSubmittedAdapter schoolSubmittedAdapter;
    TextView noSchoolFoundMsg;
    static String seId;

    public SubmittedSchoolsFragment() {
        if (submittedSchools == null) submittedSchools = new ArrayList<>();
    }

    public SubmittedSchoolsFragment(String seId, List<SchoolModel> submittedSchoolsArray) {
        this.seId = seId;
        // The caller's list is copied, so its later changes only arrive through updateList.
        List<SchoolModel> copy = new ArrayList<>(submittedSchoolsArray);
        if (submittedSchools == null) {
            submittedSchools = copy;
        } else {
            submittedSchools.clear();
            submittedSchools.addAll(copy);
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubmittedSchoolsFragment.
     */
    public static SubmittedSchoolsFragment newInstance(String param1, String param2) {
        // Passes the static values back in, so the new fragment starts from whatever list the last
        // constructor stored.
        SubmittedSchoolsFragment fragment = new SubmittedSchoolsFragment( seId, submittedSchools);
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_submitted_schools, container, false);

        recyclerView = view.findViewById(R.id.fragment_submitted_schools_recyclerView);
        noSchoolFoundMsg = view.findViewById(R.id.fragment_submitted_schools_txt_msg);
        parsingData = new ParsingData();
        extractData();

        return view;
    }



    /**
     * If schoolSubmittedAdapter does not exist yet and the view is shown, the adapter is attached
     * here.
     */
    public void updateList(ArrayList<SchoolModel> allSchoolsArray){
        Log.d("SchoolsSubmittedNot", "updateList"+allSchoolsArray);
        // The list is refilled in place because the adapter was given this same instance.
        submittedSchools.clear();
        submittedSchools.addAll(allSchoolsArray);
        if (schoolSubmittedAdapter != null) {
            schoolSubmittedAdapter.notifyDataSetChanged();
        } else if (getView() != null) {
            noSchoolFoundMsg.setVisibility(View.GONE);
            extractData();
        }
    }

    void extractData(){
        // With an empty list only the message is shown. A later updateList attaches the
        // adapter to this view.
        if(submittedSchools.size()>0){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            schoolSubmittedAdapter = new SchoolSubmittedAdapter(requireActivity(), submittedSchools, true);
            recyclerView.setAdapter(schoolSubmittedAdapter);
        }
        else {
            noSchoolFoundMsg.setVisibility(View.VISIBLE);
        }
    }

}
