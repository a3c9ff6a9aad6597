/*
 * Hosts the home screen. onCreate installs the toolbar as the action bar and places one
 * HomeFragment in the container. The menu inflated from menu_main sends three items to their own
 * screens. The fragment is added only on a fresh start, because after a recreation the fragment
 * manager restores the previous one, and adding another would duplicate it.
 */
package com.info.bhopaleye.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.bhopaleye.R;
import com.info.bhopaleye.fragment.HomeFragment;

/**
 * The home screen of a "user" login: the map of HomeFragment under a toolbar whose menu opens the
 * history, profile and password screens.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
        if (savedInstanceState == null) {
            // replace, not add, so the container holds only this fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_history) {
            startActivity(new Intent(MainActivity.this, CameraHistoryActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_update_profile) {
            startActivity(new Intent(MainActivity.this, UpdateProfileActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_change_password) {
            startActivity(new Intent(MainActivity.this, ChangePassword.class));
            return true;
        }
        // Any other item falls to the default handling, which returns false for items it does not
        // know.
        return super.onOptionsItemSelected(item);
    }
}
