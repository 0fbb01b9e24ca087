/*
 * Shows the price when the store has supplied one and a buy button that starts the billing flow,
 * then waits for a broadcast to learn the outcome. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.evdavik.runes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavik.runes.Localization.ActivityBase;

/**
 * What the full version gives, its price when the store has told it, and the purchase; the screen
 * closes once the app is full.
 */
public class ActivityBuy extends ActivityBase {

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits the action; the extra full-version check keeps the screen
            // open when the broadcast arrives but the app is still not full.
            if (TextUtils.equals(intent.getAction(), getString(R.string.fullCheck)) && MyLab.get(ActivityBuy.this).isFullVersion())
                finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);

        TextView price = findViewById(R.id.price);
        // A null price hides the field rather than leaving an empty line.
        if (MyLab.get(this).getPrice() != null) {
            price.setText(MyLab.get(this).getPrice());
        } else {
            price.setVisibility(View.GONE);
        }
        Button buy = findViewById(R.id.buyButton);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingHelper.get(ActivityBuy.this).startBuy(ActivityBuy.this);
            }
        });

        setScreenStyle(R.id.activity_buy, findViewById(R.id.header), findViewById(R.id.fullText), price, buy);
        // Set after setScreenStyle, so this is the background the button ends with, whatever that
        // call applied.
        buy.setBackgroundResource(MyLab.get(this).getCurrentStyle().getDialog_button());

        registerReceiver(broadcastReceiver, new IntentFilter(getString(R.string.fullCheck)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
