package eu.quatelor.x_mobileapp.ui.valviro;

import android.os.Bundle;

import app.ui.base.BaseActivity;
import app.valviro.fragment.ValviRoFragment;

import eu.quatelor.sas.installer.R;

public class ValviRoActivity extends BaseActivity {

    public ValviRoFragment valviRoFragment;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        inflateLayoutWithTitle(R.layout.activity_valviro, "");

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and valviRoFragment stays null.
        if (savedInstanceState == null) {

            valviRoFragment = new ValviRoFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragement_valviro_pager, valviRoFragment)
                    .commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
