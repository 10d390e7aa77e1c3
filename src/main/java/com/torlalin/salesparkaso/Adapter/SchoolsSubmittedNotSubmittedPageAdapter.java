/*
 * Supplies a two-page ViewPager: page 0 shows the submitted schools fragment and page 1 the
 * not-submitted one, titled to match. Both fragments are built once in the constructor from the
 * given sales executive id and lists, and getItem returns these instances instead of creating new
 * ones. The getters expose the same instances so callers can reach them directly. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is moved to the resumed state.
 */
package com.torlalin.salesparkaso.Adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torlalin.salesparkaso.Fragment.NotSubmittedSchoolsFragment;
import com.torlalin.salesparkaso.Fragment.SubmittedSchoolsFragment;
import com.torlalin.salesparkaso.Model.SchoolModel;

import java.util.List;

public class SchoolsSubmittedNotSubmittedPageAdapter extends FragmentPagerAdapter {
    String seId;
    List<SchoolModel> notSubmittedSchools;
    List<SchoolModel> submittedSchools;

    private SubmittedSchoolsFragment submittedFragment;
    private NotSubmittedSchoolsFragment notSubmittedFragment;

    public SchoolsSubmittedNotSubmittedPageAdapter(FragmentManager fm, String seId, List<SchoolModel> submittedSchools,List<SchoolModel> notSubmittedSchools) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.seId = seId;
        this.submittedSchools = submittedSchools;
        this.notSubmittedSchools = notSubmittedSchools;
        // The fragments receive the same list references that this adapter keeps, without copying.
        this.submittedFragment = new SubmittedSchoolsFragment(seId,this.submittedSchools);
        this.notSubmittedFragment = new NotSubmittedSchoolsFragment(seId,this.notSubmittedSchools);
        Log.d("SchoolsSubmittedNotSubm",""+submittedSchools+" "+notSubmittedSchools);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Only position 1 maps to the not-submitted fragment; 0 and any other value fall to the
        // default, which matches getPageTitle, where 0 is "Submitted" and everything else is "Not
        // Submitted".
        switch (position) {
            case 1:
                fragment = notSubmittedFragment;
                break;
            default:
                fragment = submittedFragment;
        }
        return fragment;
    }

    public SubmittedSchoolsFragment getSubmittedFragment() {
        return submittedFragment;
    }

    public NotSubmittedSchoolsFragment getNotSubmittedFragment() {
        return notSubmittedFragment;
    }

    @Override
    public int getCount() {
        // The page count is fixed at two, so getItem and getPageTitle are only asked about
        // positions 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Submitted";
            default:
                return "Not Submitted";
        }
    }
}
