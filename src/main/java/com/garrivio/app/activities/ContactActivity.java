package com.garrivio.app.activities;

import android.os.Bundle;

import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.fragments.ContactFragment;

/**
 * The phone book: ContactFragment on its own screen.
 */
public class ContactActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commit();
    }
}
