/*
 * Supplies the child fragment for each column of the left-menu base class. One fixed column id
 * maps to a FamousColumnFragment and every other column maps to a SportSubjectFragment. Each of
 * the two kinds is created at most once and then reused, with its column id refreshed on every
 * request.
 */
package com.unicom.wotv.controller.main.sport;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.unicom.wotv.base.WOTVBaseFragment;
import com.unicom.wotv.bean.network.Column;
import com.unicom.wotv.controller.main.template.FamousColumnFragment;
import com.unicom.wotv.controller.main.template.SportSubjectFragment;
import com.unicom.wotv.controller.oldversion.LeftMenuBaseFragment;

public class SportFragmentV2 extends LeftMenuBaseFragment {
    private SportSubjectFragment tvSubjectFragment;
    private FamousColumnFragment famousColumnFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The switch turns the fixed id into 2 and anything else into 0, so the default branch serves
     * every other column. The column and its id must be non-null, because equals is called on the
     * id.
     */
    @Override
    public Fragment getFragment(Column column ,int position){
        WOTVBaseFragment baseFragment;
        switch (column.getColumn_id().equals("10000100000000090000000000001164") ? 2 : 0) {
            case 2:
                // The argument bundle keeps only the id from the first request. Later calls pass
                // the new id through setColumnId instead. Example: column A creates the fragment
                // with argument A, then column B reuses that same instance and sets B on it.
                if (this.famousColumnFragment == null) {
                    this.famousColumnFragment = new FamousColumnFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("columnId", column.getColumn_id());
                    this.famousColumnFragment.setArguments(bundle);
                }
                this.famousColumnFragment.setColumnId(column.getColumn_id());
                baseFragment = this.famousColumnFragment;
                break;
            default:
                // Same reuse rule as above, for all ordinary columns. They share one
                // SportSubjectFragment whose column id is overwritten on each call.
                if (this.tvSubjectFragment == null) {
                    this.tvSubjectFragment = new SportSubjectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("columnId", column.getColumn_id());
                    this.tvSubjectFragment.setArguments(bundle);
                }
                this.tvSubjectFragment.setColumnId(column.getColumn_id());
                baseFragment = this.tvSubjectFragment;
                break;
        }
        return baseFragment;
    }
}
