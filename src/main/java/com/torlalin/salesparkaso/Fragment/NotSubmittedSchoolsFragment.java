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

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the schools not yet submitted, or a message when there are none. The data comes through
 * the constructor and updateList, not through the arguments bundle.
 */
public class NotSubmittedSchoolsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    RecyclerView recyclerView;
    /**
     * This is static, so every instance shares one list and one seId. Constructing another
     * instance replaces what newInstance reads; each instance shows its own list in schools.
     */
    static List<SchoolModel> notSubmittedSchools;
    List<SchoolModel> schools;
    TextView txtNoPendingSchoolsFound;
    SchoolSubmittedAdapter schoolSubmittedAdapter;
    static String seId;

    public NotSubmittedSchoolsFragment() {
        schools = notSubmittedSchools != null ? new ArrayList<>(notSubmittedSchools) : new ArrayList<>();
    }

    public NotSubmittedSchoolsFragment(String seId, List<SchoolModel> notSubmittedSchools) {
        this.seId = seId;
        // The caller's list is copied, so later changes to it do not reach this screen unless
        // updateList is called.
        this.notSubmittedSchools = new ArrayList<>(notSubmittedSchools);
        schools = this.notSubmittedSchools;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotSubmittedSchoolsFragment.
     */
    public static NotSubmittedSchoolsFragment newInstance(String param1, String param2) {
        // Passes in the current static seId and list, so the new fragment starts from whatever the
        // last constructor stored. The constructor then copies that list again.
        NotSubmittedSchoolsFragment fragment = new NotSubmittedSchoolsFragment(seId, notSubmittedSchools);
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
        final View view = inflater.inflate(R.layout.fragment_not_submitted_schools, container, false);

        recyclerView = view.findViewById(R.id.fragment_not_submitted_schools_recyclerview);
        txtNoPendingSchoolsFound = view.findViewById(R.id.fragment_not_submitted_schools_txt_msg);
        extractData();
        return view;
    }

    /**
     * Builds the adapter through extractData if the view exists without one and schools arrive.
     * The list is refilled in place because that same
     * instance was handed to the adapter.
     */
    public void updateList(ArrayList<SchoolModel> allNotSubmittedSchoolsArray){
        Log.d("SchoolsSubmittedNot", "updateList"+allNotSubmittedSchoolsArray);
        if (schools != null) {
            schools.clear();
            schools.addAll(allNotSubmittedSchoolsArray);
            if(schoolSubmittedAdapter!=null) {
                schoolSubmittedAdapter.notifyDataSetChanged();
            } else if (getView() != null && schools.size() > 0) {
                txtNoPendingSchoolsFound.setVisibility(View.GONE);
                extractData();
            }
        }
    }

    void extractData(){
        // With an empty list no layout manager or adapter is set. The message then stays visible
        // until updateList brings schools.
        if(schools.size()>0){
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            schoolSubmittedAdapter = new SchoolSubmittedAdapter(requireActivity(), schools, false);
            recyclerView.setAdapter(schoolSubmittedAdapter);
        }
        else {
            txtNoPendingSchoolsFound.setVisibility(View.VISIBLE);
        }
    }
}
